/*
 * Maps a two-field SOAP element, AttributeId and AttributeValue, between a ksoap2 SoapObject and a
 * plain Java object. The two-argument constructor reads each field from a parsed SoapObject and
 * accepts either a SoapPrimitive or a String value; ExtendedSoapSerializationEnvelope.get calls
 * that constructor by reflection. When writing, ksoap2 asks getPropertyCount for the count, then
 * getPropertyInfo and getProperty for each index, so the index order in those two methods must
 * match.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AttributeList_type extends AttributeContainer implements KvmSerializable {

  public String AttributeId;
  public String AttributeValue;

  public AttributeList_type() {
  }

  /**
   * Null input or an absent property leaves that field null; input that is not a SoapObject throws
   * ClassCastException at the cast.
   */
  public AttributeList_type(Object input, ExtendedSoapSerializationEnvelope context) {
    if (input == null)
      return;
    SoapObject inputEl = (SoapObject) input;
    if (inputEl.hasProperty("AttributeId")) {
      Object obj = inputEl.getProperty("AttributeId");
      // The exact class match means a SoapPrimitive subclass fails this test and the String check,
      // so the field stays null.
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          AttributeId = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        AttributeId = (String) obj;
      }
    }
    if (inputEl.hasProperty("AttributeValue")) {
      Object obj = inputEl.getProperty("AttributeValue");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          AttributeValue = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        AttributeValue = (String) obj;
      }
    }
  }

  @Override
  public Object getProperty(int propertyIndex) {
    if (propertyIndex == 0) {
      return this.AttributeId;
    }
    if (propertyIndex == 1) {
      return this.AttributeValue;
    }
    // Any index outside 0 and 1 yields null.
    return null;
  }

  @Override
  public int getPropertyCount() {
    return 2;
  }

  /**
   * Empty body, so values set by index through ksoap2 are dropped; fields change only through the
   * constructor or direct assignment.
   */
  @Override
  public void setProperty(int arg0, Object arg1) {

  }

  @SuppressWarnings("rawtypes")
  @Override
  public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
    // Index 0 describes AttributeId and index 1 AttributeValue, both as strings; other indices
    // leave info untouched.
    if (propertyIndex == 0) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "AttributeId";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/VINAssociation";
    }
    if (propertyIndex == 1) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "AttributeValue";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/VINAssociation";
    }
  }

}
