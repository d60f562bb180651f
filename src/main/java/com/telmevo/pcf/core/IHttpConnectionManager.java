/*
 * Abstracts an HTTP stack behind untyped connection handles: open returns an Object that every
 * per-connection method takes back, so the handle's concrete type is fixed only by the
 * implementation. Alongside request setup, body sending and response reading, it offers network
 * and airplane-mode checks paired with exception instances, and a switch for redirect handling.
 */
package com.telmevo.pcf.core;

import com.telmevo.commons.network.AirplaneModeException;
import com.telmevo.commons.network.NetworkUnavailableException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * HttpConnection interface.
 * 
 */
public interface IHttpConnectionManager
{
    @SuppressWarnings("nls")
    public static final String METHOD_GET =  "GET",
                               METHOD_POST = "POST";

    @SuppressWarnings("unused")
    public static final int SUCCESS_STATUS_CODE =     200,
                            HTTP_MOVED_TEMP =         302,
                            HTTP_MOVED_PERM =         301,
                            HTTP_SEE_OTHER =          303,
                            HTTP_TEMP_REDIRECT = 307;
    @SuppressWarnings("nls")
    void init();

    @SuppressWarnings("nls")
    Object open(String url) throws IOException;
    @SuppressWarnings("nls")
    int getResponseCode(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    InputStream getInputStream(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    InputStream getErrorStream(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    void setConnectTimeout(Object urlConnection, int timeout) throws IOException;
    @SuppressWarnings("nls")
    void setReadTimeout(Object urlConnection, int timeout) throws IOException;
    @SuppressWarnings("nls")
    void setMethod(Object urlConnection, String method) throws IOException;
    /**
     * Chunked and fixed-length modes are alternatives for a body of unknown versus known size.
     */
    @SuppressWarnings("nls")
    void setChunkedStreamingMode(Object httpUrlConnection, int chunkLength) throws IOException;
    @SuppressWarnings("nls")
    void setFixedLengthStreamingMode(Object httpUrlConnection, int contentLength) throws IOException;

    /**
     * Takes the whole body as one byte array, whereas getOutputStream lets the caller write it
     * piece by piece.
     */
    public void postRequestBody(Object urlConnection, byte[] bytes) throws IOException;
    @SuppressWarnings("nls")
    OutputStream getOutputStream(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    String getResponseHeader(Object urlConnection, String headerKey) throws IOException;
    @SuppressWarnings("nls")
    long getContentLength(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    String getContentType(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    String getContentEncoding(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    void setContentEncoding(Object plainUrlConnection, String contentEncoding) throws IOException;
    @SuppressWarnings("nls")
    void setAcceptEncoding(Object plainUrlConnection, String acceptEncoding) throws IOException;
    @SuppressWarnings("nls")
    void setRequestHeader(Object urlConnection, String key, String value) throws IOException;
    /**
     * cleanup takes no handle, so it applies to the manager as a whole, unlike closeConnection,
     * which is given one handle.
     */
    void cleanup();
    void closeConnection(Object urlConnection);
    /**
     * Each check has a matching exception getter; AirplaneModeException extends
     * NetworkUnavailableException, so a catch for the latter handles both.
     */
    boolean isNetworkAvailable();
    public boolean isAirplaneModeOff();
    NetworkUnavailableException getNetworkUnavailableException();

    AirplaneModeException getAirplaneModeException();
    @SuppressWarnings("nls")
    String getResponseMessage(Object urlConnection) throws IOException;
    /**
     * The raw form keeps a list of values per header name, while the other overloads map each name
     * to a single string.
     */
    @SuppressWarnings("nls")
    Hashtable<String, List<String>> getResponseHeadersRaw(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    Hashtable<String, String> getResponseHeaders(Object urlConnection) throws IOException;
    @SuppressWarnings("nls")
    Hashtable<String, String> getResponseHeaders(Object urlConnection, String prefix) throws IOException;

    /**
     * setPlatformRedirect and isPlatformRedirectEnabled form a setter and query pair for one flag.
     */
    void setPlatformRedirect(boolean onOff);
    boolean isPlatformRedirectEnabled();
}
