/*
 * Helper services a plugin receives through setPluginUtilities, so it does not build shared
 * structures itself. The helpers cover Base64 and URI encoding, URL building with an optional page
 * number, and sizing values taken from configuration and screen width. They also turn IAmpResult
 * codes into Resp responses, Messaging messages and OperationResp results. Several methods come in
 * pairs where the shorter overload simply omits an optional argument such as a subtitle, body text
 * or Messaging. Behaviour on null or malformed input is left to the implementation.
 */
package com.telmevo.amp.core.plugin;

import com.ixnotec.dcs.sdk.core.amp.components.adaptors.IAmpCommand;
import com.ixnotec.dcs.sdk.core.amp.reference.AmpMessageType;
import com.ixnotec.dcs.sdk.core.amp.utilities.i.IAmpUri;
import com.telmevo.amp.core.config.IAmpConfiguration;
import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.audiolibrary.dto.Channel;
import com.telmevo.audiolibrary.dto.Messaging;
import com.telmevo.audiolibrary.dto.OperationResp;
import com.telmevo.audiolibrary.dto.Paging;
import com.telmevo.audiolibrary.dto.Resp;
import com.telmevo.commons.text.LocalizedText;

public interface IAmpPluginUtilities {

	public IAmpUri getAmpUri(final IAmpCommand command);
	
	public byte[] decodeBase64(final String encoded);
	
	public String encodeBase64(final byte[] bytes);
	
	public String encodeUri(final String filename, final boolean isQuery);
	
	public String decodeUri(final String filename);
	
	/**
	 * Both sizing methods take the configuration plus the screen width, so results can vary by
	 * device as well as by settings.
	 */
	public int getLogoWidth(final IAmpConfiguration config, final int screenWidth);
	
	/**
	 * The extra path argument lets the page size differ per path rather than using one global
	 * value.
	 */
	public int getPageSize(final IAmpConfiguration config, final String path, final int screenWidth);
			
	public String fixHttpsUrl(final String s);
	
	public String createUrlWithPage(final String baseUrl, final String path, final int page);

	public String createUrl(final String baseUrl, final String path);

	/**
	 * Builds a Paging object from the next URL and the step, stop, returned and page-size counts
	 * supplied by the caller.
	 */
	public Paging createPaging(final String nextUrl, final int step, final int stop, final int returned, final int pageSize);
	
	public IAmpResult createAmpResultFromResp(final Resp resp);
	
	public IAmpResult createAmpResultWithMessage(final IAmpResult result, final AmpMessageType type, final LocalizedText userMessage);

	public Resp createResponse(final IAmpResult result);
	
	public Resp createResponse(final IAmpResult result, final Messaging message);
	
	/**
	 * Returns a Resp, so callers should use the returned object rather than assume the argument
	 * was changed in place.
	 */
	public Resp setStatus(final Resp response, final IAmpResult result);
	
	/**
	 * Tests a response against a given result, the counterpart to setStatus.
	 */
	public boolean isStatus(Resp response, IAmpResult result);
	
	public Channel createChannel(final LocalizedText title, final String logo, final String  url, final LocalizedText subtitle);
	
	public Channel createChannel(final LocalizedText title, final String logo, final String  url);	
	
	/**
	 * Both Transform Engine URLs are built from configuration plus the same three credentials, so
	 * they share inputs and differ only in the URL produced.
	 */
	public String getTransformEngineStartSessionUrl(final IAmpConfiguration config, final String appId, final String appKey, final String apiKey);
	
	public String getTransformEngineLinkedUrl(final IAmpConfiguration config, final String appId, final String appKey, final String apiKey);

	public String createPlaybackUrl(final String base, final String mrl);
	
	public Messaging createMessage(final IAmpResult code);
	
	public Messaging createInfoMessage(final LocalizedText title, final LocalizedText text);	
	
	public Messaging createInfoMessage(final LocalizedText title);
		
	public Messaging createErrorMessage(final LocalizedText title, final LocalizedText text);
	
	public Messaging createErrorMessage(final LocalizedText title);

	/**
	 * Unlike the info and error messages, this message also carries a URL and a command.
	 */
	public Messaging createConfirmMessage(final LocalizedText title, final LocalizedText text, final String url, final IAmpCommand command);
	
	public OperationResp createOperationResponse(final IAmpResult result, final boolean busy, final boolean refresh, final Messaging messaging);
	
	public OperationResp createOperationResponse(final IAmpResult result, final boolean busy, final boolean refresh);

	/**
	 * Returns a Channel built from an existing one; whether fields are shared or copied is up to
	 * the implementation.
	 */
	public Channel copyChannel(final Channel channel);
}
