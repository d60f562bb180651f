package com.telmevo.pcf.core.network.http;

import com.telmevo.pcf.core.network.DisconnectException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * One HTTP exchange. Request accessors can throw DisconnectException; response methods that write
 * can also throw IOException.
 */
public interface IPcfHttpConnection {
	public void setStatusCode(int statusCode) throws IOException;
	public void setStatusMessage(String statustMessage) throws IOException;
	public void setResponseCharacterEncoding(String responseCharacterEncoding) throws IOException;
	public void setResponseContentType(String responseContentType) throws IOException;
	public void setResponseContentLength(int responseContentLength) throws IOException;
	public void setResponseBufferSize(int responseBufferSize) throws IOException;
	public void setResponseHeader(String key, String value) throws IOException, DisconnectException;
	public void sendResponseHeaders() throws IOException, DisconnectException;
	public void finishResponse() throws IOException;
	public String getMethod() throws DisconnectException;
	public Hashtable<String, String> getRequestHeaders() throws DisconnectException;
	public String getRequestHeader(String key) throws DisconnectException;
	public String getRequestCharacterEncoding() throws DisconnectException;
	public int getRequestContentLength() throws DisconnectException;
	public String getRequestContentType() throws DisconnectException;
	public String getRequestBoundary() throws DisconnectException;
	/**
	 * Two read forms: this one takes a length and returns an array; the next fills a
	 * caller-supplied array and returns an int.
	 */
	public byte[] readRequestContent(int length) throws DisconnectException, IOException;
	public int readRequestContent(byte[] content) throws DisconnectException, IOException;
	/**
	 * @param responseBody: content to be sent back in the response body
	 * @return boolean to indicate if the content is appended successfully or not
	 * @throws IOException
	 * @throws DisconnectException
	 */
	public boolean appendResponseContent(byte[] responseBody) throws IOException, DisconnectException;
	/**
	 * @param responseBody: content to be sent back in the response body
	 * @param length: length of content to be append
	 * @return boolean to indicate if the content is appended successfully or not
	 * @throws IOException
	 * @throws DisconnectException
	 */
	public boolean appendResponseContent(byte[] responseBody, int length) throws IOException, DisconnectException;
	public String getContextPath() throws DisconnectException;
	public String getQueryParameter(String key) throws DisconnectException;
	public Hashtable<String, String> getQueryParameters() throws DisconnectException;
	public String getParameter(String key) throws DisconnectException;
	public Hashtable<String, String> getParameters() throws DisconnectException;
	public String getQueryString() throws DisconnectException;
	public boolean isSsl() throws DisconnectException;
	public String getHost() throws DisconnectException;
	public int getRemotePort() throws DisconnectException;
	public void sendError(int errorCode, String errorMessage) throws IOException, DisconnectException;
}
