/*
 * Holds one HTTP reply, with its status code, status line, headers and body, as yielded by a
 * request's execute(), plus helpers to copy the headers into a list or select those of one name.
 */
package com.torlelor.uc.mycar.backend.httpLib;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class CustomResponse {

	private String body;
	private Header[] headers;
	private String statusLine;
	private int statusCode;
	/**
	 * Not set by the constructor; stays null until setClient is called.
	 */
	private HttpClient client;

	public CustomResponse(int code, String status, Header[] hh,
			String b) {
		this.statusCode = code;
		this.body = b;
		this.headers = hh;
		this.statusLine = status;
	}

	public Header[] getHeadersArray() {
		return this.headers;
	}

	public ArrayList<Header> getHeadersArrayList() {
		ArrayList<Header> aux = new ArrayList<Header>();

		// headers must be non-null here, and likewise in getHeaders and isHeaderFieldNull.
		for (Header h : this.headers) {
			aux.add(h);
		}
		return aux;
	}

	public ArrayList<Header> getHeaders(String header) {
		ArrayList<Header> aux = new ArrayList<Header>();

		for (Header h : this.headers) {
			// Names are compared case-sensitively, so "content-type" does not match
			// "Content-Type".
			if (h.getName().equals(header)) {
				aux.add(h);
			}
		}
		return aux;
	}

	public String getBody() {
		return this.body;
	}

	public boolean isHeaderFieldNull() {
		return headers.length == 0;
	}

	public boolean isBodyNull() {
		return (body == null);
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getStatusLine() {
		return this.statusLine;
	}

	public HttpClient getClient() {
		return client;
	}

	public void setClient(HttpClient client) {
		this.client = client;
	}

}
