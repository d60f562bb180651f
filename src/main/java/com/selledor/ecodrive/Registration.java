/*
 * Lets the user sign up either by e-mail or through a social login. The e-mail path opens
 * WebViewRegistrationActivity directly with registration parameters. Each social button clears
 * cookies, checks for a data connection, and opens WebViewActivity for a result on a provider
 * login URL. onActivityResult takes the returned SAMLResponse, URL-encodes it and sends it through
 * NetworkService. On success it opens the same registration web view, adding the returned
 * IDSamlResponse to the parameters.
 */
package com.selledor.ecodrive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlelor.common.network.service.EndpointManager;
import com.selledor.ecodrive.model.service.authenticate.SSOSaveUserInfoSAMLRequest;
import com.selledor.ecodrive.model.service.authenticate.SSOSaveUserInfoSAMLResponse;
import com.torlelor.uc.network.ConnectivityChecker;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;
import com.webview.WebViewActivity;
import com.selledor.ecodrive.webview.WebViewRegistrationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * The handler, showProgress and hideProgress used below are inherited from EcoActivity.
 */
public class Registration extends EcoActivity {
	
	/**
	 * Holds a provider key string per social button, or empty after mail registration; it is set
	 * only after the login screen has been launched, so a failed connectivity check leaves it
	 * unchanged.
	 */
	private String socialProvider;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after super.onCreate, the layout and cookie removal
        // are skipped.
        if (isFinishing()) {
			return;
		}

        setContentView(R.layout.ecodrive_activity_register);

        // Clears cookies up front so any web view started from this screen begins without a
        // leftover session.
        deleteCookies();
    }
	
	/**
	 * Starts e-mail registration; the single View parameter matches the android:onClick signature.
	 */
	public void mailRegister(View v) {
		// Set parameters for mail registration
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The same three parameters are rebuilt in the social success path, which only adds
		// IDSamlResponse.
		parameters.put("OpType", "reg"); // registration from Mail or from social login (sign-up)
		parameters.put("ViewHeaderMessage", "0");
		// Locale.toString joins language and country with an underscore, e.g. "en_US".
		String language = Locale.getDefault().toString();
		parameters.put("Language", language);
		
		// Start mail registration
		Intent intent = new Intent(this, WebViewRegistrationActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("registrationEcoDrive"));
		// HashMap is Serializable, so the map travels through the Serializable putExtra overload.
		intent.putExtra("parameters", parameters);
		startActivity(intent);
		
		// Finishing here takes this screen off the back stack; overridePendingTransition after
		// finish sets the slide-in animation for the switch.
		finish();
		overridePendingTransition(R.anim.ecodrive_activity_in_right, R.anim.ecodrive_activity_out_left);
		
		socialProvider = "";
	}
	
	/**
	 * fbRegister
	 * Social authentication register method
	 * @param v
	 */
	public void fbRegister(View v){
		// Remove session cookies
		deleteCookies();
		
		// Check connection
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(this);
        // The cookies are already cleared before this check, so a failed check still wipes the
        // session but starts nothing.
        if (!connectivityChecker.isDataConnectionAvailable()) {
            showConnectionNotAvailableMessage();
            return;
        }
		// Start social registration
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("federationSocialLoginFacebook"));
		// Request code 0 is shared by every social button; onActivityResult does not look at it.
		startActivityForResult(intent, 0);
		
		socialProvider = "b2CSocialFacebookID";
	}
	
	/**
	 * Same flow as fbRegister; only the endpoint key and provider string differ.
	 */
	public void yahooRegister(View v){
		// Remove session cookies
		deleteCookies();
		
		// Check connection
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(this);
        if (!connectivityChecker.isDataConnectionAvailable()) {
            showConnectionNotAvailableMessage();
            return;
        }
		// Start social registration
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("federationSocialLoginYahoo"));
		startActivityForResult(intent, 0);

		
		socialProvider = "b2CSocialYahooID";
	}
	
	/**
	 * Same flow as fbRegister with the LinkedIn endpoint key.
	 */
	public void linkedinRegister(View v){
		// Remove session cookies
		deleteCookies();
		
		// Check connection
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(this);
        if (!connectivityChecker.isDataConnectionAvailable()) {
            showConnectionNotAvailableMessage();
            return;
        }
		// Start social registration
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("federationSocialLoginLinkedin"));
		startActivityForResult(intent, 0);

		
		socialProvider = "b2CSocialLinkedInID";
	}
	
	/**
	 * Same flow as fbRegister with the Twitter endpoint key.
	 */
	public void twitterRegister(View v){
		// Remove session cookies
		deleteCookies();
		
		// Check connection
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(this);
        if (!connectivityChecker.isDataConnectionAvailable()) {
            showConnectionNotAvailableMessage();
            return;
        }
		// Start social registration
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("federationSocialLoginTwitter"));
		startActivityForResult(intent, 0);

		
		socialProvider = "b2CSocialTwitterID";
	}
	
	/**
	 * Same flow as fbRegister with the federationSocialLoginPage endpoint key.
	 */
	public void googleRegister(View v){
		// Remove session cookies
		deleteCookies();
		
		// Check connection
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(this);
        if (!connectivityChecker.isDataConnectionAvailable()) {
            showConnectionNotAvailableMessage();
            return;
        }
		// Start social registration
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", EndpointManager.getInstance().getUrl("federationSocialLoginPage"));
		startActivityForResult(intent, 0);

		
		socialProvider = "b2CSocialGoogleID";
	}


	/**
     * showConnectionNotAvailableMessage Show a dialog or Toast because the
     * connection is not available
     */
    private void showConnectionNotAvailableMessage() {
        // The same text is written to the debug log and shown as a long toast.
        MessageUtility.inlineDebug("LOGIN", getResources().getString(R.string.ecodrive_HMI_TXT_1307));
        MessageUtility.showLongToast(getResources().getString(R.string.ecodrive_HMI_TXT_1307));
    }
	
	/**
	 * onActivityResult
	 * get called when the WebViewActivity finish
	 * get response from third party social authentication
	 * and start registration.
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Sets the animation for coming back from the login web view.
    	overridePendingTransition(R.anim.ecodrive_activity_open_scale, R.anim.ecodrive_slide_out_bottom);
    	
        super.onActivityResult(requestCode, resultCode, intent);
        MessageUtility.inlineDebug(getPackageName(),"RESULT");
        // Request and result codes are ignored; only the extras decide the path. A null intent or
        // bundle, or one with neither key, does nothing. "Error" is checked before "SAMLResponse".
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	MessageUtility.inlineDebug(getPackageName(),"RESULT "+bundle.containsKey("Error"));
                if (bundle.containsKey("Error")) {
                	MessageUtility.inlineDebug("LOGIN","Social login failed. No SAML retrieved.", false, Log.ERROR);
                	// Clearing cookies after a failed login lets the next attempt start fresh.
                	deleteCookies();
                } else if (bundle.containsKey("SAMLResponse")) {
                    final String samlResponse = bundle.getString("SAMLResponse");
                    // The progress indicator is shown through the handler before the network
                    // request is built.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        	showProgress(null);
                        }
                    });

                	// Get saml response to send to eco-service
        			NetworkService networkService = NetworkService.getInstance();
            		SSOSaveUserInfoSAMLRequest request = new SSOSaveUserInfoSAMLRequest();
            		
            		try {
						// UTF-8 support is guaranteed by the Java platform, so the catch handles
						// only the checked exception; encoding turns e.g. "a+b=" into "a%2Bb%3D".
						String encoded = URLEncoder.encode(samlResponse, "UTF-8");
						
						request.setSamlResponse(encoded);
					} catch (UnsupportedEncodingException e) {
						MessageUtility.printStackTrace(e);
					}
            		// The listener must be attached before executeRequest so that every outcome
            		// reaches one of these four callbacks.
            		request.setListener(new NetworkServiceListener<SSOSaveUserInfoSAMLResponse>() {
                        @Override
                        public void requestPerformed(SSOSaveUserInfoSAMLResponse performedRequest) {
                        	MessageUtility.inlineDebug(getPackageName(), "AUTHENTICATE PERFORMED");
                            
                            // Set parameters for social registration
    						HashMap<String, String> parameters = new HashMap<String, String>();
    						parameters.put("OpType", "reg"); // registration from Social network
    						parameters.put("ViewHeaderMessage", "0");
    						String language = Locale.getDefault().toString();
    						parameters.put("Language", language);
    						// The id from the saved SAML user info links the registration form to
    						// the social login just stored.
    						parameters.put("IDSamlResponse", performedRequest.getSamlUserInfo().getIdDB());
    						
    						// Start social registration
    						Intent intent = new Intent(Registration.this, WebViewRegistrationActivity.class);
    						intent.putExtra("url", EndpointManager.getInstance().getUrl("registrationEcoDrive"));
    						intent.putExtra("parameters", parameters);
    						startActivity(intent);
    						// On success the activity finishes instead of hiding the progress
    						// indicator.
    						finish();
    						overridePendingTransition(R.anim.ecodrive_activity_in_right, R.anim.ecodrive_activity_out_left);
                        }

                        @Override
                        public void requestFailed(int code) {
                            Utils.d("AUTHENTICATE FAILED");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                	hideProgress();
                                }
                            });
                        }

                        @Override
                        public void requestFailed(Throwable t) {
                            Utils.d("AUTHENTICATE FAILED");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                	hideProgress();
                                }
                            });
                        }

                        @Override
                        public void requestFault(Fault fault) {
                            Utils.d("AUTHENTICATE FAULT: " + fault.getFault());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                	hideProgress();
                                }
                            });
                        }
                    });

        			// Sends the SAML request; its outcome arrives only through the listener above.
        			networkService.executeRequest(request);
                }
            }
        }
    }
    
    /**
     * deleteCookies
     * remove session cookies
     */
    private void deleteCookies() {
    	MessageUtility.inlineDebug("ACTIVITY","Error - deleting cookies...");
    	// CookieSyncManager.createInstance is called before CookieManager.getInstance, which older
    	// Android versions require.
    	CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie removes every cookie in the web view store, session and persistent
        // alike.
        cookieManager.removeAllCookie();
    }

}
