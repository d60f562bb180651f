/*
 * Streams a MyCarLastEvent between JSON and the object, handing the nested vehicleStatus object to
 * the VehicleStatus mapper. parse walks the object key by key through parseField, which maps the
 * short keys dayToServ and disToServ onto the service fields. serialize writes the same keys back,
 * so output from serialize can be read by parse. Nullable Integer fields keep a JSON null as null,
 * while the primitive status and errorCode fields cannot.
 */
package com.torlelor.uc.mycar.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MyCarLastEvent$$JsonObjectMapper extends JsonMapper<MyCarLastEvent> {
  /**
   * The nested mapper is looked up once, when this class is initialised, and shared by every parse
   * and serialize call.
   */
  private static final JsonMapper<VehicleStatus> COM_ACN_UC_MYCAR_MODELS_VEHICLESTATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(VehicleStatus.class);

  public MyCarLastEvent parse(JsonParser jsonParser) throws IOException {
    MyCarLastEvent object = new MyCarLastEvent();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, including JSON null, is skipped and yields null rather than an empty
    // event.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // After each field, skipChildren passes over any nested value that parseField left unread,
    // such as an object under an unknown key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  public void parseField(MyCarLastEvent object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dateEvent".equals(fieldName)) {
      object.setDateEvent(jsonParser.getValueAsString(null));
    } else if ("dayToServ".equals(fieldName)) {
      // The VALUE_NULL check keeps a JSON null as a null Integer. Without it, getValueAsInt would
      // turn null into 0, and a missing service count would become indistinguishable from a count
      // of zero.
      object.setDayToService(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null);
    } else if ("disToServ".equals(fieldName)) {
      object.setDistanceToService(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null);
    } else if ("errorCode".equals(fieldName)) {
      // errorCode and status are primitive ints, so a JSON null or a non-numeric value becomes 0.
      object.setErrorCode(jsonParser.getValueAsInt());
    } else if ("errorDescr".equals(fieldName)) {
      object.setErrorDescr(jsonParser.getValueAsString(null));
    } else if ("odometer".equals(fieldName)) {
      object.setOdometer(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null);
    } else if ("status".equals(fieldName)) {
      object.setStatus(jsonParser.getValueAsInt());
    } else if ("vehicleStatus".equals(fieldName)) {
      // The parser is positioned on the nested value; the VehicleStatus mapper returns null there
      // if it is not an object.
      object.setVehicleStatus(COM_ACN_UC_MYCAR_MODELS_VEHICLESTATUS__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("vin".equals(fieldName)) {
      object.setVin(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(MyCarLastEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDateEvent() != null) {
      jsonGenerator.writeStringField("dateEvent", object.getDateEvent());
    }
    // Each nullable field is written only when present, so nulls drop out of the JSON instead of
    // appearing as null.
    if (object.getDayToService() != null) {
      jsonGenerator.writeNumberField("dayToServ", object.getDayToService());
    }
    if (object.getDistanceToService() != null) {
      jsonGenerator.writeNumberField("disToServ", object.getDistanceToService());
    }
    // errorCode and status are always written, with 0 when never set.
    jsonGenerator.writeNumberField("errorCode", object.getErrorCode());
    if (object.getErrorDescr() != null) {
      jsonGenerator.writeStringField("errorDescr", object.getErrorDescr());
    }
    if (object.getOdometer() != null) {
      jsonGenerator.writeNumberField("odometer", object.getOdometer());
    }
    jsonGenerator.writeNumberField("status", object.getStatus());
    if (object.getVehicleStatus() != null) {
      // The field name is written here, so the nested mapper is told to write its own braces
      // around the VehicleStatus fields.
      jsonGenerator.writeFieldName("vehicleStatus");
      COM_ACN_UC_MYCAR_MODELS_VEHICLESTATUS__JSONOBJECTMAPPER.serialize(object.getVehicleStatus(), jsonGenerator, true);
    }
    if (object.getVin() != null) {
      jsonGenerator.writeStringField("vin", object.getVin());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
