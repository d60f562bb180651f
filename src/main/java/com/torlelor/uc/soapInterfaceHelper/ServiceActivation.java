/*
 * Models the service activation request sent over ksoap2: plain string fields, an enum flag and a
 * repeated list of PrivacyContent_type entries. The two-argument constructor reads these from a
 * parsed SoapObject. The three KvmSerializable methods flatten them into an indexed property list,
 * where indexes 0 to 3 are the fixed fields and each index from 4 on is one list entry.
 * getPropertyCount and getProperty must agree on that layout, because the envelope walks indexes
 * from 0 up to the count.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ServiceActivation extends AttributeContainer implements KvmSerializable
    {
   
    public ServiceActivation() {
    }
    
    /**
     * Field initializers run before this body even though they are declared below it. So flagTC
     * starts as Y and the list starts empty before any incoming value replaces them.
     */
    public ServiceActivation(Object source, ExtendedSoapSerializationEnvelope ctx)
    {
        if (source == null)
            return;
        SoapObject inObj = (SoapObject)source;
        SoapPrimitive j;
        if (inObj.hasProperty("VIN"))
        {
            Object obj = inObj.getProperty("VIN");
            // Text values arrive as SoapPrimitive, and an already-converted String is accepted
            // too. Anything else leaves the field unset.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                VIN = j.toString();}
            }
            else if (obj!= null && obj instanceof String){
                VIN = (String)obj;
            }
        }
        if (inObj.hasProperty("FiatID"))
        {
            Object obj = inObj.getProperty("FiatID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                FiatID = j.toString();}
            }
            else if (obj!= null && obj instanceof String){
                FiatID = (String)obj;
            }
        }
        if (inObj.hasProperty("ActivityName"))
        {
            Object obj = inObj.getProperty("ActivityName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                ActivityName = j.toString();}
            }
            else if (obj!= null && obj instanceof String){
                ActivityName = (String)obj;
            }
        }
        if (inObj.hasProperty("flagTC"))
        {
            Object obj = inObj.getProperty("flagTC");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                // The flag text is parsed by Enums.flagTC_type.fromString; an instance of the enum
                // is taken directly.
                flagTC = Enums.flagTC_type.fromString(j.toString());
                }
            }
            else if (obj!= null && obj instanceof Enums.flagTC_type){
                flagTC = (Enums.flagTC_type)obj;
            }
        }
        if (inObj.hasProperty("PrivacyContent"))
        {
            // Repeated elements appear as separate sibling properties with the same name. So every
            // property of the object is scanned, and each non-null one named PrivacyContent is
            // converted through the envelope and appended in document order.
            int size = inObj.getPropertyCount();
            // This replaces the initial empty list; when no PrivacyContent property exists, the
            // initial list stays.
            PrivacyContent = new ArrayList<PrivacyContent_type>();
            for (int i0=0; i0< size;i0++)
            {
                PropertyInfo info = new PropertyInfo();
                inObj.getPropertyInfo(i0, info);
                if (info.getValue() != null && info.name.equals("PrivacyContent") )
                {
                    PrivacyContent_type j1 = (PrivacyContent_type)ctx.get(info.getValue(), PrivacyContent_type.class);
                    PrivacyContent.add(j1);
                }
            }
        }
    }
    public String  VIN;
    public String  FiatID;
    public String  ActivityName;
    public Enums.flagTC_type flagTC = Enums.flagTC_type.Y;
    public ArrayList<PrivacyContent_type>   PrivacyContent = new ArrayList<PrivacyContent_type>();
    @Override
    public Object getProperty(int propertyIndex)
    {
        if(propertyIndex==0)
        {
            // The string fields are returned as they are, null included, with no NullSkip
            // substitution.
            return VIN;
        }
        if(propertyIndex==1)
        {
            return FiatID;
        }
        if(propertyIndex==2)
        {
            return ActivityName;
        }
        if(propertyIndex==3)
        {
            // A null flag becomes NullSkip, so its element is left out of the output.
            return flagTC!=null?flagTC.toString():SoapPrimitive.NullSkip;
        }
        // Example: with two entries the count is 6, and indexes 4 and 5 return entries 0 and 1.
        if(propertyIndex>=4 && propertyIndex < 4+PrivacyContent.size())
        {
            return PrivacyContent.get(propertyIndex - 4);
        }
        // An index past the list gives null.
        return null;
    }
    @Override
    public int getPropertyCount()
    {
        return 4 + PrivacyContent.size();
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
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "VIN";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
    	}
    	if(propertyIndex==1)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "FiatID";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
    	}
    	if(propertyIndex==2)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "ActivityName";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
    	}
    	if(propertyIndex==3)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "flagTC";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
    	}
    	if(propertyIndex>=4 && propertyIndex <= 4+PrivacyContent.size())
    	{
    		// Every list index is declared with the entry class and the same element name, so each
    		// entry is written as its own repeated element.
    		info.type = PrivacyContent_type.class;
    		info.name = "PrivacyContent";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/ServiceActivation";
    	}
    }
}
