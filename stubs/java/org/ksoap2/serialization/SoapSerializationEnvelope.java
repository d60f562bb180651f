/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (org.ksoap2.serialization), which no
 * registry serves: writes the request object (a SoapObject or KvmSerializable) as XML elements, with
 * values of mapped types written by their Marshal, and reads the answer's body back into SoapObjects
 * and SoapPrimitives (mapped xsi:types through their Marshal).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean implicitTypes;
    public boolean dotNet;
    protected boolean addAdornments = true;

    /** "namespace^^name" -> class, class -> {namespace, name}, and the marshal of each. */
    protected final Map<String, Class> qNameToClass = new HashMap<>();
    protected final Map<Class, String[]> classToQName = new HashMap<>();
    protected final Map<Class, Marshal> classToMarshal = new HashMap<>();
    protected final Map<String, Marshal> qNameToMarshal = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        String key = namespace + "^^" + name;
        qNameToClass.put(key, clazz);
        classToQName.put(clazz, new String[]{namespace, name});
        if (marshal != null) {
            classToMarshal.put(clazz, marshal);
            qNameToMarshal.put(key, marshal);
        }
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /** The answer's first child, or the whole answer when it has none. */
    public Object getResponse() throws org.ksoap2.SoapFault {
        if (bodyIn instanceof org.ksoap2.SoapFault) {
            throw (org.ksoap2.SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return bodyIn;
    }

    /**
     * {namespace, name, element (set for values written as they are: SoapObject, SoapPrimitive), marshal}.
     */
    protected Object[] getInfo(Object type, Object instance) {
        if (instance instanceof SoapObject) {
            SoapObject so = (SoapObject) instance;
            return new Object[]{so.getNamespace(), so.getName(), so, null};
        }
        if (instance instanceof SoapPrimitive) {
            SoapPrimitive sp = (SoapPrimitive) instance;
            return new Object[]{sp.getNamespace(), sp.getName(), sp, null};
        }
        Class c = instance == null ? (type instanceof Class ? (Class) type : Object.class) : instance.getClass();
        String[] qName = classToQName.get(c);
        if (qName != null) {
            return new Object[]{qName[0], qName[1], null, classToMarshal.get(c)};
        }
        if (c == String.class) {
            return new Object[]{xsd, "string", null, null};
        }
        if (c == Integer.class) {
            return new Object[]{xsd, "int", null, null};
        }
        if (c == Long.class) {
            return new Object[]{xsd, "long", null, null};
        }
        if (c == Boolean.class) {
            return new Object[]{xsd, "boolean", null, null};
        }
        return new Object[]{null, c.getSimpleName(), null, null};
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            writer.startTag(so.getNamespace(), so.getName());
            writeObjectBody(writer, so);
            writer.endTag(so.getNamespace(), so.getName());
        } else if (bodyOut instanceof KvmSerializable) {
            // a request object of a mapped class is written under its mapped element name
            Object[] qName = getInfo(null, bodyOut);
            String ns = qName[0] == null ? "" : (String) qName[0];
            writer.startTag(ns, (String) qName[1]);
            writeObjectBody(writer, (KvmSerializable) bodyOut);
            writer.endTag(ns, (String) qName[1]);
        } else {
            super.writeBody(writer);
        }
    }

    /** Writes each property of the object as a child element. */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        Hashtable table = new Hashtable();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, table, info);
            Object value = obj.getProperty(i);
            if (value == SoapPrimitive.NullSkip) {
                continue;
            }
            if (value == null && info.getValue() != null) {
                value = info.getValue();
            }
            String ns = info.namespace == null ? "" : info.namespace;
            writer.startTag(ns, info.name);
            writeProperty(writer, value, info);
            writer.endTag(ns, info.name);
        }
    }

    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        Object[] qName = getInfo(null, obj);
        if (!implicitTypes && qName[0] != null && qName[2] == null) {
            String prefix = writer.getPrefix((String) qName[0], true);
            writer.attribute(xsi, "type", prefix + ":" + qName[1]);
        }
        writeElement(writer, obj, type, qName[3]);
    }

    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) element);
        } else if (element instanceof Vector) {
            for (Object item : (Vector) element) {
                Object[] q = getInfo(null, item);
                String ns = q[0] == null ? "" : (String) q[0];
                writer.startTag(ns, (String) q[1]);
                writeProperty(writer, item, type);
                writer.endTag(ns, (String) q[1]);
            }
        } else {
            writer.text(element.toString());
        }
    }

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            bodyIn = readElement(parser);
        }
    }

    /** Reads the children of obj; the parser stands on obj's start tag and ends on its end tag. */
    public void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            obj.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        while (true) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) {
                PropertyInfo info = new PropertyInfo();
                info.name = parser.getName();
                info.namespace = parser.getNamespace();
                info.setValue(readElement(parser));
                obj.addProperty(info);
            } else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    /** Reads one element as a SoapObject (it has child elements) or a SoapPrimitive (text). */
    protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String typeNs = colon < 0 ? parser.getNamespace("") : parser.getNamespace(xsiType.substring(0, colon));
            String typeName = xsiType.substring(colon + 1);
            Marshal marshal = qNameToMarshal.get(typeNs + "^^" + typeName);
            if (marshal != null) {
                return marshal.readInstance(parser, typeNs, typeName, null);
            }
        }
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, name);
                }
                PropertyInfo info = new PropertyInfo();
                info.name = parser.getName();
                info.namespace = parser.getNamespace();
                info.setValue(readElement(parser));
                object.addProperty(info);
            } else if (ev == XmlPullParser.TEXT || ev == XmlPullParser.CDSECT || ev == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            } else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        if (object != null) {
            return object;
        }
        if ("true".equals(nil)) {
            return null;
        }
        return new SoapPrimitive(ns, name, text.toString());
    }
}
