/*
 * Models an operation-resp reply that adds two flags, playback and refresh, and one optional Item
 * to what Resp already holds. serializeElements writes Resp's elements, then the two flags as
 * simple tags, then the item as a nested element.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * &lt;operation-resp&gt; <br>
 * &#9;[running-attributes]<br>
 * &#9;&lt;playback /&gt;<br>
 * &#9;&lt;refresh /&gt; <br>
 * &#9;&lt;item&gt;<br>
 *     &#9;&#9;[title-attributes, running-attributes, size-attributes, time-attribute]
 * &#9;&lt;/item&gt;<br>
 * &lt;/operation-resp&gt;<br>
 */
public class OperationResp extends Resp {
	private static final String COMPLEX_NAME = "operation-resp";
	
	private boolean playback;
	private boolean refresh;
	private Item item;
	
	public boolean isPlayback() {
		return playback;
	}

	public void setPlayback(boolean playback) {
		this.playback = playback;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
	
	public Item getItem() {
		return item;
	}
	
	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		super.serializeElements(serializer);
		// Both flags default to false, so an object built without setters still passes false for
		// playback and refresh; item stays null until set.
		serializeSimpleTag("playback", playback, serializer);
		serializeSimpleTag("refresh", refresh, serializer);
		serializeTag("item", item, serializer);
	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}
	
}
