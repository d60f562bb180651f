/*
 * Converts ElectricVehicle to and from JSON using the Jackson streaming parser and generator, as a
 * LoganSquare JsonMapper. parse builds an empty object, walks the fields of one JSON object, and
 * hands each name and value to parseField. parseField sets the matching property and ignores any
 * other name. serialize writes the same seven keys back.
 */
package com.torlelor.common.ucSecureStore;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ElectricVehicle$$JsonObjectMapper extends JsonMapper<ElectricVehicle> {

    public ElectricVehicle parse(JsonParser jsonParser) throws IOException {
        ElectricVehicle object = new ElectricVehicle();
        // A fresh parser has no current token yet, so step onto the first one before checking for
        // the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Input that is not an object, such as an array or a number, yields null; skipChildren
        // consumes a whole array so the caller's parser stays aligned.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Move from the field name to its value before parseField reads it.
            jsonParser.nextToken();
            parseField(object, fieldName, jsonParser);
            // If the value was an object or array that parseField did not consume, this jumps past
            // its closing token so the loop next sees a field name; for scalars it does nothing.
            jsonParser.skipChildren();
        }
        return object;
    }

    /**
     * The int and double getters give 0 for values that cannot be converted, and
     * getValueAsString(null) gives null for JSON null.
     */
    public void parseField(ElectricVehicle object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("autonomyEV".equals(fieldName)) {
            object.setAutonomyEV(jsonParser.getValueAsInt());
        } else if ("batteryLevelHV".equals(fieldName)) {
            object.setBatteryLevelHV(jsonParser.getValueAsDouble());
        } else if ("chargingStatus".equals(fieldName)) {
            object.setChargingStatus(jsonParser.getValueAsInt());
        } else if ("dateEventBatteryLevel".equals(fieldName)) {
            object.setDateEventBatteryLevel(jsonParser.getValueAsString(null));
        } else if ("estimatedTimeToFullCharge".equals(fieldName)) {
            object.setEstimatedTimeToFullCharge(jsonParser.getValueAsInt());
        } else if ("levelEV".equals(fieldName)) {
            object.setLevelEV(jsonParser.getValueAsString(null));
        } else if ("plugStatus".equals(fieldName)) {
            object.setPlugStatus(jsonParser.getValueAsInt());
        }
    }

    public void serialize(ElectricVehicle object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("autonomyEV", object.getAutonomyEV());
        jsonGenerator.writeNumberField("batteryLevelHV", object.getBatteryLevelHV());
        jsonGenerator.writeNumberField("chargingStatus", object.getChargingStatus());
        // Null strings are left out instead of being written as JSON null; parsing such output
        // leaves them null again.
        if (object.getDateEventBatteryLevel() != null) {
            jsonGenerator.writeStringField("dateEventBatteryLevel", object.getDateEventBatteryLevel());
        }
        jsonGenerator.writeNumberField("estimatedTimeToFullCharge", object.getEstimatedTimeToFullCharge());
        if (object.getLevelEV() != null) {
            jsonGenerator.writeStringField("levelEV", object.getLevelEV());
        }
        jsonGenerator.writeNumberField("plugStatus", object.getPlugStatus());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
