/*
 * Models a VIN association reply received over ksoap2: four enum flags, a nested ResultStatus_type
 * and a repeated list of AttributeList_type entries. The two-argument constructor fills these from
 * a parsed SoapObject, converting nested and repeated elements through the envelope. The
 * KvmSerializable methods lay the same data out by index: flags at 0 to 3, the status at 4, and
 * one list entry per index from 5 on. Only the list has an initial value, so any absent flag or
 * status stays null.
 */
package com.torlelor.uc.soapInterfaceHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VINAssociationResponse extends AttributeContainer implements KvmSerializable
    {
    
   
    public VINAssociationResponse() {}
    
    public VINAssociationResponse(Object source, ExtendedSoapSerializationEnvelope ctx)
    {
        // A null source leaves all fields at their initial values.
        if (source == null)
            return;
        SoapObject inObj = (SoapObject)source;
        SoapPrimitive j;
        if (inObj.hasProperty("HasAssociatedOffer"))
        {
            Object obj = inObj.getProperty("HasAssociatedOffer");
            // Each flag is accepted either as SoapPrimitive text, parsed by the matching
            // fromString, or as an instance of its enum. Any other type leaves the flag null.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                HasAssociatedOffer = Enums.HasAssociatedOffer_type.fromString(j.toString());}
            }
            else if (obj!= null && obj instanceof Enums.HasAssociatedOffer_type){
                HasAssociatedOffer = (Enums.HasAssociatedOffer_type)obj;
            }
        }
        if (inObj.hasProperty("AlreadySecondary"))
        {
            Object obj = inObj.getProperty("AlreadySecondary");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                AlreadySecondary = Enums.AlreadySecondary_type.fromString(j.toString());}
            }
            else if (obj!= null && obj instanceof Enums.AlreadySecondary_type){
                AlreadySecondary = (Enums.AlreadySecondary_type)obj;
            }
        }
        if (inObj.hasProperty("IsAssociated"))
        {
            Object obj = inObj.getProperty("IsAssociated");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                IsAssociated = Enums.IsAssociated_type.fromString(j.toString());}
            }
            else if (obj!= null && obj instanceof Enums.IsAssociated_type){
                IsAssociated = (Enums.IsAssociated_type)obj;
            }
        }
        if (inObj.hasProperty("HasOptBundle"))
        {
            Object obj = inObj.getProperty("HasOptBundle");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                j = (SoapPrimitive) obj;
            	if (j.toString() != null) {
                HasOptBundle = Enums.HasOptBundle_type.fromString(j.toString());}
            }
            else if (obj!= null && obj instanceof Enums.HasOptBundle_type){
                HasOptBundle = (Enums.HasOptBundle_type)obj;
            }
        }
        // Repeated elements are separate same-named siblings, so every property is scanned and
        // each non-null VINAssAttribute value is converted and appended in order. If there are
        // none, the initial empty list stays.
        if (inObj.hasProperty("VINAssAttribute"))
        {
            int size = inObj.getPropertyCount();
            VINAssAttribute = new ArrayList<AttributeList_type>();
            for (int i0=0; i0< size;i0++)
            {
                PropertyInfo info = new PropertyInfo();
                inObj.getPropertyInfo(i0, info);
                if (info.getValue() != null && info.name.equals("VINAssAttribute") )
                {
                    AttributeList_type j1 = (AttributeList_type)ctx.get(info.getValue(), AttributeList_type.class);
                    VINAssAttribute.add(j1);
                }
            }
        }
        // The nested status element is handed to the envelope for conversion to ResultStatus_type;
        // the field stays null when the element is absent.
        if (inObj.hasProperty("ResultStatus"))
ResultStatus = (ResultStatus_type)ctx.get(inObj.getProperty("ResultStatus"), ResultStatus_type.class);
    }
   
    public Enums.HasAssociatedOffer_type  HasAssociatedOffer;
    public Enums.AlreadySecondary_type  AlreadySecondary;
    public Enums.IsAssociated_type  IsAssociated;
    public Enums.HasOptBundle_type HasOptBundle;
    public ArrayList<AttributeList_type>    VINAssAttribute = new ArrayList<AttributeList_type>();
    public ResultStatus_type    ResultStatus;
    @Override
    public Object getProperty(int propertyIndex)
    {
        if(propertyIndex==0)
        {
            // A null flag becomes NullSkip, so its element is omitted from the output.
            return HasAssociatedOffer!=null?HasAssociatedOffer.toString():SoapPrimitive.NullSkip;
        }
        if(propertyIndex==1)
        {
            return AlreadySecondary!=null?AlreadySecondary.toString():SoapPrimitive.NullSkip;
        }
        if(propertyIndex==2)
        {
            return IsAssociated!=null? IsAssociated.toString():SoapPrimitive.NullSkip;
        }
        if(propertyIndex==3)
        {
            return HasOptBundle!=null? HasOptBundle.toString():SoapPrimitive.NullSkip;
        }
        if(propertyIndex==4)
        {
            // The nested status is returned as is, even when it is null.
            return ResultStatus;
        }
        // Example: with three attributes the count is 8, and indexes 5, 6 and 7 return entries 0,
        // 1 and 2.
        if(propertyIndex>=5 && propertyIndex < 5+VINAssAttribute.size())
        {
            return VINAssAttribute.get(propertyIndex - 5);
        }
        // An index past the list gives null.
        return null;
    }
    @Override
    public int getPropertyCount()
    {
        return 5 + VINAssAttribute.size();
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
    		info.name = "HasAssociatedOffer";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==1)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "AlreadySecondary";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==2)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "IsAssociated";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==3)
    	{
    		info.type = PropertyInfo.STRING_CLASS;
    		info.name = "HasOptBundle";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex==4)
    	{
    		// Declared as the nested class so the envelope writes it as a complex element rather
    		// than as text.
    		info.type = ResultStatus_type.class;
    		info.name = "ResultStatus";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    	if(propertyIndex>=5 && propertyIndex <= 5+VINAssAttribute.size())
    	{
    		// Every list index shares this element name, so the entries are written as repeated
    		// elements.
    		info.type = AttributeList_type.class;
    		info.name = "VINAssAttribute";
    		info.namespace= "http://www.accenture.com/wsdl/DispatcherServices/VINAssociation";
    	}
    }
}
