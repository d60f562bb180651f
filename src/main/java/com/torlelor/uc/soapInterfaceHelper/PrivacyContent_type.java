/*
 * Maps a six-field privacy record between a ksoap2 SoapObject and a Java object whose fields are
 * all strings. The two-argument constructor reads each named property from a parsed SoapObject,
 * accepting a SoapPrimitive or a String, and ExtendedSoapSerializationEnvelope.get invokes it by
 * reflection. classNames has no key for this type, so get builds it only when the caller passes
 * this class. For writing, getPropertyCount gives 6 and getPropertyInfo and getProperty describe
 * and return indices 0 through 5 in the same order, all in the ServiceActivation namespace.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PrivacyContent_type extends AttributeContainer implements KvmSerializable {

  public String IDEntity;
  public String IDChannel;
  public String Status;
  public String DisclaimerCode;
  /**
   * Kept as raw text: it is declared a string property, so it is never converted through the Date
   * marshal.
   */
  public String PermissionDate;
  public String Source;

  public PrivacyContent_type() {
  }

  /**
   * Each field is read on its own, so a missing property leaves only that field null; null input
   * leaves all six null, and a non-SoapObject input throws ClassCastException.
   */
  public PrivacyContent_type(Object input, ExtendedSoapSerializationEnvelope context) {
    if (input == null)
      return;
    SoapObject inputEl = (SoapObject) input;
    if (inputEl.hasProperty("IDEntity")) {
      Object obj = inputEl.getProperty("IDEntity");
      // The exact class comparison skips SoapPrimitive subclasses, which then fail the String
      // check and leave the field null.
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          IDEntity = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        IDEntity = (String) obj;
      }
    }

    if (inputEl.hasProperty("IDChannel")) {
      Object obj = inputEl.getProperty("IDChannel");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          IDChannel = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        IDChannel = (String) obj;
      }
    }

    // Status is taken as text as received; nothing maps it to status_type here.
    if (inputEl.hasProperty("Status")) {
      Object obj = inputEl.getProperty("Status");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          Status = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        Status = (String) obj;
      }
    }

    if (inputEl.hasProperty("DisclaimerCode")) {
      Object obj = inputEl.getProperty("DisclaimerCode");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          DisclaimerCode = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        DisclaimerCode = (String) obj;
      }
    }

    if (inputEl.hasProperty("PermissionDate")) {
      Object obj = inputEl.getProperty("PermissionDate");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          PermissionDate = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        PermissionDate = (String) obj;
      }
    }

    if (inputEl.hasProperty("Source")) {
      Object obj = inputEl.getProperty("Source");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        if (j.toString() != null) {
          Source = j.toString();
        }
      } else if (obj != null && obj instanceof String) {
        Source = (String) obj;
      }
    }
  }

  /**
   * The index order here must match getPropertyInfo, because ksoap2 pairs each value with the name
   * and namespace given for the same index.
   */
  @Override
  public Object getProperty(int propertyIndex) {
    if (propertyIndex == 0) {
      return this.IDEntity;
    }

    if (propertyIndex == 1) {
      return this.IDChannel;
    }

    if (propertyIndex == 2) {
      return this.Status;
    }

    if (propertyIndex == 3) {
      return this.DisclaimerCode;
    }

    if (propertyIndex == 4) {
      return this.PermissionDate;
    }

    if (propertyIndex == 5) {
      return this.Source;
    }

    // Any index outside 0 to 5 yields null.
    return null;
  }

  @Override
  public int getPropertyCount() {
    return 6;
  }

  /**
   * Empty body, so ksoap2 cannot fill fields by index; only the constructor and direct assignment
   * set them.
   */
  @Override
  public void setProperty(int arg0, Object arg1) {

  }

  @SuppressWarnings("rawtypes")
  @Override
  public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
    // Each index sets a string type, a name equal to the field name and the ServiceActivation
    // namespace; an index outside 0 to 5 leaves info unchanged.
    if (propertyIndex == 0) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "IDEntity";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
    if (propertyIndex == 1) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "IDChannel";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
    if (propertyIndex == 2) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "Status";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
    if (propertyIndex == 3) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "DisclaimerCode";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
    if (propertyIndex == 4) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "PermissionDate";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
    if (propertyIndex == 5) {
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "Source";
      info.namespace = "http://www.dispatcher.example/wsdl/DispatcherServices/ServiceActivation";
    }
  }
}
