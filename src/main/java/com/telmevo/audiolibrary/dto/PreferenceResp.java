/*
 * Models a preference-resp reply: the Resp fields plus a list of Preference entries, each written
 * as a preference child tag after the inherited elements.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
<preference-resp code="[numeric]" message="[string]">
  	[running-attributes]
  	&lt;preference id="[string]" title="[string]" type="[number]" group="[string]" share="[0/1/2]" value="[string]" tags="[+/-]"&gt;
      
      &lt;label value="[string]"/&gt;
      &lt;option value="[string]"/&gt;  
      
  	&lt;/preference&gt;
&lt;/preference-resp&gt;
 */
public class PreferenceResp extends Resp {
	private static final String COMPLEX_NAME = "preference-resp";
	
	private List<Preference> preferenceList;
	
	public PreferenceResp() {
		super();
		// The list is empty by default, so a new reply writes no preference tags.
		// setPreferenceList keeps the caller's list reference, and a null list makes the loop
		// below throw NullPointerException.
		preferenceList = new ArrayList<Preference>();
	}
	
	public List<Preference> getPreferenceList() {
		return preferenceList;
	}

	public void setPreferenceList(List<Preference> preferenceList) {
		this.preferenceList = preferenceList;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		super.serializeElements(serializer);
		for(Preference preference : preferenceList) {
			serializeTag("preference", preference, serializer);
		}
	}
	
	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}
}
