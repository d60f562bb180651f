/*
 * Models a provider-list-resp reply: the Resp fields plus a list of Provider entries. Each entry
 * is written as one provider child tag, in list order, after the inherited elements.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
  <provider-list-resp code="[numeric]" message="[string]">     
  	<provider  imp="1/0"  
               ovr="1/0"
               ico="[string]" >
  		[running-attributes]
  		[provider-running-attributes]    
     	&lt;name /&gt;
     	&lt;title /&gt;
     	&lt;img /&gt;
     	&lt;info /&gt;
     	[size-attributes]
  	&lt;/provider&gt;
  </provider-list-resp>
 */
public class ProviderListResp extends Resp {
	private static final String COMPLEX_NAME = "provider-list-resp";
	
	private List<Provider> providerList;
	
	public ProviderListResp() {
		super();
		// Starts empty, so a reply with no providers added writes only the inherited elements.
		providerList = new ArrayList<Provider>();
	}

	public List<Provider> getProviderList() {
		return providerList;
	}

	/**
	 * Stores the given list itself; it must not be null, since serializeElements iterates it
	 * directly.
	 */
	public void setProviderList(List<Provider> providerList) {
		this.providerList = providerList;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		super.serializeElements(serializer);
		for(Provider provider : providerList) {
			serializeTag("provider", provider, serializer);
		}
	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
