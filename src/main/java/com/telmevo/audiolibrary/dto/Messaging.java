/*
 * Carries a messaging element: a link, a link command, a numeric type, a title and content, added
 * to the Hashmap fields it inherits. Getters and setters store values without checks, and
 * serializeElements writes the inherited elements followed by the five simple tags.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * <messaging>
	<link/>
	<link-cmd/>
	<type/>
	<title/>
	<content/>
  </messaging>
 */
public class Messaging extends Hashmap {
	private static final String COMPLEX_NAME = "messaging";
	
	private String link;
	private String linkCmd;
	private int type;
	private String title;
	private String content;
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkCmd() {
		return linkCmd;
	}

	public void setLinkCmd(String linkCmd) {
		this.linkCmd = linkCmd;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		// Inherited elements come first, then link, link-cmd, type, title and content in that
		// order; type is passed on as 0 when never set.
		super.serializeElements(serializer);
		serializeSimpleTag("link", link, serializer);
		serializeSimpleTag("link-cmd", linkCmd, serializer);
		serializeSimpleTag("type", type, serializer);
		serializeSimpleTag("title", title, serializer);
		serializeSimpleTag("content", content, serializer);
	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
