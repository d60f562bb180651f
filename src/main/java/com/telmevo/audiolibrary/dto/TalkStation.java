package com.telmevo.audiolibrary.dto;

/**
 	<talk-station id="[string]" title="[string]" img="[string]">
  	[running-attributes]     
  	&lt;media url="[string]" pos="0" /&gt;
  	&lt;size-attributes /&gt;  
&lt;/talk-station&gt;
  */
public class TalkStation extends Item {
	/**
	 * Adds nothing to Item except the talk-station element name.
	 */
	private static final String COMPLEX_NAME = "talk-station";
	
	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
