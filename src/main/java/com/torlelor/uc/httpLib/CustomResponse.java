/*
 * Holds the result of one HTTP call: the status code, status line, headers, body text and the raw
 * OkHttp Response, plus an optional client and a caught exception. It can be filled through the
 * constructor, or created empty and filled later with setBaseData. The start and end timestamps
 * measure the call, so setStartTimeStamp must be called before setEndTimeStamp for the durations
 * to mean anything.
 */
package com.torlelor.uc.httpLib;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.joda.time.Duration;

/**
 * Custom implemetation of the http response.
 */
public class CustomResponse {
    private Headers headers;
    private String body;
    private int statusCode;
    private String statusLine;
    private OkHttpClient client;
    private Response response;
    public String debugLog;

    public boolean networkIssue = false; // used to know if problem happen during the network

    /**
     * Both stamps default to creation time, so the duration reads close to 0 ms until the setters
     * are called.
     */
    private long start = System.currentTimeMillis();
    private long end = System.currentTimeMillis();
    private Exception e = null;

    public CustomResponse() {

    }

    public CustomResponse(Response response, int statusCode, String statusLine, Headers headers, String body) {
        this.response = response;
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.statusLine = statusLine;
    }

    /**
     * Overwrites the same five fields as the full constructor, so an empty instance can be
     * completed once the call ends.
     */
    public void setBaseData(Response response, int statusCode, String statusLine, Headers headers, String body) {
        this.response = response;
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        this.statusLine = statusLine;
    }

    public void setStartTimeStamp() {
        start = System.currentTimeMillis();
    }

    public void setEndTimeStamp() {
        end = System.currentTimeMillis();
    }


    public void setException(Exception e) {
        this.e = e;
    }

    public Exception getException() {
        return e;
    }

    public long getRequestDurationInMillis() {
        Duration duration = new Duration(start, end);
        return duration.getMillis();
    }

    /**
     * getStandardSeconds truncates, so 2500 ms gives 2 and 999 ms gives 0.
     */
    public long getRequestDurationInSeconds() {
        Duration duration = new Duration(start, end);
        return duration.getStandardSeconds();
    }

    /**
     * Get the response Headers
     *
     * @return The response Headers
     */
    public Headers getHeaders() {
        return headers;
    }

    /**
     * @return The response body
     */
    public String getBody() {
        return body;
    }

    /**
     * Tests for zero headers, not for null. Headers must already be set, because the no-arg
     * constructor leaves them null.
     */
    public boolean isHeaderFieldNull() {
        return headers.size() == 0;
    }

    public boolean isBodyNull() {
        return body == null;
    }

    /**
     * Get the HTTP statusCode
     *
     * @return the statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Get the HTTP statusLine
     *
     * @return the statusLine
     */
    public String getStatusLine() {
        return statusLine;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
