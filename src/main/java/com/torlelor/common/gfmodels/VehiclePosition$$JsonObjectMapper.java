/*
 * Converts VehiclePosition to and from JSON through LoganSquare's JsonMapper, reading and writing
 * only latitude, longitude and altitude. date is neither read nor written here, so a parsed
 * position has a null date until setDate is called.
 */
package com.torlelor.common.gfmodels;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of VehiclePosition: "latitude", "longitude", "altitude" numbers.
 */
public final class VehiclePosition$$JsonObjectMapper extends JsonMapper<VehiclePosition> {

    @Override
    public VehiclePosition parse(JsonParser jsonParser) throws IOException {
        VehiclePosition instance = new VehiclePosition();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value, such as JSON null, is skipped and gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value of an unknown key so the loop resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(VehiclePosition instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("latitude".equals(fieldName)) {
            // getValueAsDouble returns 0.0 for JSON null or a value it cannot read as a number, so
            // a bad coordinate reads as 0.
            instance.setLatitude(jsonParser.getValueAsDouble());
        } else if ("longitude".equals(fieldName)) {
            instance.setLongitude(jsonParser.getValueAsDouble());
        } else if ("altitude".equals(fieldName)) {
            instance.setAltitude(jsonParser.getValueAsDouble());
        }
    }

    @Override
    public void serialize(VehiclePosition object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // All three are primitives and are always written, as 0.0 when never set.
        jsonGenerator.writeNumberField("latitude", object.getLatitude());
        jsonGenerator.writeNumberField("longitude", object.getLongitude());
        jsonGenerator.writeNumberField("altitude", object.getAltitude());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
