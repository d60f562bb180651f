/*
 * Performs a blocking two-step form login. It fetches the federation login page, cuts the form's
 * action path out of the HTML, and posts the stored credentials to that path on the same HTTP
 * client. It then scrapes the SAMLResponse value out of the returned page. execute runs the whole
 * chain on the calling thread, so setCredentials must come first, and getResult returns null until
 * execute has finished. Each handler either starts the next request or ends in setAuthenticated or
 * setUnauthenticated, and each of those replaces resultMap with a new map.
 */
package com.selledor.ecodrive.authentication;

import android.content.Context;
import android.util.Log;

import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

/**
 * Class used to perform an authentication in the native login process with UConnect. 
 * Should only be used as the authentication task passed to LoginTask.
 * Subclasses of this class should exist, if multiple authentications will be managed in the app.
 */
public class Authentication {
	
	/**
	 * Keys of the result map. On success the map holds only saml and username. On failure it holds
	 * the raw response, errorDescription and username, and the presence of errorDescription is
	 * what LoginHelper treats as a failed login.
	 */
	public static final String RESULT_KEY_SAML = "saml", RESULT_KEY_RESPONSE = "response", RESULT_KEY_USERNAME = "username", RESULT_KEY_ERROR_MESSAGE = "errorDescription";
	
	private Context context;
	private String username, password;
	private HashMap<String, Object> resultMap;
	
	public Authentication(Context c){
		this.context = c;
	}
	
	public Authentication setCredentials(String username, String password){
		this.username = username;
		this.password = password;
		
		return this;
	}
	
	public void execute(){
		getLoginPage();
	}
	
	/*-----------------------------------------------------------------------------------------------
	 *--------------------------------------*Perform Authentication*------------------------------------
	 *-----------------------------------------------------------------------------------------------
	 *-----------------------------------------------------------------------------------------------*/
	
	private void getLoginPage(){
		MessageUtility.inlineDebug("LOGIN", "----------------- GET LOGIN PAGE -----------------");
		MessageUtility.inlineDebug("LOGIN", "URL:" + EndpointManager.getInstance().getUrl("federationLoginPage"));
		// retainClient(true) keeps the client reachable through response.getClient(), which
		// getSaml reuses so the credential post runs on the same client as the page fetch.
		SyncRequest request = new SyncRequest()
									.retainClient(true)
									.get(EndpointManager.getInstance().getUrl("federationLoginPage"));
		
		CustomResponse result = request.execute();
		
		onLoginPageRetrieved(result);
	}
	
	private void onLoginPageRetrieved(CustomResponse response){
		if(response.getStatusCode() == HttpStatus.SC_OK){
			String content = response.getBody();
			//Get URL after "action=" attribute of form
			if(content.contains("action=\"/idp/")) {
				// lastIndexOf finds the 'a' of the last action="/idp/ occurrence, and adding 8
				// skips the 8 characters of action=" so the cut starts at "/idp/". Exactly 41
				// characters are taken from there, so a body with fewer characters left after that
				// point throws StringIndexOutOfBoundsException.
				int start = 8;
				int index = content.lastIndexOf("action=\"/idp/") + start;
				int end = index + 41;
				String stringUrl = content.substring(index, end);
				
				// The last character of the federation base URL is dropped because the extracted
				// path already starts with '/'. For example, a base ending in "/" joined with
				// "/idp/..." yields a single slash.
				getSaml(DomainManager.getURL("federation_chrysler").substring(0, DomainManager.getURL("federation_chrysler").length()-1)+stringUrl, response.getClient());
			} else{
				setUnauthenticated(response, context.getString(R.string.ecodrive_Error_parsing_login_form));
			}
		}
		else{
			setUnauthenticated(response, context.getString(R.string.ecodrive_Error_generic_authentication));
		}
	}
	
	private void getSaml(String stringUrl, HttpClient client){
		MessageUtility.inlineDebug("LOGIN", "----------------- GET SAML -----------------");
		MessageUtility.inlineDebug("LOGIN", "URL:" + stringUrl);
		SyncRequest request = new SyncRequest()
									.reuseClient(client);
		
		// The form fields pf.username, pf.pass and pf.ok are sent as name/value pairs in that
		// order.
		CustomResponse result = request.post(stringUrl,
				"pf.username", username,
				"pf.pass", password,
				"pf.ok", "clicked").execute();
		
		onSamlRetrieved(result);
	}
	
	private void onSamlRetrieved(CustomResponse response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String content = response.getBody();
			if (content.contains("SAMLResponse")) {
				// The code searches backwards from the first SAMLResponse for the '<' that opens
				// its tag, then finds value=" after it and adds 7 to skip those 7 characters. For
				// example, <input name="SAMLResponse" value="XYZ"/> yields XYZ.
				int tagIdx = content.lastIndexOf("<", content.indexOf("SAMLResponse"));
				String part = content.substring(content.indexOf("value=\"", tagIdx) + 7);
				String saml = part.substring(0, part.indexOf("\""));

				// An empty value attribute counts as a failure, not a login.
				if (saml.isEmpty()) {
					setUnauthenticated(response, context.getString(R.string.ecodrive_IAM_ERR_M_0000));
				} else {
					setAuthenticated(saml);
				}
			} else {
				// This generic message is kept when no #Ping-Msg# marker is found in the page.
				String errorMessage = context.getString(R.string.ecodrive_IAM_ERR_M_0000);

				int beforeErrorCodeIndex = content.indexOf("<div>#Ping-Msg#");
				// A marker found at index 0 does not pass the > 0 check.
				if (beforeErrorCodeIndex > 0) {
					// The marker "<div>#Ping-Msg#" is 15 characters long and the cut ends at
					// offset 19, so the error code is the 4 characters after the marker.
					String errorCode = content.substring(beforeErrorCodeIndex + "<div>#Ping-Msg#".length(), beforeErrorCodeIndex + 19);
					MessageUtility.inlineDebug("LOGIN_ERROR", errorCode);

					errorMessage = Functions.getPINGErrorDescription(context, errorCode);
				} else {
					beforeErrorCodeIndex = content.indexOf("<h1>#Ping-Msg#");
					if (beforeErrorCodeIndex > 0) {
						// The marker here is 14 characters and the cut ends at offset 18, so it
						// again reads a 4-character code.
						String errorCode = content.substring(beforeErrorCodeIndex + "<h1>#Ping-Msg#".length(), beforeErrorCodeIndex + 18);
						MessageUtility.inlineDebug("LOGIN_ERROR", errorCode);

						errorMessage = Functions.getPINGErrorDescription(context, errorCode);
					} else {
						beforeErrorCodeIndex = content.indexOf("<title>#Ping-Msg#");
						if (beforeErrorCodeIndex > 0) {
							// The marker here is 17 characters and the cut ends at offset 21, so
							// it again reads a 4-character code.
							String errorCode = content.substring(beforeErrorCodeIndex + "<title>#Ping-Msg#".length(), beforeErrorCodeIndex + 21);
							MessageUtility.inlineDebug("LOGIN_ERROR", errorCode);

							errorMessage = Functions.getPINGErrorDescription(context, errorCode);
						}
					}
				}
				setUnauthenticated(response, errorMessage);
			}
		} else {
			setUnauthenticated(response, context.getString(R.string.ecodrive_IAM_ERR_M_0000));
		}
	}

    private void setAuthenticated(String saml){
    	resultMap = new HashMap<String, Object>();
    	resultMap.put(RESULT_KEY_SAML, saml);
    	resultMap.put(RESULT_KEY_USERNAME, username);
    }
    
    /**
     * Before the failure map is built, the status code, status line and full body are logged at
     * error level.
     */
    private void setUnauthenticated(CustomResponse response, String errorMessage){
		MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "CODE:" + response.getStatusCode(), false, Log.ERROR);
		MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "STATUS LINE:" + response.getStatusLine(), false, Log.ERROR);
		MessageUtility.inlineDebug("LOGIN AUTHENTICATION", "BODY:" + response.getBody(), false, Log.ERROR);

		this.resultMap = new HashMap<String, Object>();
    	this.resultMap.put(RESULT_KEY_RESPONSE, response);
    	this.resultMap.put(RESULT_KEY_ERROR_MESSAGE, errorMessage);
    	this.resultMap.put(RESULT_KEY_USERNAME, username);
    }

	public HashMap<String, Object> getResult() {
		return resultMap;
	}
	
}
