/*
 * Describes a content-info element: its own inherited Hashmap fields, one station Item and any
 * number of AudioItem entries. Serialization writes the inherited elements first, then the
 * station, then each audio item in list order.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
<br>
&lt;content-info&gt;<br>
  &#9;[attributes]<br>
  &#9;&lt;station cmd="[string]" name="[string]"/&gt;<br>
  &#9;&lt;audio-item&gt;<br>
  &#9;&#9;[running-attributes(false), size-attributes]<br>
  &#9;&lt;/audio-item&gt;<br>
&lt;/content-info&gt;<br>
*/
public class ContentInfo extends Hashmap {
	private static final String COMPLEX_NAME = "content-info";

	private List<AudioItem> audioItemList;
	private Item station;
	
	public ContentInfo() {
		super();
		// Starts with an empty list, so a fresh object writes no audio-item tags.
		audioItemList = new ArrayList<AudioItem>();
	}

	public Item getStation() {
		return station;
	}

	public void setStation(Item station) {
		this.station = station;
	}
	
	public List<AudioItem> getAudioItemList() {
		return audioItemList;
	}

	/**
	 * Keeps the caller's list itself, so later changes show in the next serialization; a null list
	 * makes the loop in serializeElements throw NullPointerException.
	 */
	public void setAudioItemList(List<AudioItem> audioItemList) {
		this.audioItemList = audioItemList;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		super.serializeElements(serializer);
		
		// station
		serializeTag("station", station, serializer);
		
		// audio-item
		for(AudioItem audioItem : audioItemList) {
			serializeTag("audio-item", audioItem, serializer);
		}
	}

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
