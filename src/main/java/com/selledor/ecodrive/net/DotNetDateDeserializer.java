/*
 * Turns a JSON string of the form /Date(millis±hhmm)/ into a Calendar. The digits between '(' and
 * the offset, or ')' when there is no offset, become the epoch milliseconds. The optional offset
 * picks the Calendar's time zone. The instant is always set straight from the milliseconds, so the
 * offset changes only the zone the Calendar reports fields in.
 */
package com.selledor.ecodrive.net;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class DotNetDateDeserializer extends StdScalarDeserializer<Calendar> {

    public DotNetDateDeserializer() {
        super(Calendar.class);
    }

    @Override
    public Calendar deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        String dateString = jp.getText();
        String dateStringTS = null;
        String dateStringTZ = null;

        // The search begins two characters after '(' so that a minus sign directly after '(' is
        // read as part of a negative timestamp, not as an offset. For "/Date(-5000)/" no later '-'
        // is found, and the third branch parses "-5000".
        int offsetMinus = dateString.indexOf('-', dateString.indexOf('(') + 2);
        // Example: "/Date(1500000000000+0200)/" gives the timestamp text "1500000000000" and the
        // offset text "+0200". The '+' test looks at the whole string.
        if (dateString.contains("+")) {
            dateStringTS = dateString.substring(dateString.indexOf('(') + 1, dateString.indexOf('+'));
            dateStringTZ = dateString.substring(dateString.indexOf('+'), dateString.indexOf(')'));
        } else if (offsetMinus >= 0) {
            dateStringTS = dateString.substring(dateString.indexOf('(') + 1, offsetMinus);
            dateStringTZ = dateString.substring(offsetMinus, dateString.indexOf(')'));
        } else {
            dateStringTS = dateString.substring(dateString.indexOf('(') + 1, dateString.indexOf(')'));
        }

        String timeZoneString = "GMT";
        if (dateStringTZ != null) {
            // The offset text must be at least five characters, a sign followed by four digits.
            // "+0200" becomes "GMT+02:00", and "-0530" becomes "GMT-05:30".
            timeZoneString = timeZoneString + dateStringTZ.substring(0, 3) + ":" + dateStringTZ.substring(3, 5);
        }

        long ts = Long.parseLong(dateStringTS);

        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a badly
        // formed offset yields a GMT calendar and no error.
        Calendar returnValue = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));
        returnValue.setTimeInMillis(ts);
        return returnValue;
    }
}
