/*
 * Replaces the parent's two-step flow with a single token request. It posts the SAML as a
 * saml2-bearer grant to the "token" endpoint, using a Basic Authorization header built from a
 * consumer key and secret read from Configuration in the constructor. The JSON reply is parsed
 * like the parent's token reply, plus fiat_id, and passed to the inherited setAuthorized or
 * setUnauthorized. Because execute is overridden, verifyAssertion never runs here, so
 * getAuthorizationCode stays null and LoginDataInterface gets no authorization code from this
 * class.
 */
package com.selledor.ecodrive.authentication;

import android.content.Context;
import android.util.Base64;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.SyncRequest;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Authorization, used to perform an authorization on the new WSO2 server.
 * Used instead of Authorization.class when calling LoginTask in the login process.
 */
public class AuthorizationWSO2 extends Authorization {

	/**
	 * Missing environment parameters become "" so that the Basic credential string never contains
	 * the text "null".
	 */
	private String consumerKey;
	private String consumerSecret;

	public AuthorizationWSO2(Context c) {
		super(c);
		updateConsumerKeyAndSecret();
	}

	private void updateConsumerKeyAndSecret() {
		consumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
		consumerSecret = Configuration.getInstance().getEnvironmentParameter("consumerSecret");

		if (consumerKey == null) {
			consumerKey = "";
		}
		if (consumerSecret == null) {
			consumerSecret = "";
		}
	}

	@Override
	public void execute() {
		MessageUtility.inlineDebug("LOGIN AUTHORIZATION", "Executing Authorization on WSO2");
		token();
	}

	private void token() {
		String encoded;
		try {
			// NO_WRAP keeps the Base64 output on one line without a trailing newline, which a
			// header value requires.
			encoded = new String(Base64.encode((consumerKey + ":" + consumerSecret).getBytes(), android.util.Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
			MessageUtility.printStackTrace(ignored);
			encoded = "";
		}

		String url = EndpointManager.getInstance().getUrl("token");
		SyncRequest request = new SyncRequest();

		String enc_saml = saml;

		try {
			enc_saml = URLEncoder.encode(saml, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// noop
		}

		// The SAML goes in the assertion field and the scope is sent as PRODUCTION, together with
		// the Basic header.
		CustomResponse response = request.post(url,
				"grant_type", "urn:ietf:params:oauth:grant-type:saml2-bearer",
				"assertion", saml,
				"scope", "PRODUCTION")
				.setHeaders(new UCHeader[]{new UCHeader("Authorization", "Basic " + encoded)})
				.execute();

		HashMap<String, Object> map = new HashMap<String, Object>();

		if (response.getStatusCode() == HttpStatus.SC_OK) {
			String content = response.getBody();
			try {
				JSONObject jsonObject = new JSONObject(content);
				// This check and the error check below run independently. If a body has both
				// fields, setUnauthorized runs last and its map replaces the success map.
				if (jsonObject.has("access_token")) {
					String access_token = jsonObject.getString("access_token");
					String token_type = jsonObject.getString("token_type");
					String expires_in = jsonObject.getString("expires_in");
					String refresh_token = jsonObject.getString("refresh_token");
					String encrypted_token = jsonObject.getString("encrypted_token");
					// fiat_id is required here; if it is absent, getString throws and the request
					// is reported as a token parse error.
					String fiat_id = jsonObject.getString("fiat_id");
					map.put("access_token", access_token);
					map.put("token_type", token_type);
					map.put("expires_in", expires_in);
					map.put("refresh_token", refresh_token);
					map.put("encrypted_token", encrypted_token);
					map.put("fiat_id", fiat_id);

					setAuthorized(map);
					MessageUtility.inlineDebug("FIAT_ID", "LOGGED FIAT ID: " + fiat_id);
				}

				if (jsonObject.has("error")) {
					String errorMessage = jsonObject.getString("error");
					setUnauthorized(response, errorMessage);
				}
			} catch (JSONException e) {
				// The application context from ApplicationContextProvider is used because the
				// context field in Authorization is private.
				setUnauthorized(response, ApplicationContextProvider.getContext().getString(R.string.ecodrive_Error_parsing_token));
			}
		} else {
			setUnauthorized(response, ApplicationContextProvider.getContext().getString(R.string.ecodrive_Error_generic_authorization));
		}
	}

}
