/*
 * Converts between UUID values and element text under the type name "guid" in the envelope's xsd
 * namespace. Reading uses UUID.fromString, which throws IllegalArgumentException on malformed
 * text. Writing uses toString, the canonical 36-character hyphenated form, so a written value
 * reads back equal.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalGuid implements Marshal {

  @Override
  public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
          throws IOException, XmlPullParserException {

    return UUID.fromString(parser.nextText());
  }

  @Override
  public void register(SoapSerializationEnvelope envelope) {
    envelope.addMapping(envelope.xsd, "guid", UUID.class, this);
  }

  @Override
  public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
    writer.text(obj.toString());
  }

}
