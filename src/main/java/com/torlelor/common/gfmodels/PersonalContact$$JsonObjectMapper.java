/*
 * Converts PersonalContact to and from JSON through LoganSquare's JsonMapper on a Jackson parser
 * and generator. parse walks the fields of one object and hands each to parseField, which fills
 * prefix, number and label. serialize writes back only those three keys; jsonKey, fullNumber and
 * the other fields are neither read nor written here.
 */
package com.torlelor.common.gfmodels;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare mapper of PersonalContact: "pre" (prefix), "num" (number) and "label".
 */
public final class PersonalContact$$JsonObjectMapper extends JsonMapper<PersonalContact> {

    @Override
    public PersonalContact parse(JsonParser jsonParser) throws IOException {
        PersonalContact instance = new PersonalContact();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Anything but an object, such as JSON null or an array, is skipped whole and gives
            // null.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the rest of a nested object or array value, whether or not the key was known,
            // so the loop resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(PersonalContact instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("pre".equals(fieldName)) {
            // getValueAsString returns the text of a number too, so "pre": 39 gives "39"; JSON
            // null, an object or an array gives null.
            instance.setPrefixNumber(jsonParser.getValueAsString(null));
        } else if ("num".equals(fieldName)) {
            instance.setNumber(jsonParser.getValueAsString(null));
        } else if ("label".equals(fieldName)) {
            instance.setLabel(jsonParser.getValueAsString(null));
        }
    }

    @Override
    public void serialize(PersonalContact object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null fields are left out rather than written as null.
        if (object.getPrefixNumber() != null) {
            jsonGenerator.writeStringField("pre", object.getPrefixNumber());
        }
        if (object.getNumber() != null) {
            jsonGenerator.writeStringField("num", object.getNumber());
        }
        if (object.getLabel() != null) {
            jsonGenerator.writeStringField("label", object.getLabel());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
