/*
 * Turns a JSON object into an AlertUpdatesResponse and back, using Jackson's streaming parser and
 * generator under LoganSquare's JsonMapper. parse creates an empty response and hands it to
 * parseInto, which walks the object's fields and passes each name to parseValue. parseField, the
 * entry LoganSquare uses for a single field, delegates to the same parseValue, so the field rules
 * live in one place. serialize writes status always and the two strings only when they are set.
 */
package com.torlelor.gflibrary.remotemanagement.network.responses;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of AlertUpdatesResponse: "status" number, "errorCode" and "errorDescr" strings.
 */
public final class AlertUpdatesResponse$$JsonObjectMapper extends JsonMapper<AlertUpdatesResponse> {

    @Override
    public AlertUpdatesResponse parse(JsonParser jsonParser) throws IOException {
        return parseInto(new AlertUpdatesResponse(), jsonParser);
    }

    public static <T extends AlertUpdatesResponse> T parseInto(T instance, JsonParser jsonParser) throws IOException {
        // A parser that has not started yet has no current token, so it is advanced once to reach
        // the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any other value, such as an array, a scalar or JSON null, is skipped whole and yields
        // null rather than a half-filled instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value before parseValue reads it.
            jsonParser.nextToken();
            parseValue(instance, fieldName, jsonParser);
            // When the value is an object or array, including one under an unknown name, this
            // skips its whole subtree so the next nextToken lands on the following field name; on
            // scalars it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Unknown names fall through every branch and leave the instance unchanged; status gets 0 from
     * getValueAsInt when the value is not numeric, and the strings get null when the value has no
     * text form, such as JSON null.
     */
    static void parseValue(AlertUpdatesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("status".equals(fieldName)) {
            instance.status = jsonParser.getValueAsInt();
        } else if ("errorCode".equals(fieldName)) {
            instance.errorCode = jsonParser.getValueAsString(null);
        } else if ("errorDescr".equals(fieldName)) {
            instance.errorDescr = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void parseField(AlertUpdatesResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        parseValue(instance, fieldName, jsonParser);
    }

    @Override
    public void serialize(AlertUpdatesResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // status is a primitive, so it is written even when 0; the strings are left out when null
        // instead of being written as JSON null.
        jsonGenerator.writeNumberField("status", object.getStatus());
        if (object.getErrorCode() != null) jsonGenerator.writeStringField("errorCode", object.getErrorCode());
        if (object.getErrorDescr() != null) jsonGenerator.writeStringField("errorDescr", object.getErrorDescr());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
