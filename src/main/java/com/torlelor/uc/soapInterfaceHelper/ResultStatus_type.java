/*
 * Holds a status and error pair exchanged over ksoap2 and converts it in both directions. The
 * two-argument constructor fills the fields from a parsed SoapObject. getPropertyCount,
 * getProperty and getPropertyInfo expose the same three fields by index so the envelope can write
 * them out. Both getters use the same order (0 Status, 1 ErrorCode, 2 ErrorDescription), and that
 * shared order is what pairs each value with its element name.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ResultStatus_type extends AttributeContainer implements KvmSerializable
    {
    /**
     * This default stays when the incoming object has no Status property, or when it carries
     * Status in a form the constructor does not accept.
     */
    public Enums.status_type Status = Enums.status_type._0;
    public String  ErrorCode;
    public String  ErrorDescription;

    public ResultStatus_type ()
    {
    }

    public ResultStatus_type (
        Object source, ExtendedSoapSerializationEnvelope ctx)
    {
        // A null source leaves every field at its initial value instead of failing.
        if (source == null)
            return;
        SoapObject inObj = (SoapObject)source;
        SoapPrimitive j;
        if (inObj.hasProperty("Status"))
        {
            Object obj = inObj.getProperty("Status");
            // A SoapPrimitive carries the raw text, which Enums.status_type.fromString parses. A
            // value that is already the enum is taken as is, and any other type is ignored.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                Status = Enums.status_type.fromString(j.toString());
                }
            }
            else if (obj!= null && obj instanceof Enums.status_type){
                Status = (Enums.status_type)obj;
            }
        }
        // Same pattern as Status, except the text is stored unparsed; the same applies to
        // ErrorDescription below.
        if (inObj.hasProperty("ErrorCode"))
        {
            Object obj = inObj.getProperty("ErrorCode");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                ErrorCode = j.toString();}
            }
            else if (obj!= null && obj instanceof String){
                ErrorCode = (String)obj;
            }
        }
        if (inObj.hasProperty("ErrorDescription"))
        {
            Object obj = inObj.getProperty("ErrorDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                ErrorDescription = j.toString();}
            }
            else if (obj!= null && obj instanceof String){
                ErrorDescription = (String)obj;
            }
        }
    }
    @Override
    public Object getProperty(int propertyIndex)
    {
        if(propertyIndex==0)
        {
            // A null field yields SoapPrimitive.NullSkip, which tells the ksoap2 writer to leave
            // the element out rather than write an empty one.
            return Status!=null?Status.toString():SoapPrimitive.NullSkip;
        }
        if(propertyIndex==1)
        {
            return ErrorCode!=null?ErrorCode:SoapPrimitive.NullSkip;
        }
        if(propertyIndex==2)
        {
            return ErrorDescription!=null?ErrorDescription:SoapPrimitive.NullSkip;
        }
        // Any index outside 0 to 2 gives null.
        return null;
    }
    @Override
    public int getPropertyCount()
    {
        return 3;
    }

    @Override
    public void setProperty(int arg0, Object arg1)
    {
    }
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
    {
    	if(propertyIndex==0)
    	{
    		// All three properties are declared as strings, so the enum is written as its toString
    		// text.
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "Status";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==1)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "ErrorCode";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==2)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "ErrorDescription";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    }
}
