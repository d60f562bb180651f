/*
 * Holds the outcome of one HTTP exchange: status code, reason phrase, response headers and body
 * text, plus an optional client that the request classes attach when asked to keep their
 * connection open. Failed requests reach callers as instances with status 0 and an empty header
 * array. getHeadersArrayList copies the header array into a list, and getHeaders keeps only
 * entries whose name matches exactly.
 */
package com.selledor.ecodrive.httpLib;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class CustomResponse 
{
	private  int statusCode;
	private  String body;
	private  Header[] headers;
	private String statusLine;
	/**
	 * Null unless setClient is called after construction, which Request and SyncRequest do only
	 * when retainClient is enabled.
	 */
	private HttpClient  client;
	
	public CustomResponse(int statusCode, String statusLine, Header[] headers, String body) 
	{
		this.statusCode=statusCode;
		this.body = body;
		this.headers = headers;
		this.statusLine=statusLine;
	}
	public Header[] getHeadersArray() 
	{
		return this.headers;
	}
	
	public ArrayList<Header> getHeadersArrayList() 
	{
	    ArrayList<Header> result_headers = new ArrayList<Header>();
	    for(Header h :headers)
	    {
	        result_headers.add(h);
	    }
	    return result_headers;
	}
	
	public ArrayList<Header> getHeaders(String fieldName) 
	{
	    ArrayList<Header> result_headers = new ArrayList<Header>();
	    for(Header h :headers)
	    {
	        // The match is case-sensitive, so asking for "content-type" does not find a
	        // "Content-Type" header.
	        if(h.getName().equals(fieldName))
	        {
	            result_headers.add(h);
	        }
	    }
	    return result_headers;
	}
	
	public String getBody()
	{
		return this.body;
	}
	
	public boolean isHeaderFieldNull()
	{
		return (headers.length==0);
	}
	
	public boolean isBodyNull() 
	{
		return (this.body==null);
	}
	
	public int getStatusCode() 
	{
		return this.statusCode;
	}
	
	public String getStatusLine() {
		return statusLine;
	}
	public HttpClient getClient() 
	{
		return client;
	}
	
	public void setClient(HttpClient client) 
	{
		this.client = client;
	}
}
