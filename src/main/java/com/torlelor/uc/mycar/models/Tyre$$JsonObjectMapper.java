/*
 * Streams a Tyre between JSON and the object. parse walks one JSON object and hands each key to
 * parseField, which maps FL, FR, RL, RR and TyreFailStatus onto the Tyre setters. serialize writes
 * the same keys back, so output from serialize can be read by parse.
 */
package com.torlelor.uc.mycar.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tyre$$JsonObjectMapper extends JsonMapper<Tyre> {
  public Tyre parse(JsonParser jsonParser) throws IOException {
    // A new Tyre starts with every wheel set to SENSOR_MISSING (4), so any wheel key absent from
    // the JSON keeps that value.
    Tyre object = new Tyre();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, including JSON null, is skipped and yields null instead of a Tyre.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after each field passes over any nested value left unread under an unrecognised
    // key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  public void parseField(Tyre object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dataEventTyre".equals(fieldName)) {
      object.setDataEventTyre(jsonParser.getValueAsString(null));
    } else if ("FL".equals(fieldName)) {
      // getValueAsInt yields 0 for a JSON null. An explicit null wheel value therefore reads as 0,
      // not SENSOR_MISSING, while a missing key stays at 4.
      object.setFrontLeft(jsonParser.getValueAsInt());
    } else if ("FR".equals(fieldName)) {
      object.setFrontRight(jsonParser.getValueAsInt());
    } else if ("RL".equals(fieldName)) {
      object.setRearLeft(jsonParser.getValueAsInt());
    } else if ("RR".equals(fieldName)) {
      object.setRearRight(jsonParser.getValueAsInt());
    } else if ("TyreFailStatus".equals(fieldName)) {
      object.setTyreFailStatus(jsonParser.getValueAsInt());
    }
  }

  public void serialize(Tyre object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDataEventTyre() != null) {
      jsonGenerator.writeStringField("dataEventTyre", object.getDataEventTyre());
    }
    // All four wheels and the fail status are always written, so a wheel that was never set goes
    // out as 4.
    jsonGenerator.writeNumberField("FL", object.getFrontLeft());
    jsonGenerator.writeNumberField("FR", object.getFrontRight());
    jsonGenerator.writeNumberField("RL", object.getRearLeft());
    jsonGenerator.writeNumberField("RR", object.getRearRight());
    jsonGenerator.writeNumberField("TyreFailStatus", object.getTyreFailStatus());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
