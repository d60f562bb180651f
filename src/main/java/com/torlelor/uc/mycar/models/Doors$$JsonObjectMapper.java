/*
 * Streams a Doors between JSON and the object with the LoganSquare mapper API over Jackson's token
 * parser and generator. parse walks one JSON object key by key and hands each value to parseField,
 * which maps the short keys FL, FR, RL, RR, Roof and Trunk onto the matching door setters.
 * serialize writes the same keys back, so output from serialize can be read by parse.
 */
package com.torlelor.uc.mycar.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Doors$$JsonObjectMapper extends JsonMapper<Doors> {
  public Doors parse(JsonParser jsonParser) throws IOException {
    Doors object = new Doors();
    // A fresh parser has no current token yet, so it is advanced once; a parser already positioned
    // by a parent mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null instead of an empty Doors.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves onto its value and dispatches it. skipChildren then passes over
    // any nested object or array that parseField left unread, so unknown keys are ignored without
    // breaking the loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  public void parseField(Doors object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("doorsDateEvent".equals(fieldName)) {
      object.setDoorsDateEvent(jsonParser.getValueAsString(null));
    } else if ("FL".equals(fieldName)) {
      // getValueAsInt falls back to 0 when the value is a JSON null or not a number, so a door
      // value of null reads as 0.
      object.setFrontLeft(jsonParser.getValueAsInt());
    } else if ("FR".equals(fieldName)) {
      object.setFrontRight(jsonParser.getValueAsInt());
    } else if ("RL".equals(fieldName)) {
      object.setRearLeft(jsonParser.getValueAsInt());
    } else if ("RR".equals(fieldName)) {
      object.setRearRight(jsonParser.getValueAsInt());
    } else if ("Roof".equals(fieldName)) {
      object.setRoof(jsonParser.getValueAsInt());
    } else if ("Trunk".equals(fieldName)) {
      object.setTrunk(jsonParser.getValueAsInt());
    }
  }

  public void serialize(Doors object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The date is only written when set, so a null date leaves the key out rather than writing a
    // JSON null.
    if (object.getDoorsDateEvent() != null) {
      jsonGenerator.writeStringField("doorsDateEvent", object.getDoorsDateEvent());
    }
    // The int fields are always written, with 0 for any that were never set.
    jsonGenerator.writeNumberField("FL", object.getFrontLeft());
    jsonGenerator.writeNumberField("FR", object.getFrontRight());
    jsonGenerator.writeNumberField("RL", object.getRearLeft());
    jsonGenerator.writeNumberField("RR", object.getRearRight());
    jsonGenerator.writeNumberField("Roof", object.getRoof());
    jsonGenerator.writeNumberField("Trunk", object.getTrunk());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
