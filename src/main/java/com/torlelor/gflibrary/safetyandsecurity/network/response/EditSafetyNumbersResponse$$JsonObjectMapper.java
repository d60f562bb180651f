/*
 * Reads and writes EditSafetyNumbersResponse as JSON with Jackson's streaming API for LoganSquare.
 * parse walks the fields of one object and dispatches each to parseField, which sets status and
 * errorCode as ints and errorDescr as a string. serialize writes both numbers always and
 * errorDescr only when present.
 */
package com.torlelor.gflibrary.safetyandsecurity.network.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of EditSafetyNumbersResponse: "status" and "errorCode" numbers, "errorDescr" string.
 */
public final class EditSafetyNumbersResponse$$JsonObjectMapper extends JsonMapper<EditSafetyNumbersResponse> {

    @Override
    public EditSafetyNumbersResponse parse(JsonParser jsonParser) throws IOException {
        // The instance is created before the token check, but it is returned only when the input
        // turns out to be an object.
        EditSafetyNumbersResponse instance = new EditSafetyNumbersResponse();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object is skipped and gives null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value so the loop resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(EditSafetyNumbersResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("status".equals(fieldName)) {
            instance.status = jsonParser.getValueAsInt();
        } else if ("errorCode".equals(fieldName)) {
            // errorCode is numeric here; a numeric string such as "12" is converted by
            // getValueAsInt, while non-numeric text gives 0.
            instance.errorCode = jsonParser.getValueAsInt();
        } else if ("errorDescr".equals(fieldName)) {
            instance.errorDescr = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(EditSafetyNumbersResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("status", object.getStatus());
        // Both ints have no null state, so a reply parsed without them serializes them as 0.
        jsonGenerator.writeNumberField("errorCode", object.getErrorCode());
        if (object.getErrorDescr() != null) jsonGenerator.writeStringField("errorDescr", object.getErrorDescr());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
