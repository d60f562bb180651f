/*
 * Extends the ksoap2 serialization envelope for these services: the constructor turns on implicit
 * types, turns off adornments and registers marshals for UUID, Date and float. The static
 * classNames table maps "namespace^^typeName" keys to Java classes. writeProperty looks it up by
 * class to choose the xsi:type name, and get looks it up by key to choose which class to build
 * from a SoapObject. GetSoapObject reparses a kdom Element into a SoapObject, and GetHeader and
 * GetExceptionDetail both build on it.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

  private final String MsNs = "http://schemas.microsoft.com/2003/10/Serialization/";
  static protected final int   QNAME_NAMESPACE   = 0;
  private static final String TYPE_LABEL = "type";

  @SuppressWarnings("rawtypes")
  static HashMap<String, Class> classNames  = new HashMap<String, Class>();
  static {
    classNames.put("http://www.dispatcher.example/wsdl/DispatcherServices/VINAssociation^^ResultStatus_type", ResultStatus_type.class);
    classNames.put("http://www.dispatcher.example/wsdl/DispatcherServices/VINAssociation^^AttributeList_type", AttributeList_type.class);
    classNames.put("http://www.dispatcher.example/wsdl/DispatcherServices/VINAssociation^^VINAssociationResponse", VINAssociationResponse.class);
  }

  public ExtendedSoapSerializationEnvelope(int soapVersion) {
    super(soapVersion);

    // With implicitTypes on, writeProperty adds xsi:type only when the value's class differs from
    // the declared type, the value is not a Vector and the declared type is not a string.
    this.implicitTypes = true;
    this.setAddAdornments(false);
    new MarshalGuid().register(this);
    new MarshalDate().register(this);
    new MarshalFloat().register(this);
  }

  public ExtendedSoapSerializationEnvelope() {
    this(VER11);
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
    // Null and NullNilElement both write a marker attribute instead of content: "nil" for SOAP 1.2
    // and later, "null" for 1.1.
    if (obj != null && obj != SoapPrimitive.NullNilElement) {
      Object[] qName = getInfo(null, obj);
      // Multi-ref properties and values whose type info has a third entry go to the base
      // implementation; all others are written here so the type name can come from classNames.
      if (type.multiRef || qName[2] != null) {
        super.writeProperty(writer, obj, type);
      } else {
        if (!implicitTypes
                || (obj.getClass() != type.type && !(obj instanceof Vector)
                && type.type != PropertyInfo.STRING_CLASS)) {
          // Prefer the mapped schema type name; fall back to the Java class name
          String s = Helper.getKeyByValue(classNames, obj.getClass());
          if (s != null) {
            // For an AttributeList_type value, the key ".../VINAssociation^^AttributeList_type"
            // splits into the namespace, whose prefix is created if missing, and
            // "AttributeList_type", giving prefix:AttributeList_type.
            String[] parts = s.split("\\^\\^");
            String prefix = writer.getPrefix(parts[0], true);
            writer.attribute(xsi, TYPE_LABEL, prefix + ":" + parts[1]);
          } else {
            // An unmapped class gets the property's declared namespace and its Java simple class
            // name.
            String prefix = writer.getPrefix(type.namespace, true);
            writer.attribute(xsi, TYPE_LABEL,
                    prefix + ":" + obj.getClass().getSimpleName());
          }

        }
        writeElement(writer, obj, type, qName[3]);
      }
    } else {
      writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
    }
  }

  /**
   * Reads the first child of el, such as a fault's detail element; a parse failure gives null
   * through GetSoapObject.
   */
  public SoapObject GetExceptionDetail(Element el) {

    return GetSoapObject(el.getElement(0));
  }

  public SoapObject GetSoapObject(Element el) {
    // The element is written to a string and parsed back with namespace processing so
    // readSerializable can fill a SoapObject named after el; any exception is printed and null
    // returned.
    try {
      XmlSerializer serializer = XmlPullParserFactory.newInstance()
              .newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      el.write(serializer);
      serializer.flush();
      XmlPullParser pullParser = new KXmlParser();
      pullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

      pullParser.setInput(new StringReader((writer.toString())));
      // Moves the parser onto the start tag, where readSerializable expects to begin.
      pullParser.nextTag();
      SoapObject p = new SoapObject(el.getNamespace(), el.getName());
      readSerializable(pullParser, p);
      return p;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public Object GetHeader(Element el) {

    // An element whose first child is text comes back as a SoapPrimitive; any other element is
    // parsed into a SoapObject.
    if (el.getText(0) != null) {
      return new SoapPrimitive(el.getNamespace(), el.getName(),
              el.getText(0));
    }
    SoapObject so = GetSoapObject(el);
    return so;
  }

  /**
   * Builds the result through the class's (Object, ExtendedSoapSerializationEnvelope) constructor,
   * the one the generated types here provide. For a SoapObject whose namespace and name form a key
   * in classNames, the mapped class replaces myClass. A Vector always goes to myClass. Any
   * reflection or constructor exception is printed and null is returned.
   */
  public Object get(Object obj, @SuppressWarnings("rawtypes") Class myClass) {
    if (obj == null)
      return null;
    try {
      if (obj instanceof Vector) {
        return myClass.getConstructor(new Class[] { Object.class,  ExtendedSoapSerializationEnvelope.class }).newInstance(new Object[] { obj, this });
      } else {
        if(obj instanceof SoapObject) {
          String key = String.format("%s^^%s", ((SoapObject) obj).getNamespace(), ((SoapObject) obj).getName());
          if (classNames.containsKey(key))
            myClass = classNames.get(key);
        }
        return myClass.getConstructor(new Class[] { Object.class,  ExtendedSoapSerializationEnvelope.class }).newInstance(obj, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
