/*
 * Extends a Channel with a focus flag and a sorting string, both written after all of Channel's
 * own elements.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
<br>
&lt;group&gt;<br>
&#9;[child,running-attributes]<br>
&#9;&lt;focus&gt;<br>
&#9;&#9;1/0<br>
&#9;&lt;/focus&gt;<br>
&#9;&lt;sorting/&gt;<br>
&lt;/group&gt;<br>
*/
public class Group extends Channel {
	private static final String COMPLEX_NAME = "group";
	
	private boolean focus;
	private String sorting;
	
	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public String getSorting() {
		return sorting;
	}

	public void setSorting(String sorting) {
		this.sorting = sorting;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		// Calling the Channel version first keeps the inherited child tags ahead of focus and
		// sorting; an unset sorting is passed on as null and an unset focus as false.
		super.serializeElements(serializer);
		serializeSimpleTag("focus", focus, serializer);
		serializeSimpleTag("sorting", sorting, serializer);
 	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
