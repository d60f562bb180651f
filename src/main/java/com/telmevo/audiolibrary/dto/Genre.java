package com.telmevo.audiolibrary.dto;

/**
   <genre id="[string]" title="[string]" img="[string]"
          sub-cnt="[numeric]" store="[string]"  hyerarchy="[string]" presorted="[0|1]"> 
    [running-attributes]
    
    [^(root)alt-img]
    [^(root)folder]
    [^(root)child-size]
    [^(root)child-occupied]  
      
      &lt;media cmd="[string]" id="[string]" img="[string]" url="[string]" /&gt;
      &lt;size-attributes /&gt; 	
  </genre>
 */
public class Genre extends Item {
	/**
	 * Adds no fields, so only the element name differs from Item. Everything else is inherited.
	 */
	private static final String COMPLEX_NAME = "genre";
	
	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
