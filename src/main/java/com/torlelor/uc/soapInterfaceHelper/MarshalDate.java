/*
 * Reads and writes xsd dateTime values as java.util.Date for a ksoap2 envelope, which it joins
 * through register; ExtendedSoapSerializationEnvelope registers one in its constructor. Reading
 * passes the element text to Helper.ConvertFromWebService, so that method and the writing format
 * must accept the same text form for a value to round-trip.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.io.IOException;
import java.util.Date;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal {

  @Override
  public Object readInstance(XmlPullParser parser, String arg1, String arg2, PropertyInfo info) throws IOException, XmlPullParserException {

    return Helper.ConvertFromWebService(parser.nextText());
  }

  @Override
  public void register(SoapSerializationEnvelope cm) {
    // The mapping uses the standard xsd name "dateTime". Dates are written with
    // Helper.getDateFormat().
    cm.addMapping(cm.xsd, "dateTime", Date.class, this);
  }

  @Override
  public void writeInstance(XmlSerializer writer, Object date) throws IOException {
    // The cast throws ClassCastException if anything other than a Date reaches this marshal.
    writer.text(Helper.getDateFormat().format((Date) date));

  }
}
