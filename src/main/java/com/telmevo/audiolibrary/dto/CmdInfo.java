/*
 * Holds two Hashmap children of a cmd-info element and writes them as media and edit child tags
 * when its elements are serialized; the getters and setters only store and return references.
 */
package com.telmevo.audiolibrary.dto;

import com.telmevo.audiolibrary.XmlEntity;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * &lt;cmd-info&gt;<br>
 * &#9;&lt;media id="XX"/&gt;<br>
 * &#9;&lt;edit id="XX"/&gt;<br>
 * &lt;/cmd-info&gt;<br>
 */
public class CmdInfo extends XmlEntity {
	private static final String COMPLEX_NAME = "cmd-info";
	
	private Hashmap media;
	private Hashmap edit;
	
	public Hashmap getMedia() {
		return media;
	}

	public void setMedia(Hashmap media) {
		this.media = media;
	}

	public Hashmap getEdit() {
		return edit;
	}

	public void setEdit(Hashmap edit) {
		this.edit = edit;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		// Media is written before edit, and this call order fixes the order of the two child tags.
		serializeTag("media", media, serializer);
		serializeTag("edit", edit, serializer);
	}
	
	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
