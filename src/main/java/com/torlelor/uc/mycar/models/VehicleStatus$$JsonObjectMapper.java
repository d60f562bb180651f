/*
 * Maps VehicleStatus to and from JSON with LoganSquare's streaming Jackson API. parse positions
 * the parser on an object, then walks its fields, handing each one to parseField and skipping
 * whatever that call leaves unread. parseField sets scalar fields directly and sends the "doors",
 * "ev" and "tyre" values to the mappers held in the static fields. serialize writes the fields in
 * the same key order, leaving out reference fields that are null.
 */
package com.torlelor.uc.mycar.models;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class VehicleStatus$$JsonObjectMapper extends JsonMapper<VehicleStatus> {
  /**
   * The nested mappers are looked up once, when the class loads, and are shared by every parse and
   * serialize call.
   */
  private static final JsonMapper<ElectricVehicle> ELECTRIC_VEHICLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ElectricVehicle.class);
  private static final JsonMapper<Doors> DOORS__JSONOBJECTMAPPER = LoganSquare.mapperFor(Doors.class);
  private static final JsonMapper<Tyre> TYRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Tyre.class);

  @Override
  public VehicleStatus parse(JsonParser jsonParser) throws IOException {
    VehicleStatus instance = new VehicleStatus();
    // When called at the top level, the parser has not read a token yet, so it is advanced first;
    // a nested caller has already left it on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null under "doors", yields null.
    // skipChildren consumes an array or object, so the caller's loop resumes at the next field.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the FIELD_NAME token to the value, so parseField always sees the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // An unknown key whose value is an object or array is skipped here. After a nested mapper
      // has read its object, the token is END_OBJECT and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(VehicleStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("autonomy".equals(fieldName)) {
      // Only autonomy keeps a JSON null as null; the other numeric keys read null as 0 or 0.0.
      instance.setAutonomy(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt());
    }
    else if ("battery".equals(fieldName)) {
      // getValueAsDouble returns 0.0 for null or non-numeric text, so "battery": null stores 0.0,
      // not the model's negative-infinity default.
      instance.setBattery(jsonParser.getValueAsDouble());
    }
    else if ("batteryDateEvent".equals(fieldName)) {
      instance.setBatteryDateEvent(jsonParser.getValueAsString(null));
    }
    else if ("dateEventFuel".equals(fieldName)) {
      instance.setDateEventFuel(jsonParser.getValueAsString(null));
    }
    else if ("doors".equals(fieldName)) {
      instance.setDoors(DOORS__JSONOBJECTMAPPER.parse(jsonParser));
    }
    else if ("ev".equals(fieldName)) {
      instance.setEv(ELECTRIC_VEHICLE__JSONOBJECTMAPPER.parse(jsonParser));
    }
    else if ("externalTemperature".equals(fieldName)) {
      instance.setExternalTemperature(jsonParser.getValueAsDouble());
    }
    else if ("fuelLevel".equals(fieldName)) {
      instance.setFuelLevel(jsonParser.getValueAsDouble());
    }
    else if ("key".equals(fieldName)) {
      instance.setKey(jsonParser.getValueAsInt());
    }
    else if ("lowFuelLevel".equals(fieldName)) {
      instance.setLowFuelLevel(jsonParser.getValueAsInt());
    }
    else if ("passengerAirbag".equals(fieldName)) {
      instance.setPassengerAirbag(jsonParser.getValueAsInt());
    }
    else if ("tyre".equals(fieldName)) {
      instance.setTyre(TYRE__JSONOBJECTMAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(VehicleStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller that has already opened an object write these fields into it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null reference fields are left out, so parsing the output leaves them null again.
    if (object.getAutonomy() != null) {
      jsonGenerator.writeNumberField("autonomy", object.getAutonomy());
    }
    // Primitive fields are always written, including battery or externalTemperature still at
    // negative infinity.
    jsonGenerator.writeNumberField("battery", object.getBattery());
    if (object.getBatteryDateEvent() != null) {
      jsonGenerator.writeStringField("batteryDateEvent", object.getBatteryDateEvent());
    }
    if (object.getDateEventFuel() != null) {
      jsonGenerator.writeStringField("dateEventFuel", object.getDateEventFuel());
    }
    if (object.getDoors() != null) {
      jsonGenerator.writeFieldName("doors");
      DOORS__JSONOBJECTMAPPER.serialize(object.getDoors(), jsonGenerator, true);
    }
    if (object.getEv() != null) {
      jsonGenerator.writeFieldName("ev");
      ELECTRIC_VEHICLE__JSONOBJECTMAPPER.serialize(object.getEv(), jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("externalTemperature", object.getExternalTemperature());
    jsonGenerator.writeNumberField("fuelLevel", object.getFuelLevel());
    jsonGenerator.writeNumberField("key", object.getKey());
    jsonGenerator.writeNumberField("lowFuelLevel", object.getLowFuelLevel());
    jsonGenerator.writeNumberField("passengerAirbag", object.getPassengerAirbag());
    if (object.getTyre() != null) {
      jsonGenerator.writeFieldName("tyre");
      TYRE__JSONOBJECTMAPPER.serialize(object.getTyre(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
