/*
 * Builds one HTTP request through chained calls, runs it off the UI thread as an Android
 * AsyncTask, and passes a CustomResponse to the listener on the UI thread. A method builder (post,
 * put, jsonPost, soapPost, delete or get) stores the request only if Validator accepts the URL.
 * Optional header, dialog and client settings follow, and then execute. doInBackground creates a
 * client if none was supplied and turns both success and network failure into a CustomResponse,
 * using status 0 for failures. setHeaders must follow a method builder, because it does nothing
 * while no request is stored.
 */
package com.selledor.ecodrive.httpLib;

import com.torlelor.uc.httpLib.UCHeader;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.common.util.Validator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Request extends AsyncTask<String, Void, Object> {

	/**
	 * This flag is read in both onPreExecute and onPostExecute, so set it before execute; the
	 * dialog is created only when the flag is true at pre-execute time.
	 */
	private boolean enableDialog;
	private ProgressDialog dialog;
	private HttpClient client;
	private HttpRequestBase request;
	private RequestListener listener;
	private String operationName;
	private boolean saveTimingToDB;
	private CipherDBHandler dbHandler;
	/**
	 * When true, the client stays open after the run and is attached to the response, so a later
	 * request can hand it back through reuseClient.
	 */
	private boolean retainClient = false;
	private Context context;

	public Request setListener(RequestListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Defaults are no dialog and timing off; the context is used only to build the progress
	 * dialog.
	 */
	public Request(RequestListener listener, Context c) {
		enableDialog = false;
		operationName = "unnamed operation";
		saveTimingToDB = false;
		this.listener = listener;
		this.context = c;
		dbHandler = CipherDBHandler.getInstance();

	}

	/**
	 * The values are read as alternating name and value, so ("a","1","b","2") sends a=1&b=2. The
	 * count must be even: with three values, i=2 reads params[3] and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Request post(String url, String... params) {
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		MessageUtility.inlineDebug("params", "params length:" + params.length);
		if (params != null) {
			for (int i = 0; i < params.length; i += 2) {
				p.add(new BasicNameValuePair(params[i], params[i + 1]));
				Functions.printLongLog("params",
						params[i] + "=" + params[i + 1]);
			}
		}
		return post(url, p);

	}

	/**
	 * An invalid URL leaves the stored request unchanged, null if nothing was built yet, and
	 * doInBackground then answers with the "RequestNull" response without using the network.
	 */
	public Request post(String url, ArrayList<NameValuePair> p) {
		try {

			if (Validator.isValidUrl(url)) {
				HttpPost post = new HttpPost(url);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				// UrlEncodedFormEntity percent-encodes names and values as UTF-8, so "x y" is sent
				// as "x+y".
				post.setEntity(new UrlEncodedFormEntity(p, "UTF-8"));
				this.request = post;
			}

		} catch (UnsupportedEncodingException e) {
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR",
					"UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		return this;
	}
	
	/**
	 * The pairs are joined as name=value&name=value with no percent-encoding, so [a=1, b=x y]
	 * gives the body "a=1&b=x y". An empty list sends an empty body.
	 */
	public Request postNotUrlEncoded(String url, ArrayList<NameValuePair> p) {
		try {

			if (Validator.isValidUrl(url)) {
				HttpPost post = new HttpPost(url);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				
				String postString = "";
				for (int i = 0; i < p.size(); i++) {
					NameValuePair pair = p.get(i);
					if (i == p.size() - 1)
						postString = postString.concat(pair.getName() + "="
								+ pair.getValue());
					else
						postString = postString.concat(pair.getName() + "="
								+ pair.getValue() + "&");

				}
				// The single-argument StringEntity uses its default charset, not the UTF-8 passed
				// in the encoded variants.
				StringEntity newEntity = new StringEntity(postString);
				post.setEntity(newEntity);
				
				this.request = post;
			}

		} catch (UnsupportedEncodingException e) {
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR",
					"UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		return this;
	}

	/**
	 * Same alternating name/value rule as post, so an odd number of values throws here as well.
	 */
	public Request put(String url, String... params) {
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		MessageUtility.inlineDebug("params", "params length:" + params.length);
		for (int i = 0; i < params.length; i += 2) {
			p.add(new BasicNameValuePair(params[i], params[i + 1]));
			Functions.printLongLog("params",
					params[i] + "=" + params[i + 1]);
		}

		return put(url, p);

	}

	public Request put(String url, ArrayList<NameValuePair> p) {
		try {

			if (Validator.isValidUrl(url)) {
				HttpPut put = new HttpPut(url);
				put.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				put.setEntity(new UrlEncodedFormEntity(p, "UTF-8"));
				this.request = put;
			}

		} catch (UnsupportedEncodingException e) {
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR",
					"UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		return this;
	}

	/**
	 * The pairs go into a HashMap, so a repeated name keeps only its last value and key order is
	 * not preserved. ("id","7") becomes {"id":"7"}, and every value is a JSON string.
	 */
	public Request jsonPost(String url, String... params) {
		try {

			HashMap<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < params.length; i += 2) {
				map.put(params[i], params[i + 1]);
			}

			if(Validator.isValidUrl(url))
			{
				HttpPost post = new HttpPost(url);
				post.setHeader("Content-Type","application/json");
				post.setHeader("Media-Type", "application/json");
				JSONObject json = new JSONObject(map);

				post.setEntity(new StringEntity(json.toString(), "UTF-8"));
				this.request = post;
			}


		} catch (UnsupportedEncodingException e) {
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR",
					"UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		return this;
	}

	/**
	 * The body is sent unchanged, labelled text/plain, in the StringEntity default charset.
	 */
	public Request soapPost(String url, String soapBody) {
		try {

			if (Validator.isValidUrl(url)) {
				HttpPost post = new HttpPost(url);
				post.setHeader("Content-Type", "text/plain");
				StringEntity body = new StringEntity(soapBody);
				post.setEntity(body);
				this.request = post;
			}

		} catch (UnsupportedEncodingException e) {
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("ERROR",
					"UnsupportedEncodingException during post request", false, Log.ERROR);
		}
		return this;
	}

	/**
	 * Requires a non-null entity; no Content-Type header is set here, so whatever the entity
	 * carries is used.
	 */
	public Request post(String url, StringEntity body) {
		if (Validator.isValidUrl(url) && body != null) {
			HttpPost post = new HttpPost(url);
			post.setEntity(body);
			this.request = post;

		}
		return this;
	}

	public Request delete(String url) {
		if (Validator.isValidUrl(url)) {
			HttpDelete del = new HttpDelete(url);
			this.request = del;
		}

		return this;
	}

	public Request get(String url) {
		if (Validator.isValidUrl(url)) {
			this.request = new HttpGet(url);
		}
		return this;
	}

	/**
	 * setHeader replaces any existing header of the same name, so a caller's Content-Type
	 * overrides the one the builder set.
	 */
	public Request setHeaders(UCHeader[] headers) {
		if (this.request != null && headers != null) {
			for (UCHeader header : headers) {
				// skip headers containing line breaks (header injection)
				if (header.getName().indexOf('\n') == -1
						&& header.getName().indexOf('\r') == -1
						&& header.getValue().indexOf('\n') == -1
						&& header.getValue().indexOf('\r') == -1)
					this.request.setHeader(header.getName(), header.getValue());
			}
		}
		return this;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		MessageUtility.inlineDebug("LOGIN", "onCancelled()");
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		MessageUtility.inlineDebug("LOGIN", "onCancelled(result)");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (enableDialog) {
			dialog = new ProgressDialog(context);
			dialog.setTitle("Request");
			dialog.setMessage("Performing Request");
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
			// instead of onPostExecute, so the listener learns of the cancellation only through
			// onRequestCancelled.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Request.this.cancel(true);
							Request.this.setRequestCancelled();
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * An IllegalArgumentException from the listener is logged and swallowed so the button handler
	 * can still dismiss the dialog.
	 */
	private void setRequestCancelled() {
		try {
			listener.onRequestCancelled();
		} catch (IllegalArgumentException e) {
			MessageUtility.printStackTrace(e);
		}
	}

	@Override
	protected Object doInBackground(String... params) {

		// client
		if (client == null) {
			// A client is created only when reuseClient supplied none, and the finally block
			// closes it again unless retainClient is set.
			client = AndroidHttpClient.newInstance("Android");
		}

		CustomResponse response;

		if (request == null) {
			response = new CustomResponse(0, "RequestNull", new Header[0],
					"Request must not be null");
			return response;
		}

		// Exact class comparison, so only a plain HttpPost is logged, never a subclass.
		if (this.request.getClass() == HttpPost.class)
			Functions.printPostRequest((HttpPost)request);

		try {
			final HttpResponse r = client.execute(request);

			Header[] headerArray = r.getAllHeaders();
			int statusCode  = r.getStatusLine().getStatusCode();
			String statusLine = r.getStatusLine().getReasonPhrase();
			
			// The whole entity is read into a string, and a missing entity yields "", so a
			// successful response never has a null body.
			String b = r.getEntity() != null ? EntityUtils.toString(r.getEntity()) : "";
			response = new CustomResponse(statusCode,
					statusLine, headerArray,
					b);

			if (this.retainClient)
				response.setClient(this.client);

		} catch (ClientProtocolException e) 
		{
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("HTTPREQUEST","Error during Requesto to " + this.request.getURI(),false, Log.ERROR);
			// Failures use status 0, the exception kind as the status line and the exception class
			// name as the body; listeners recognise failure by the 0 code.
			response = new CustomResponse(0, "ClientProtocolException", new Header[0],
					MessageUtility.getExceptionClassName(e));
		} catch (IOException e) 
		{
			MessageUtility.printStackTrace(e);
			MessageUtility.inlineDebug("HTTPREQUEST","Error during Requesto to " + this.request.getURI(),false, Log.ERROR);
			response = new CustomResponse(0, "IOException", new Header[0],
					MessageUtility.getExceptionClassName(e));
		} finally {
			// Any AndroidHttpClient is closed after each run, including one passed to reuseClient,
			// unless retainClient is enabled.
			if (!this.retainClient && client.getClass().equals(AndroidHttpClient.class))
				((AndroidHttpClient) client).close();
		}

		return response;

	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);

		if (enableDialog) {
			// The dialog exists only if enableDialog was true when onPreExecute ran.
			dialog.dismiss();
		}

		// The cast always succeeds, because every path of doInBackground returns a CustomResponse.
		CustomResponse res = (CustomResponse) response;

		listener.onRequestFinished(res);

	}

	/**
	 * This only writes a debug message and changes no client setting.
	 */
	public Request trustAllCerts() {
		MessageUtility.inlineDebug("trustAllCerts-eco",
				"trustAllCerts skipped - prod mode enabled");

		return this;
	}

	/**
	 * Pairs with retainClient on an earlier request, whose CustomResponse.getClient returns the
	 * client that was left open.
	 */
	public Request reuseClient(HttpClient client) {
		this.client = client;
		return this;
	}

	public Request retainClient(boolean enable) {
		this.retainClient = enable;
		return this;
	}

	public Request enableDialog(boolean enable) {
		this.enableDialog = enable;
		return this;
	}

	/**
	 * Enables Timing to DB
	 */
	public Request enableTimingToDB(boolean enable, String operationName) {

		this.saveTimingToDB = enable;
		this.operationName = operationName;

		return this;
	}
}
