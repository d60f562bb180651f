/*
 * A LoganSquare mapper that reads a JSON object into HistoryItem and writes one back. parse walks
 * the object field by field and hands each value to parseField, which knows three string keys and
 * ignores the rest. serialize writes only the fields that are not null.
 */
package com.torlelor.gflibrary.remotemanagement.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of HistoryItem: "name", "message", "readableTime" strings.
 */
public final class HistoryItem$$JsonObjectMapper extends JsonMapper<HistoryItem> {

    @Override
    public HistoryItem parse(JsonParser jsonParser) throws IOException {
        HistoryItem instance = new HistoryItem();
        // When called on a fresh parser no token has been read yet, so the parser is moved onto
        // the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value that is not an object, such as JSON null or an array, gives null. skipChildren
        // first steps past a whole array so the stream stays aligned.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass begins on a FIELD_NAME token, and the next call moves to its value.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // When the value was an object or array, for an unknown key or an unexpected shape,
            // this consumes it whole. Otherwise its inner tokens would be read as fields.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(HistoryItem instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("name".equals(fieldName)) {
            // With Jackson, JSON null, an object or an array gives the default null, while a
            // number or boolean gives its text, so 12 is stored as "12".
            instance.setName(jsonParser.getValueAsString(null));
        } else if ("message".equals(fieldName)) {
            instance.setMessage(jsonParser.getValueAsString(null));
        } else if ("readableTime".equals(fieldName)) {
            instance.setReadableTime(jsonParser.getValueAsString(null));
        }
    }

    @Override
    public void serialize(HistoryItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When false, the fields are written into an object that the caller has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null fields are left out rather than written as JSON null, and parsing the result gives
        // null for them again.
        if (object.getName() != null) jsonGenerator.writeStringField("name", object.getName());
        if (object.getMessage() != null) jsonGenerator.writeStringField("message", object.getMessage());
        if (object.getReadableTime() != null) jsonGenerator.writeStringField("readableTime", object.getReadableTime());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
