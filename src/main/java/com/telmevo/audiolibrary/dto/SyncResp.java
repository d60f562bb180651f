/*
 * Models a sync-resp reply that bundles a polling interval, a tag string and five nested blocks:
 * player info, command mask, meta info, command info and content info. Every field starts unset
 * and is filled only through its setter. serializeElements writes them after the Resp elements, in
 * the same order as the class comment lists them.
 */
package com.telmevo.audiolibrary.dto;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * &lt;sync-resp code="" message=""&gt;<br>
 * &#9;&lt;interval&gt;<br>
 * &#9;&#9;""<br>
 * &#9;&lt;tag&gt;<br>
 * &#9;&#9;""<br>
 * &#9;&lt;player-info&gt;<br>
 * &#9;&lt;cmd-mask&gt;<br>
 * &#9;&lt;meta-info&gt;<br>
 * &#9;&lt;cmd-info&gt;<br>
 * &#9;&lt;content-info&gt;<br>
 * &lt;/sync-resp&gt;<br>
 */
public class SyncResp extends Resp {
	private static final String COMPLEX_NAME = "sync-resp";

	/**
	 * Stays 0 unless setInterval is called, and is then passed to serializeSimpleTag as 0 like any
	 * other value.
	 */
	private int interval;
	private String tag;
	private PlayerInfo playerInfo;
	private CmdMask cmdMask;
	private MetaInfo metaInfo;
	private CmdInfo cmdInfo;
	private ContentInfo contentInfo;
	
	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	public void setPlayerInfo(PlayerInfo playerInfo) {
		this.playerInfo = playerInfo;
	}
	
	public CmdMask getCmdMask() {
		return cmdMask;
	}

	public void setCmdMask(CmdMask cmdMask) {
		this.cmdMask = cmdMask;
	}

	public MetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(MetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	public CmdInfo getCmdInfo() {
		return cmdInfo;
	}

	public void setCmdInfo(CmdInfo cmdInfo) {
		this.cmdInfo = cmdInfo;
	}

	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(ContentInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

	@Override
	public void serializeElements(XmlSerializer serializer) throws IOException {
		super.serializeElements(serializer);
		serializeSimpleTag("interval", interval, serializer);
		serializeSimpleTag("tag", tag, serializer);
		// The nested objects have no defaults here, so any block not set is passed to serializeTag
		// as null; ContentInfo is one such block and carries its own station and audio items.
		serializeTag("player-info", playerInfo, serializer);
		serializeTag("cmd-mask", cmdMask, serializer);
		serializeTag("meta-info", metaInfo, serializer);
		serializeTag("cmd-info", cmdInfo, serializer);
		serializeTag("content-info", contentInfo, serializer);
	}
	
	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

}
