/*
 * Reads and writes ProductURLs as a flat JSON object with three optional string fields, "android",
 * "ios" and "web", using Jackson's streaming parser and generator. parse returns null for any
 * value that is not an object, then hands each field's value to parseField and skips whatever
 * parseField did not consume. serialize writes only non-null fields; when writeStartAndEnd is
 * false it leaves the braces to the caller, so the fields can sit inside an enclosing object.
 */
package com.torlelor.common.jeniot;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductURLs$$JsonObjectMapper extends JsonMapper<ProductURLs> {


    @Override
    public ProductURLs parse(JsonParser jsonParser) throws IOException {
        ProductURLs instance = new ProductURLs();
        // At top level the parser may not have advanced yet, so one nextToken moves it onto the
        // first token.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value such as a string or array is skipped whole, so the caller's
            // parser ends up past it.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // For an unknown field holding an object or array this moves past its whole content;
            // for a scalar value it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }


    @Override
    public void parseField(ProductURLs instance, String fieldName, JsonParser jsonParser)
            throws IOException {
        if ("android".equals(fieldName)) {
            // A JSON null, object or array gives null here, while numbers and booleans come back
            // as their text.
            instance.setAndroid(jsonParser.getValueAsString(null));
        } else if ("ios".equals(fieldName)) {
            instance.setIos(jsonParser.getValueAsString(null));
        } else if ("web".equals(fieldName)) {
            instance.setWeb(jsonParser.getValueAsString(null));
        }
    }


    @Override
    public void serialize(ProductURLs object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
            throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        // Null fields are left out rather than written as JSON null, so on reading back a missing
        // field and a null one both give null.
        if (object.getAndroid() != null) {
            jsonGenerator.writeStringField("android", object.getAndroid());
        }
        if (object.getIos() != null) {
            jsonGenerator.writeStringField("ios", object.getIos());
        }
        if (object.getWeb() != null) {
            jsonGenerator.writeStringField("web", object.getWeb());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
