package com.telmevo.audiolibrary.dto;

/**
	  <playlist id="[string]" title="[string]" img="[string]">
		[running-attributes]
    
    	[^(playlist)stream,^(playlist)gener,^(playlist)text]
    	[^(playlist,position)pos]
    	[^(playlist,position)offset-pos]
    	[^(playlist,position)size]
    	[^(playlist,position)quality-seed]
    	[^(playlist,position)quality-profile]
    	[^(playlist,position)codec]
    	[^(playlist,position)bitrate]
    	[^(playlist,position)freq]
    	[^(m4a,position)acb]
      
      &lt;media  url="[string]"/&gt;
      &lt;next-media url="[string]"/&gt;
      &lt;remote-monitoring src="url"   
                         dst="stream-number"   
                         ip="..."   
                         port=""    
                         prof=""/&gt;
  	 &lt;/playlist&gt;
	<br>	
 */
public class Playlist extends Item {
	/**
	 * Adds no fields, so the playlist element carries only what the inherited Item code writes,
	 * under this element name.
	 */
	private static final String COMPLEX_NAME = "playlist";

	@Override
	public String getComplexName() {
		return COMPLEX_NAME;
	}

	
}
