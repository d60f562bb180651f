package com.torlelor.uc.mycar.backend.httpLib;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.httpLib.UCHeader;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP request (get or post, then headers, then execute) answering a CustomResponse; a
 * request that fails before any reply answers status 0.
 */
public class SyncRequest {

	public static final int ERROR_STATUS_CODE = 0;
	private static final int REQUEST_TIMEOUT = 30 * 1000;

	private HttpRequestBase baseRequest;

	public SyncRequest() {
	}

	public SyncRequest post(String url, StringEntity body) {
		HttpPost post = new HttpPost(url);
		post.setEntity(body);
		this.baseRequest = post;
		return this;
	}

	public SyncRequest get(String url) {
		this.baseRequest = new HttpGet(url);
		return this;
	}

	public SyncRequest setHeaders(UCHeader[] headers) {
		if (baseRequest != null) {
			for (UCHeader header : headers) {
				baseRequest.setHeader(header.getName(), header.getValue());
			}
		}
		return this;
	}

	public CustomResponse execute() {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), REQUEST_TIMEOUT);
		try {
			HttpResponse r = client.execute(baseRequest);
			HttpEntity entity = r.getEntity();
			String body = entity != null ? EntityUtils.toString(entity) : "";
			return new CustomResponse(r.getStatusLine().getStatusCode(), r.getStatusLine().getReasonPhrase(), r.getAllHeaders(), body);
		} catch (IOException | IllegalStateException e) {
			Log.e(SyncRequest.class.getSimpleName(), "execute: " + e.getMessage());
			return new CustomResponse(ERROR_STATUS_CODE, e.getClass().getSimpleName(), new Header[0], "An error occurred during the request. Please retry");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
