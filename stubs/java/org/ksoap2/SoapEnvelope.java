/*
 * Stand-in for ksoap2-android's SoapEnvelope (org.ksoap2), which no registry serves: writes the SOAP
 * Envelope/Body around the body that subclasses write, and reads an answer's Body (or its Fault).
 */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerIn;
    public Element[] headerOut;
    public String encodingStyle;
    public int version;
    public String env;
    public String enc;
    public String xsi;
    public String xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        env = version >= VER12 ? ENV2003 : ENV;
        enc = version >= VER12 ? ENC2003 : ENC;
        xsi = XSI;
        xsd = XSD;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        if (headerOut != null) {
            for (Element e : headerOut) {
                e.write(writer);
            }
        }
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    public void writeBody(XmlSerializer writer) throws IOException {
        // A bodyOut that is not an Element writes an empty Body in this stub; ksoap2 casts bodyOut
        // to Element and fails on other types.
        if (bodyOut instanceof Element) {
            ((Element) bodyOut).write(writer);
        }
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        // Passing a null namespace accepts an Envelope, and below a Body, in any namespace; ksoap2
        // requires them in the env namespace.
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        // The Header is skipped here, so headerIn stays null; ksoap2 reads the Header's elements
        // into headerIn.
        if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Fault".equals(parser.getName())) {
            bodyIn = parseFault(parser);
        } else {
            parseBody(parser);
        }
    }

    /** Reads the Body's content; the parser stands on its first child (or the Body's end). */
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Only the Body's first child element becomes bodyIn; ksoap2 keeps all of the Body's
        // children in one Node, and its parseBody also handles the Fault.
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            Element e = new Element();
            e.parse(parser);
            bodyIn = e;
        }
    }

    private SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("detail".equals(name) || "Detail".equals(name)) {
                fault.detail = new Element();
                fault.detail.parse(parser);
            } else {
                String text = parser.nextText();
                if ("faultcode".equals(name) || "Code".equals(name)) {
                    fault.faultcode = text;
                } else if ("faultstring".equals(name) || "Reason".equals(name)) {
                    fault.faultstring = text;
                } else if ("faultactor".equals(name)) {
                    fault.faultactor = text;
                }
            }
        }
        return fault;
    }

    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) {
                depth++;
            } else if (ev == XmlPullParser.END_TAG) {
                depth--;
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }
}
