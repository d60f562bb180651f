package com.torlelor.uc.soapInterfaceHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Helpers of the SOAP layer: the schema name mapped to a class, and xsd:dateTime text.
 */
public class Helper {

  private static final String[] DATE_PATTERNS = {
          "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
          "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

  /**
   * The key ("namespace^^TypeName") under which the class is mapped, or null.
   */
  public static String getKeyByValue(HashMap<String, Class> map, Class value) {
    for (Map.Entry<String, Class> entry : map.entrySet()) {
      if (value.equals(entry.getValue())) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Parses an xsd:date or xsd:dateTime value (UTC unless the text names its zone); null when the
   * text is none of them.
   */
  public static Date ConvertFromWebService(String text) {
    if (text == null || text.trim().isEmpty()) {
      return null;
    }
    for (String pattern : DATE_PATTERNS) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      format.setLenient(false);
      try {
        return format.parse(text.trim().replaceFirst("(\\.\\d{3})\\d+", "$1"));
      } catch (ParseException e) {
        // next pattern
      }
    }
    return null;
  }

  /**
   * The xsd:dateTime format dates are written in (UTC).
   */
  public static DateFormat getDateFormat() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  }
}
