/*
 * Exchanges a SAML assertion for tokens in two blocking posts. verifyAssertion sends the SAML; the
 * authorization code is then read from a Set-Cookie header of the reply. That code and the
 * username are posted to the getAccessToken endpoint, whose JSON reply fills the result. Callers
 * set saml and username with setSamlAndUsername, then call execute, then read getResult. The code
 * is also pushed into LoginDataInterface before the token request. setAuthorized and
 * setUnauthorized are protected so subclasses such as AuthorizationWSO2 build the same result map.
 */
package com.selledor.ecodrive.authentication;

import android.content.Context;
import android.util.Log;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to perform an authorization in UCHome after the UConnect authentication.
 * Should only be used as the authorization task passed to LoginTask.
 * Subclasses of this class should exist, if multiple authorizations will be managed in the app.
 */
public class Authorization {
	
	/**
	 * RESULT_KEY_USERNAME is the only one of these keys written on success; the token fields use
	 * their JSON names as keys.
	 */
	public static final String RESULT_KEY_RESPONSE = "response", RESULT_KEY_USERNAME = "username", RESULT_KEY_ERROR = "error description", RESULT_KEY_ERROR_CODE = "error code";
	
	private Context context;
	private HashMap<String, Object> resultMap;
	/**
	 * These fields are protected so a subclass can build its own requests from them.
	 */
	protected String saml, username;
	
	/**
	 * Reset to "" at the start of each OK reply; it stays null if the assertion call did not
	 * return 200.
	 */
	private String authorizationCode;

	public Authorization(Context c){
		context = c;
	}
	
	public Authorization setSamlAndUsername(String saml, String username) {
		this.saml = saml;
		this.username = username;
		
		return this;
	}
	
	public void execute(){
		verifyAssertion();
	}
	
	/*-----------------------------------------------------------------------------------------------
	 *------------------------------------*Perform Authorization*--------------------------------------
	 *-----------------------------------------------------------------------------------------------
	 *-----------------------------------------------------------------------------------------------*/

	private void verifyAssertion() {
		MessageUtility.inlineDebug("LOGIN", "----------------- VERIFY ASSERTION -----------------");
		SyncRequest request = new SyncRequest();

		CustomResponse response = request.post(EndpointManager.getInstance().getUrl("verifyAssertion"),
				"SAMLResponse", saml)
				.execute();

		onAuthorizationCodeRetrieved(response);
	}
	
	public void onAuthorizationCodeRetrieved(CustomResponse response){
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			authorizationCode = "";

			// Every Set-Cookie header is scanned and the last matching one wins. For example,
			// "iPlanetDirectoryPro=ABC; Domain=.idp-provider.example; Path=/" splits on ';' to
			// "iPlanetDirectoryPro=ABC" and then on '=' to "ABC". Any further '=' inside the value
			// cuts it short.
			Header[] header = response.getHeaders("Set-Cookie").toArray(new Header[0]);
			for (Header h : header) {
				String value = h.getValue();
				if (value.contains("iPlanetDirectoryPro") && value.contains("Domain=.idp-provider.example")) {
					String part1 = value.split(";")[0];
					String part2 = part1.split("=")[1];
					authorizationCode = part2;
				}
			}

			if (!authorizationCode.isEmpty()) {
				// The code is stored globally before the token request, which lets
				// saveLoginDataIntoDbHandler persist it later.
				LoginDataInterface.getInstance().setAuthorizationCode(authorizationCode);
				getAccessToken(authorizationCode);
			} else {
				setUnauthorized(response, context.getString(R.string.ecodrive_Error_parsing_authorization_code));
			}
		} else {
			setUnauthorized(response, context.getString(R.string.ecodrive_Error_generic_authorization));
		}
	}
	
	private void getAccessToken(String authorizationCode) {
		MessageUtility.inlineDebug("LOGIN", "----------------- GET ACCESS TOKEN -----------------");
		SyncRequest request = new SyncRequest();

		CustomResponse response = request.post(EndpointManager.getInstance().getUrl("getAccessToken"),
				"grant_type", "password",
				"username", username,
				"tokenid", authorizationCode)
				.execute();

		onTokenRetrieved(response);
	}
	
    private void onTokenRetrieved(CustomResponse response){
    	if(response.getStatusCode()==HttpStatus.SC_OK){
			String content = response.getBody();

    		try{
    			JSONObject jsonObject = new JSONObject(content);
    			// The remaining getString calls throw JSONException if any of the four other
    			// fields is absent, and that lands in the parse-error branch.
    			if(jsonObject.has("access_token")){
    				HashMap<String,Object> map = new HashMap<String, Object>();
					String access_token = jsonObject.getString("access_token");
					String token_type = jsonObject.getString("token_type");
					String expires_in = jsonObject.getString("expires_in");
					String refresh_token = jsonObject.getString("refresh_token");
					String encrypted_token = jsonObject.getString("encrypted_token");
					map.put("access_token", access_token);
					map.put("token_type", token_type);
					map.put("expires_in", expires_in);
					map.put("refresh_token", refresh_token);
					map.put("encrypted_token", encrypted_token);
					
					setAuthorized(map);
    			} else{
    				// Without access_token, a missing error_description also throws JSONException,
    				// which gives the parse-error message.
    				String errorMessage = jsonObject.getString("error_description");
					setUnauthorized(response, errorMessage);
    			}
    		} catch(JSONException e){
				setUnauthorized(response, context.getString(R.string.ecodrive_Error_parsing_token));
    		}
    	} else{
			setUnauthorized(response, context.getString(R.string.ecodrive_Error_generic_authorization));
    	}
    }
    
    public String getAuthorizationCode() {
		return authorizationCode;
	}
    
    /**
     * The caller's map itself becomes the result, with username added, so later changes to that
     * map show in getResult.
     */
    protected void setAuthorized(HashMap<String, Object> result){
    	this.resultMap = result;
    	this.resultMap.put(RESULT_KEY_USERNAME, username);
    }
    
    /**
     * All three failure paths end here; each call replaces any earlier result with the error
     * description, the raw response and the username.
     */
    protected void setUnauthorized(CustomResponse response, String errorMessage){
    	MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "CODE:" + response.getStatusCode(), false, Log.ERROR);
		MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "STATUS LINE:" + response.getStatusLine(), false, Log.ERROR);
		MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "BODY:" + response.getBody(), false, Log.ERROR);
    	
    	resultMap = new HashMap<String, Object>();
    	resultMap.put(RESULT_KEY_ERROR, errorMessage);
    	resultMap.put(RESULT_KEY_RESPONSE, response);
    	resultMap.put(RESULT_KEY_USERNAME, username);
    }

	public HashMap<String, Object> getResult() {
		return resultMap;
	}
    
}
