/*
 * Converts SpeedFence to and from JSON through LoganSquare's JsonMapper. parse walks one object's
 * fields and hands each to parseField, which sets the matching property and reads both rules
 * through rule, accepting numbers or booleans. serialize always writes id, speed and both rules as
 * 1 or 0, and writes the string fields only when they are not null. A fence parsed from booleans
 * is therefore written back with numeric rules.
 */
package com.torlelor.common.gfmodels;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of SpeedFence: "id", "name", "status", "speed", "vin", and the rules
 * "entry_rule"/"exit_rule" as 1/0 (as the geofence entries carry them) or booleans.
 */
public final class SpeedFence$$JsonObjectMapper extends JsonMapper<SpeedFence> {

    @Override
    public SpeedFence parse(JsonParser jsonParser) throws IOException {
        SpeedFence instance = new SpeedFence();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value, such as JSON null, is skipped and gives null instead of an empty
            // fence.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value so an unknown key holding an object or array does not derail
            // the loop.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * true and false are taken as they are; any other value counts as true only when it reads as
     * the integer 1. For example, 1 gives true, 0 or 2 gives false, and JSON null, which
     * getValueAsInt reads as 0, gives false.
     */
    private static boolean rule(JsonParser jsonParser) throws IOException {
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) {
            return jsonParser.getValueAsBoolean();
        }
        return jsonParser.getValueAsInt() == 1;
    }

    @Override
    public void parseField(SpeedFence instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // getValueAsInt gives 0 for JSON null or a value it cannot read as a number, so such
            // an id or speed becomes 0.
            instance.setId(jsonParser.getValueAsInt());
        } else if ("name".equals(fieldName)) {
            instance.setName(jsonParser.getValueAsString(null));
        } else if ("status".equals(fieldName)) {
            instance.setStatus(jsonParser.getValueAsString(null));
        } else if ("speed".equals(fieldName)) {
            instance.setSpeed(jsonParser.getValueAsInt());
        } else if ("vin".equals(fieldName)) {
            instance.setVin(jsonParser.getValueAsString(null));
        } else if ("entry_rule".equals(fieldName)) {
            instance.setRuleEntry(rule(jsonParser));
        } else if ("exit_rule".equals(fieldName)) {
            instance.setRuleExit(rule(jsonParser));
        }
    }

    @Override
    public void serialize(SpeedFence object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // id and speed are primitives, so they are always written, as 0 when never set.
        jsonGenerator.writeNumberField("id", object.getId());
        if (object.getName() != null) {
            jsonGenerator.writeStringField("name", object.getName());
        }
        if (object.getStatus() != null) {
            jsonGenerator.writeStringField("status", object.getStatus());
        }
        jsonGenerator.writeNumberField("speed", object.getSpeed());
        if (object.getVin() != null) {
            jsonGenerator.writeStringField("vin", object.getVin());
        }
        jsonGenerator.writeNumberField("entry_rule", object.isRuleEntry() ? 1 : 0);
        jsonGenerator.writeNumberField("exit_rule", object.isRuleExit() ? 1 : 0);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
