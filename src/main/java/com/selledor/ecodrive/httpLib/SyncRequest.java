/*
 * Blocking counterpart of Request: a builder call (post or get) stores one request, optional
 * header and client settings adjust it, and execute runs it on the calling thread and returns a
 * CustomResponse. An invalid URL is not rejected but replaced with an empty one, so any failure
 * only appears when execute runs. execute sets 30-second connect and read timeouts and maps IO and
 * illegal-state errors to ERROR_STATUS_CODE with a fixed retry message. It blocks until the whole
 * body has been read.
 */
package com.selledor.ecodrive.httpLib;

import com.torlelor.uc.httpLib.UCHeader;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.util.Validator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SyncRequest 
{ 
	private  HttpClient client;
	private  HttpRequestBase baseRequest;
	/**
	 * The status reported whenever execute catches an exception; no real HTTP response carries
	 * code 0.
	 */
	public static final int ERROR_STATUS_CODE=0;
	private boolean retainClient;
	/**
	 * Milliseconds, so 30,000 equals 30 seconds; it is used for both the connect timeout and the
	 * socket read timeout.
	 */
	private final int REQUEST_TIMEOUT = 30*1000;

	public SyncRequest()
	{
		this.retainClient=false;
	}

	public SyncRequest post(String url, String... params)
	{
		String realUrl="";
		// An invalid URL becomes "", so the request object is still built and any error surfaces
		// in execute.
		if (!Validator.isValidUrl(url)) {
			realUrl = "";
		} else
		{
			realUrl=url;
		}
		
		HttpPost post=new HttpPost(realUrl);
		post.setHeader("Content-Type","application/x-www-form-urlencoded");

		try {
			// With no values the POST carries no entity. Otherwise values pair as name, value, and
			// an odd count throws ArrayIndexOutOfBoundsException.
			if(params.length>0)
			{
				ArrayList<NameValuePair> p=new ArrayList<NameValuePair>();
			
				for (int i = 0; i < params.length; i+=2) 
				{
					p.add(new BasicNameValuePair(params[i], params[i+1]));
				}
				post.setEntity(new UrlEncodedFormEntity(p, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) 
		{
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR","UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		this.baseRequest = post;
		return this;
	}
	
	public SyncRequest post(String url, StringEntity body)
	{
		String realUrl="";
		if (!Validator.isValidUrl(url)) {
			realUrl = "";
		} else
		{
			realUrl=url;
		}
		HttpPost post = new HttpPost(realUrl);
		// A null body leaves the POST without an entity.
		post.setEntity(body);
		this.baseRequest = post;
		return this;
	}
	
	public SyncRequest get(String url)
	{
		String realUrl="";
		if (!Validator.isValidUrl(url)) {
			realUrl = "";
		} else
		{
			realUrl=url;
		}
		this.baseRequest = new HttpGet(realUrl);
		return this;
	}
	
	/**
	 * Does nothing if no builder ran yet; the array itself must be non-null because it is iterated
	 * directly, and each header replaces one of the same name.
	 */
	public SyncRequest setHeaders(UCHeader[] headers) 
	{
		HttpRequestBase baseRequest = this.baseRequest;
	    if(baseRequest!=null)
	    {
	        for(UCHeader header : headers)
	        {
	            baseRequest.setHeader(header.getName(), header.getValue());
	        }
	    }
	    return this;
	}
	
	public SyncRequest trustAllCerts()
	{
		MessageUtility.inlineDebug("trustAllCerts-eco","trustAllCerts skipped - prod mode enabled");
		return this;
	}
	
	public SyncRequest reuseClient(HttpClient client)
	{
		this.client = client;
		return this;
	}
	
	public SyncRequest retainClient(boolean enable)
	{
		this.retainClient = enable;
		return this;
	}
	
	/**
	 * A builder method must run first, because baseRequest is dereferenced without a null check
	 * before the try catches anything.
	 */
	public CustomResponse execute()
	{
		if (this.client == null)
		{
			this.client = AndroidHttpClient.newInstance("Android");
		}
		
		CustomResponse response = null;
		try
		{
		
			// Timeouts are set on the request's own params, so they apply even when a reused
			// client has different defaults.
			HttpParams httpParameters = baseRequest.getParams();
			int timeoutConnection = REQUEST_TIMEOUT;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = REQUEST_TIMEOUT;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			HttpResponse r = client.execute(baseRequest);
			HttpEntity entity = r.getEntity();
			String b = "";
			if (entity != null)
			{
				b = EntityUtils.toString(entity);
			}
			
			Header[] headers = r.getAllHeaders();
			StatusLine status = r.getStatusLine();
			// If no status line is present, the response reports code 0 and the literal text
			// "null".
			int statusCode = 0;
			String statusLine = "null";
			if (status != null)
			{
				statusCode = status.getStatusCode();
				statusLine = status.getReasonPhrase();
			}
			
			response = new CustomResponse(statusCode,
					statusLine, headers,b);
			if (this.retainClient)
				response.setClient(this.client);
		}
		catch (IOException e)
        {
            // The status line carries the exception class name, while the body is a fixed
            // user-facing message.
            response = new CustomResponse(ERROR_STATUS_CODE, MessageUtility.getExceptionClassName(e), new Header[0],"An error occurred during the request. Please retry");
        } catch (IllegalStateException e)
        {
            response = new CustomResponse(ERROR_STATUS_CODE, MessageUtility.getExceptionClassName(e), new Header[0],"An error occurred during the request. Please retry");
        } finally 
        {
            // Unless retainClient is enabled, an AndroidHttpClient is closed after every execute,
            // including one given to reuseClient.
            if (!this.retainClient && this.client.getClass().equals(AndroidHttpClient.class))
            {
                ((AndroidHttpClient)this.client).close();
                // Clearing the field makes a later execute on the same object create a fresh
                // client instead of using the closed one.
                this.client = null;
            }
        }
		return response;
	}
}
