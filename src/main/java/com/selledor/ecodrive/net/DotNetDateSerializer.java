/*
 * Writes a Calendar as the JSON string "/Date(millis)/", where millis comes from getTimeInMillis.
 * No offset is written, so the deserializer in this package reads it back as a GMT calendar at the
 * same instant.
 */
package com.selledor.ecodrive.net;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Calendar;

public class DotNetDateSerializer extends JsonSerializer<Calendar> {

    @Override
    public void serialize(Calendar calendar, JsonGenerator generator, SerializerProvider provider) throws IOException,
            JsonProcessingException {

        generator.writeString("/Date(" + calendar.getTimeInMillis() + ")/");
    }

    @Override
    public Class<Calendar> handledType() {
        return Calendar.class;
    }
}
