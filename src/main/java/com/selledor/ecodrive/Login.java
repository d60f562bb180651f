/*
 * Drives the sign-in screen. A user either types an email and password, which a background
 * LoginTask runs through an authentication and then an authorization step, or picks a social
 * provider, whose web view returns a base64 SAML response that feeds the authorization step alone.
 * Both paths end in handleLoginResult, which either reports through error() or stores the returned
 * tokens in the LoginDataInterface singleton and calls startHomeActivity. That starts a chain of
 * network requests (token validation, user lookup, optionally a fleet login), each ending in the
 * car screen, a registration web view or an error dialog. At start-up, checkRememberMe can skip
 * the form when the encrypted store holds tokens that are not yet expiring.
 */
package com.selledor.ecodrive;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlelor.common.CipherDBHandlerInterface;
import com.torlelor.common.UserDataInterface;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.SAML.SAMLParser;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.authentication.Authentication;
import com.selledor.ecodrive.authentication.Authorization;
import com.selledor.ecodrive.authentication.AuthorizationWSO2;
import com.selledor.ecodrive.authentication.Credentials;
import com.selledor.ecodrive.authentication.LoginHelper;
import com.selledor.ecodrive.authentication.LoginTask;
import com.selledor.ecodrive.location.LocationService;
import com.selledor.ecodrive.model.service.authenticate.SSOValidateTokenRequest;
import com.selledor.ecodrive.model.service.authenticate.SSOValidateTokenResponse;
import com.selledor.ecodrive.model.service.fleet.AuthenticateFleetUserRequest;
import com.selledor.ecodrive.model.service.fleet.AuthenticateFleetUserResponse;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.torlelor.uc.network.ConnectivityChecker;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.torlelor.uc.registration.User;
import com.selledor.ecodrive.ui.ValidationDialog;
import com.selledor.ecodrive.ui.listener.ValidationDialogListener;
import com.selledor.ecodrive.util.EcoDriveFileUtils;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;
import com.webview.WebViewActivity;
import com.selledor.ecodrive.webview.WebViewRegistrationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Login screen with credential, fleet and social login.
 */
public class Login extends EcoActivity {

  /**
   * Dialog id for the validation dialog shown to an unverified account; onPrepareDialog fills it
   * with the auth token from the args bundle and wires its tap listener.
   */
  private static final int DIALOG_VALIDATION_FOR_RETAIL_USER = 1;

  /**
   * Dialog id for the validation dialog that reads an email address from its args; the credentials
   * menu item also opens it.
   */
  private static final int DIALOG_VALIDATION_FOR_FLEET_USER = 2;

  /**
   * Dialog id for login faults; onCreateDialog and onPrepareDialog hand it to the inherited
   * DIALOG_ERROR handling, so its message travels under the same "ecodrive.dialog.message" bundle
   * key.
   */
  private static final int DIALOG_LOGIN_ERROR = 4;

  /**
   * Bundle key under which onSaveInstanceState records whether the validation dialog is on screen,
   * false when none was ever built.
   */
  private static final String SHOWING_VALIDATION = "showingValidation";

  /**
   * Bundle key that carries showingProgressDialogCarConfiguration across activity recreation.
   */
  private static final String PROGRESS_DIALOG_CAR_CONFIGURATION_SHOWING = "car_configuration_dialog";

  /**
   * Option menu ids counted up from Menu.FIRST, so they cannot collide with the platform's
   * reserved zero id.
   */
  private static final int MENU_DEV_CREDENTIALS = Menu.FIRST,
      MENU_DEV_START_SERVICE = Menu.FIRST + 1,
      MENU_DEV_STOP_SERVICE = Menu.FIRST + 2;

  /**
   * Built while the activity is constructed on the main thread, so it is bound to the main looper;
   * network callbacks below post their view changes through it.
   */
  private final Handler handler = new Handler();

  /**
   * Last dialog returned by createValidationDialog; stays null until one of the two validation
   * dialogs is created for the first time.
   */
  private ValidationDialog validationDialog;

  protected ProgressDialog progressDialog;
  
  private String email;

  private String fleetCode;
  
  
  /**
   * Encrypted user store; its saved user is deleted at the start of every credential login and
   * again by every call to error().
   */
  private CipherDBHandlerInterface dbHandler;
  private String password;

  /**
   * Filled by SAMLParser after a social login and set to null by login(); handleLoginResult checks
   * its UserStatus for "202" to choose social-specific error messages.
   */
  private User user;

  private EditText mEmailEditText;

  private EditText mPasswordEditText;
  
  private EditText mFleetEditText;
  
  private RadioGroup mRadioGroupFleet;
  
  private RadioButton mRadioButtonPositiveFleet;
  
  private RadioButton mRadioButtonNegativeFleet;

  /**
   * Starts from the "check_remember_me" preference; when it is checked at the moment of success,
   * startHomeActivity persists the login data.
   */
  private CheckBox mRememberCheckBox;
  
  private String mAuthToken;

  /**
   * Set only through showingProgressDialog and written into the saved state bundle.
   */
  private boolean showingProgressDialogCarConfiguration;
  
  private HashMap<String, String> credentials = new HashMap<String, String>();
   
  private String saml;
  
  /**
   * Maps the default locale to the language value sent to the registration page. Example: a locale
   * of language "en" and country "IE" prints as "en_IE", matches ignoring case and returns
   * "en_GB"; "it_IT" is returned unchanged.
   */
  private static String getEnumFromLocale(final Locale fromLocale) {
    if (fromLocale.toString().equalsIgnoreCase("en_IE")) {
      return "en_GB";
    }
    return fromLocale.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(final Bundle icicle) {
    super.onCreate(icicle);
    // If the base setup has already started finishing the activity, no layout, listener or
    // auto-login is set up.
    if (isFinishing()) {
      return;
    }
    Utils.setContext(this.getApplicationContext());
    Utils.d("LOGIN ONCREATE");
    mFinishOnErrorDialog = false;
    this.setContentView(R.layout.ecodrive_activity_login_layout_new);
	// Launches BackupZipService only when the expected directory tree is missing; see
	// checkUnzipFileBackup.
	checkUnzipFileBackup();
    // Must be set before checkRememberMe and any login, both of which use it.
    dbHandler = CipherDBHandler.getInstance();
    Utils.checkValidDB(getApplicationContext());
    Button loginButton = (Button) this.findViewById(R.id.btn_login);
    loginButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        login();
      }
    });
    mRememberCheckBox = (CheckBox) this
        .findViewById(R.id.chkb_save_credentials);
    // The checkbox mirrors the saved preference, so a user who chose remember-me before sees it
    // still ticked.
    mRememberCheckBox.setChecked(isRememberMeChecked());
    mEmailEditText = (EditText) this.findViewById(R.id.txt_username);
    mPasswordEditText = (EditText) this.findViewById(R.id.txt_password);
    mFleetEditText = (EditText) this.findViewById(R.id.txt_fleet_login_id);
    mRadioGroupFleet = (RadioGroup) this.findViewById(R.id.fleet_login_group);
    mRadioButtonPositiveFleet = (RadioButton) mRadioGroupFleet.findViewById(R.id.rb_positive_fleet);
    mRadioButtonNegativeFleet = (RadioButton) mRadioGroupFleet.findViewById(R.id.rb_negative_fleet);
    // Mirrors the group's selection onto both buttons and shows the fleet code field only for the
    // positive choice; performGetUser later reads the same selection to decide whether a fleet
    // login follows.
    mRadioGroupFleet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.rb_positive_fleet) {
          mFleetEditText.setVisibility(View.VISIBLE);
          mRadioButtonPositiveFleet.setChecked(true);
          mRadioButtonNegativeFleet.setChecked(false);
        } else {
          mFleetEditText.setVisibility(View.GONE);
          mRadioButtonPositiveFleet.setChecked(false);
          mRadioButtonNegativeFleet.setChecked(true);
        }
      }
    });
    // Runs last because startHomeActivity, which it may reach, reads mRememberCheckBox, and the
    // progress and button helpers use the views bound above.
    checkRememberMe();

  }


  /**
   * Reads "check_remember_me" from secure preferences, giving false when it was never saved;
   * login() writes it through Utils.saveRememberMe.
   */
  private boolean isRememberMeChecked() {
    return SecurePreferencesHelper.getInstance().getSecurePrefs()
        .getBoolean("check_remember_me", false);
  }
  
  /**
   * Receives the outcome of the social login web views, each started with request code 0, and
   * starts authorization when a SAML response is present.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode,
      final Intent intent) 
  {
    overridePendingTransition(R.anim.ecodrive_activity_open_scale, R.anim.ecodrive_slide_out_bottom);
    super.onActivityResult(requestCode, resultCode, intent);
    if(intent != null)
    {
    	Bundle bundle = intent.getExtras();
    	if(bundle != null)
    	{
    		// An "Error" extra means no SAML arrived, so cookies from the web view session are
    		// cleared and the form stays usable for another try.
    		if(bundle.containsKey("Error"))
    		{
    			MessageUtility.inlineDebug("LOGIN", "Social login failed. No SAML retrieved.", false, Log.ERROR);
    			this.deleteCookies();
    		}
    		else if(bundle.containsKey("SAMLResponse"))
    		{
    			// Progress stays up and buttons stay disabled until handleLoginResult or a later
    			// network callback reverses them.
    			showProgress(null);
    			enableButtons(false);
    			String _saml = bundle.getString("SAMLResponse");

    			// The extra is base64; its UTF-8 decoding is what SAMLParser reads, while the
    			// original base64 string is what performAuthorization sends on.
    			byte[] data = Base64.decode(_saml, Base64.DEFAULT);
    			String text = "";
    			try {
    				text = new String(data, "UTF-8");
    			} catch (UnsupportedEncodingException e) {

    			}

    			// Keeping the parsed user in the field lets handleLoginResult recognise a social
    			// login by its status later.
    			user = SAMLParser.parse(text);
    			if(user.UserStatus.equals("202"))
    			{
    				performAuthorization(_saml, user.Username);
    			}
    			else
    			{
    				performAuthorization(_saml, user.Username);
    			}
    		}
    	}
    }
  }

  /**
   * Social path: LoginTask runs only the authorization step, fed with the SAML and the parsed
   * username, and routes the outcome to handleLoginResult just like the credential path.
   * Configuration.isOpenAm picks Authorization when true and AuthorizationWSO2 otherwise.
   */
  private void performAuthorization(String saml, String username)
  {
		Authorization authorization;
		if (Configuration.getInstance().isOpenAm())
		{
			authorization = new Authorization(this);
		}
		else
		{
			authorization = new AuthorizationWSO2(this);
		}
		// Override getResult to perform an action with the results
		LoginTask loginTask = new LoginTask(this)
		{
			@Override
			public void getResult(HashMap<String, Object> result)
			{
				// Manage result here
				handleLoginResult(result);
			}
		};
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
		// behind them on the serial default executor.
		loginTask
				// Choose if dialog pops up whilst processing result
				.enableDialog(false)
				// set only authorization
				.setAuthorizationTask(authorization)
				// and data
				.setAuthorizationData(saml, username)
				// Execute login
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	   }
  
  
  
  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /*
   * Checking if the zip file is on place
   */
  private void checkUnzipFileBackup(){
	  // Only when EcoDriveFileUtils reports the directory tree missing is BackupZipService
	  // started; otherwise the method does nothing beyond logging.
	  Utils.hardLong("check the zip file");
	  if(!EcoDriveFileUtils.directoryTreeThere(this)){
		  	Utils.hardLong("Launch service....");

	  	    final Intent mainActivity = new Intent(this, BackupZipService.class);
	  	    startService(mainActivity);
		  
	  }
	  
  }
  
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    // Runs before super so the progress dialog is shown again from the values that
    // onSaveInstanceState wrote.
    getState(savedInstanceState);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Without a created dialog, the validation flag is stored as false so the bundle always holds
    // the key.
    if (validationDialog != null) {
      outState.putBoolean(SHOWING_VALIDATION, validationDialog.isShowing());
    } else {
      outState.putBoolean(SHOWING_VALIDATION, false);
    }
    outState.putBoolean(
        PROGRESS_DIALOG_CAR_CONFIGURATION_SHOWING,
        showingProgressDialogCarConfiguration);

    // progressShown and idProgressBarMessage belong to the base class; saving them lets getState
    // rebuild the same progress dialog.
    outState.putBoolean("progress.shown", progressShown);
    // A null message id is stored as -1, which getState turns back into showProgress(null).
    if (idProgressBarMessage == null) {
      outState.putInt("progress.message", -1);
    } else {
      outState.putInt("progress.message", idProgressBarMessage.intValue());
    }
  }

  private void getState(Bundle savedInstanceState) {
    // Does nothing unless "progress.shown" was true. Example: a saved message of -1 leads to
    // showProgress(null), while a resource id leads to showProgress with that id.
    if (savedInstanceState.getBoolean("progress.shown")) {
      int bar = savedInstanceState.getInt("progress.message");
      if (bar == -1) {
        showProgress(null);
      } else {
        showProgress(bar);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means the platform does not display the options menu.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The credentials id opens the fleet validation dialog without an args bundle; every other id
    // ends in the base class.
    if (item.getItemId() == MENU_DEV_CREDENTIALS) {
      showDialog(DIALOG_VALIDATION_FOR_FLEET_USER);
      return true;
    } else {
      Intent service = new Intent(this, LocationService.class);
      switch (item.getItemId()) {
      case MENU_DEV_START_SERVICE:
        break;
      case MENU_DEV_STOP_SERVICE:
        break;
      default:
        break;
      }
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Records whether the car configuration progress dialog is up so onSaveInstanceState can store
   * it.
   */
  public void showingProgressDialog(boolean showingProgressDialogCarConfiguration) {
    this.showingProgressDialogCarConfiguration = showingProgressDialogCarConfiguration;
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    // Both validation ids build the same ValidationDialog type; onPrepareDialog is what sets them
    // apart.
    switch (id) {
    case DIALOG_VALIDATION_FOR_RETAIL_USER:
      return createValidationDialog();
    case DIALOG_VALIDATION_FOR_FLEET_USER:
      return createValidationDialog();
    case DIALOG_LOGIN_ERROR:
      return super.onCreateDialog(DIALOG_ERROR, args);
    case DIALOG_NO_CONNECTION:
      return super.onCreateDialog(DIALOG_NO_CONNECTION, null);
    default:
      return super.onCreateDialog(id, args);
    }
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    switch (id) {
    case DIALOG_VALIDATION_FOR_RETAIL_USER:
      ValidationDialog mValidationDialog = (ValidationDialog) dialog;
      // The token arrives under "ecodrive.dialog.message"; tapping the dialog then shows the
      // inherited error dialog carrying the given token as its message.
      mValidationDialog.setToken(args.getString("ecodrive.dialog.message"));
      mValidationDialog.setListener(new ValidationDialogListener() {

        @Override
        public void onTapValidationDialog(String auth_token) {
          Bundle extras = new Bundle();
          extras.putString("ecodrive.dialog.message", auth_token);
          showDialog(DIALOG_ERROR, extras);
        }
      });
      break;
    case DIALOG_VALIDATION_FOR_FLEET_USER:
      ValidationDialog mValidationDialog2 = (ValidationDialog) dialog;
      // Uses the same bundle key, but sets the value as an email address.
      mValidationDialog2.setEmail(args.getString("ecodrive.dialog.message"));    
      break;
    case DIALOG_LOGIN_ERROR:
      super.onPrepareDialog(DIALOG_ERROR, dialog, args);
      break;
    }
    // The base class is called for every id, after the DIALOG_LOGIN_ERROR case has already been
    // prepared as DIALOG_ERROR.
    super.onPrepareDialog(id, dialog, args);
  }

  /**
   * Click listener of the button login
   */
  public void login() {	  
    // Marks this attempt as non-social, drops the SAML user so handleLoginResult picks the plain
    // error messages, and removes any stored user before new credentials are tried.
    LoginDataInterface.getInstance().setLoginTypeSocial(false);
    user = null;
    dbHandler.deleteUser();    
    ConnectivityChecker conn = new ConnectivityChecker(this);
    // Without a data connection the only result is the no-connection toast.
    if (conn.isDataConnectionAvailable()) {

      EditText emailEditText = (EditText) this
          .findViewById(R.id.txt_username);
      EditText passwordEditText = (EditText) this
          .findViewById(R.id.txt_password);
      EditText fleetEditText = (EditText) this
          .findViewById(R.id.txt_fleet_login_id);
      Credentials mCredentials = new Credentials(emailEditText.getText()
          .toString(), passwordEditText.getText().toString());

      // When checkFormat passes, the remember-me choice is saved at once, before the server
      // answers, and the form is locked until a result arrives.
      if (mCredentials.checkFormat()) {
        Utils.saveRememberMe(mRememberCheckBox.isChecked());
        enableButtons(false);
        dbHandler.printDBSummaryLog("LoginActivity login");
        showProgress(R.string.ecodrive_loading);
        performAuthenticationAndAuthorization(mCredentials.getUsername(),
            mCredentials.getPassword());

      } else {
        String insertYour = getResources().getString(
            R.string.ecodrive_insert_credentials);

        // A badly formatted entry shows a short toast and leaves the form enabled.
        MessageUtility.showShortToast(insertYour);
      }
    } else {
      showConnectionNotAvailableMessage();
    }
  } 

  private void showConnectionNotAvailableMessage(){
	// The same no-connection text is both logged and shown as a long toast.
	MessageUtility.inlineDebug("LOGIN", getResources().getString(
        com.selledor.ecodrive.R.string.ecodrive_HMI_TXT_1307));
    MessageUtility.showLongToast(getResources().getString(
        com.selledor.ecodrive.R.string.ecodrive_HMI_TXT_1307));
  }
  
  /**
   * Activate authentication and authorization
   * 
   * @param email
   * @param password
   */
  private void performAuthenticationAndAuthorization(String email,
      String password) {
	// Credential path: LoginTask runs authentication with the typed username and password, then
	// the chosen authorization, and hands its result map to handleLoginResult.
	// Configuration.isOpenAm chooses the authorization class exactly as in performAuthorization.
	Authorization authorization;
	if (Configuration.getInstance().isOpenAm())
	{
		authorization = new Authorization(this);
	}
	else
	{
		authorization = new AuthorizationWSO2(this);
	}
    // Override getResult to perform an action with the results
    LoginTask loginTask = new LoginTask(this) {
      @Override
      public void getResult(HashMap<String, Object> result) {
        // Manage result here
        handleLoginResult(result);
      }
    };
    loginTask
        // Choose if dialog pops up whilst processing result
        .enableDialog(false)
        // Instantiate authentication task with the data
        .setAuthenticationTask(
            new Authentication(this).setCredentials(email, password))
        // and authorization
        .setAuthorizationTask(authorization)
        // Execute login
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Handles the result of the login task.
   * 
   * @param result
   */
  private void handleLoginResult(HashMap<String, Object> result) {
    // The result map carries "errorDescription", "errorCode" and, on success, "tokenMap". A
    // missing or empty code becomes "-1" so the string comparisons below never receive null.
    String errorDesc=(String) result.get("errorDescription");
    String errorCode=(String)result.get("errorCode");
        if (Functions.stringIsNullOrEmpty(errorCode)) {
             errorCode="-1";
        }		
    // Any non-null description counts as failure, whatever the code.
    if (errorDesc != null){

      hideProgress();
      // A social user with status "202" gets a provider-specific message for code "510" and a
      // fixed ping error for any other code. Example: code "510" with a description containing
      // "twitter" in any case gives the SDP_ERR_0001 text followed by " Twitter"; a description
      // naming none of the providers ends with " Social".
      if(user != null && user.UserStatus.equals("202"))
      {
    		  if(errorCode.equalsIgnoreCase("510")){
    			  if (errorDesc.toLowerCase().contains("google")) {
    			     errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Google";
    		      } else if (errorDesc.toLowerCase().contains("yahoo")) {
				 	     errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Yahoo";
			      } else if (errorDesc.toLowerCase().contains("linkedin")) {
			    	 errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Linkedin";
			      } else if (errorDesc.toLowerCase().contains("twitter")) {
				 	 errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Twitter";
			      } else if (errorDesc.toLowerCase().contains("facebook")) {
				 	 errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Facebook";
			      }else{ 
			    	 errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+"Social";
			   }

    		    error(errorDesc);
    		    
    		  }else{
    		    error(getString(com.selledor.ecodrive.R.string.ecodrive_PING_ERR_E001));
    		  }
      }
      else
      {
    		  // For other logins, code "510" puts the SDP_ERR_0001 text in front of the server's
    		  // description; any other code shows the description unchanged.
    		  if(errorCode.equalsIgnoreCase("510")){
    			  errorDesc = getString(R.string.ecodrive_SDP_ERR_0001)+ " "+errorDesc;
    	      } 
    	  error(errorDesc);  	  
      }
  	
    }else {
      // A null token map ends the method without any further step.
      HashMap<String, String> tokenMap = getTokensFromResult(result);
      if(tokenMap != null){
        MessageUtility.inlineDebug("LOGIN_HELPER",tokenMap.keySet().toString());
        String username = tokenMap.get("username"), 
            accessToken = tokenMap.get("access_token"), 
            expiresIn = tokenMap.get("expires_in"),
            encrypToken = tokenMap.get("encrypted_token"), 
            refreshToken = tokenMap.get("refresh_token"), 
            fiatID;
        // fiat_id falls back to the username when the key is absent; it is not among the five
        // values checked below.
        if (tokenMap.containsKey("fiat_id")) {
          fiatID = tokenMap.get("fiat_id");
        } else {
          fiatID = username;
        }
        // If any one of the five required values is null or empty, the stored user is dropped and
        // an error dialog is shown instead of continuing.
        if (Functions.atLeastOneNullOrEmpty(username, accessToken,
            expiresIn, encrypToken, refreshToken)) {
          MessageUtility.inlineDebug("LOGIN", "Empty tokens",false,Log.ERROR);
          error("Error. Empty field in tokens.");
        } else {

          // expires_in is parsed as an int, so a non-numeric value throws NumberFormatException
          // here; Functions.getExpirationDate turns the number into the expiry value passed on.
          long expiration = Functions.getExpirationDate(Integer.parseInt(expiresIn));        

          MessageUtility.inlineDebug("REFRESH_SERVICE","setFiatId called in LoginHelper ");
          LoginDataInterface.getInstance().setFiatId(fiatID);
          LoginDataInterface.getInstance().setUsername(username);
          MessageUtility.inlineDebug("REFRESH_SERVICE","setDataAndScheduleRefresh called in LoginHelper ");
          // Tokens are stored and a refresh is scheduled here; startHomeActivity stores them once
          // more before validating them online.
          LoginDataInterface.getInstance().setDataAndScheduleRefresh(
              accessToken,refreshToken,encrypToken, expiration, username, null);
          LoginDataInterface.printLoginData("LOGIN");
          
          startHomeActivity(username, accessToken, expiration, encrypToken, refreshToken, fiatID);

        }      

      }
    }
  }

  /**
   * Each social button marks the login as social, then opens WebViewActivity at a federation URL
   * looked up in EndpointManager; the SAML comes back through onActivityResult. Without a
   * connection only the toast appears.
   */
  @SuppressWarnings("deprecation")
	public void fblogin(View v){
  	
	LoginDataInterface.getInstance().setLoginTypeSocial(true);
	  
  	ConnectivityChecker conn = new ConnectivityChecker(this);
		if (conn.isDataConnectionAvailable()) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", 
			EndpointManager.getInstance().getUrl("federationSocialLoginFacebook"));
			startActivityForResult(i, 0);
		}else{
			showConnectionNotAvailableMessage();
		}
  }


	/**
	 * Same flow as fblogin, using the "federationSocialLoginTwitter" endpoint key.
	 */
	public void twitterlogin(View v){
		  
		  LoginDataInterface.getInstance().setLoginTypeSocial(true);

		  	ConnectivityChecker conn = new ConnectivityChecker(this);
			if (conn.isDataConnectionAvailable()) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", 
				EndpointManager.getInstance().getUrl("federationSocialLoginTwitter"));
				startActivityForResult(i, 0);
			}else{
				showConnectionNotAvailableMessage();
			}
	  }

	/**
	 * Same flow as fblogin, using the "federationSocialLoginLinkedin" endpoint key.
	 */
	public void linkedinlogin(View v){
		
		LoginDataInterface.getInstance().setLoginTypeSocial(true);

	  	ConnectivityChecker conn = new ConnectivityChecker(this);
			if (conn.isDataConnectionAvailable()) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", EndpointManager.getInstance().getUrl(
						"federationSocialLoginLinkedin"));
				startActivityForResult(i, 0);
			}else{
				showConnectionNotAvailableMessage();
			}
	}

		
 /**
  * Same flow as fblogin, using the "federationSocialLoginYahoo" endpoint key.
  */
 public void yahooLogin(View v){
	 
	LoginDataInterface.getInstance().setLoginTypeSocial(true);
	 
		ConnectivityChecker conn = new ConnectivityChecker(this);
		if (conn.isDataConnectionAvailable()) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", EndpointManager.getInstance().getUrl(
					"federationSocialLoginYahoo"));
			startActivityForResult(i, 0);
		}else{
			showConnectionNotAvailableMessage();
		}
 }
 
 /**
  * Same flow as fblogin, but with the "federationSocialLoginPage" key rather than a provider-named
  * one.
  */
 public void googlelogin(View v){
  
	 LoginDataInterface.getInstance().setLoginTypeSocial(true);
	  
		ConnectivityChecker conn = new ConnectivityChecker(this);
		if (conn.isDataConnectionAvailable()) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", EndpointManager.getInstance().getUrl(
					"federationSocialLoginPage"));
			startActivityForResult(i, 0);
		}else{
			showConnectionNotAvailableMessage();
		}
 }
 
  /**
   * Starts the password reset screen and finishes this activity, so back navigation from there
   * does not return to this instance.
   */
  public void forgotPassword(View v){
	  Intent in1 = new Intent(this, ForgotPasswordActivity.class);
	  startActivity(in1);
	  overridePendingTransition(R.anim.ecodrive_activity_in_right,
		      R.anim.ecodrive_activity_out_left);
	  finish();
  }
  
  
  /**
   * Returns the "tokenMap" entry only when it is a HashMap, else null. The cast cannot check value
   * types at run time, so a non-string value would fail only where it is read.
   */
  @SuppressWarnings("unchecked")
  private HashMap<String, String> getTokensFromResult(
      HashMap<String, Object> result) {
    Object tokenObject = result.get("tokenMap");
    if (tokenObject != null && tokenObject instanceof HashMap) {
      return (HashMap<String, String>) tokenObject;
    }
    return null;
  }

 
  /**
   * Shared end point for a fresh login and for remembered tokens. With remember-me checked it
   * persists the login data via LoginHelper, then stores the tokens in LoginDataInterface and
   * starts online validation in performNormalUserLogin.
   */
  private void startHomeActivity(String username, String accessToken,
      long expiration, String encrypToken, String refreshToken, String fiaId) 
  {    
    // Save the tokens
    if (mRememberCheckBox.isChecked()) {
      LoginHelper.saveLoginDataIntoDbHandler();
    }

    dbHandler.printDBSummaryLog("LoginActivity starthomeactivity");
    LoginDataInterface.getInstance().setFiatId(fiaId);
    LoginDataInterface.getInstance().setDataAndScheduleRefresh(accessToken,
        refreshToken, encrypToken, expiration, username, null);
    LoginDataInterface.printLoginData("LOGIN");
    performNormalUserLogin(fiaId, accessToken);

  }

  private void error(String msg) {
    // Shared failure handler: it drops the stored user, shows msg or the generic login error when
    // msg is null, clears cookies so a later social login starts fresh, and unlocks the form. It
    // leaves the progress dialog to its callers.
    dbHandler.deleteUser();
    if (msg == null) {
      new MessageUtility(this)
          .showDialog(
              getString(R.string.ecodrive_Error_generic_login),
              getString(R.string.ecodrive_warning_header));
    } else {

      new MessageUtility(this).showDialog(msg,
          getString(R.string.ecodrive_warning_header));
    }
    deleteCookies();
    enableButtons(true);

  }

  @SuppressWarnings("deprecation")
  private void deleteCookies() {
    MessageUtility.inlineDebug("ACTIVITY", "Error - deleting cookies...");
    // On older platform levels the cookie manager needs a CookieSyncManager instance created
    // before use.
    CookieSyncManager.createInstance(this);
    CookieManager.getInstance().removeAllCookie();
  }

  private void enableButtons(boolean isEnable) {
    // Switches the login button, all five social buttons, forgot password, remember-me and the
    // email and password fields together, so no second login can start while one runs.
    Button loginButton = (Button) this.findViewById(R.id.btn_login);
    ImageButton facebookButton = (ImageButton) this
        .findViewById(R.id.btn_facebook_login);
    ImageButton twitterButton = (ImageButton) this
        .findViewById(R.id.btn_twitter_login);
    ImageButton linkedinButton = (ImageButton) this
        .findViewById(R.id.btn_linkedin_login);
    ImageButton yahooButton = (ImageButton) this
        .findViewById(R.id.btn_yahoo_login);
    ImageButton googleButton = (ImageButton) this
        .findViewById(R.id.btn_google_login);
    Button forgotPasswordButton = (Button) this
        .findViewById(R.id.buttonForgot);
    loginButton.setEnabled(isEnable);
    facebookButton.setEnabled(isEnable);
    twitterButton.setEnabled(isEnable);
    linkedinButton.setEnabled(isEnable);
    yahooButton.setEnabled(isEnable);
    googleButton.setEnabled(isEnable);
    mRememberCheckBox.setEnabled(isEnable);
    mEmailEditText.setEnabled(isEnable);
    mPasswordEditText.setEnabled(isEnable);
    forgotPasswordButton.setEnabled(isEnable);
  }

  private void performNormalUserLogin(final String fiatID, final String accessToken) {

    // Validates fiatID and accessToken with the SSO token request under a fixed application id.
    // Success moves on to performGetUser; transport failures show the no-connection dialog; faults
    // map to messages or to registration.
    showProgress(R.string.ecodrive_login_load);

    NetworkService networkService = NetworkService.getInstance();
    SSOValidateTokenRequest request = new SSOValidateTokenRequest();
    request.setFiatId(fiatID);
    request.setAccessToken(accessToken);
    request.setApplicationId("com.selledor.ecoDrive.mobile");
    request.setListener(new NetworkServiceListener<SSOValidateTokenResponse>() {

      @Override
      public void requestPerformed(SSOValidateTokenResponse response) {
        Utils.d("AUTHENTICATE PERFORMED");
        // The user lookup needs a composite token; for example fiat id "u1" and token "abc" give
        // "$SSO$|u1|abc".
        performGetUser("$SSO$|" + fiatID + "|" + accessToken);
      }

      @Override
      public void requestFailed(int response) {
        Utils.d("AUTHENTICATE FAILED");
        // Each failure path hides progress and unlocks the form on the main thread before showing
        // the dialog.
        handler.post(new Runnable() {

          @Override
          public void run() {
            hideProgress();
            showDialog(DIALOG_NO_CONNECTION);
            enableButtons(true);
          }
        });
      }

      @Override
      public void requestFailed(Throwable exception) {
        Utils.d("AUTHENTICATE FAILED");
        handler.post(new Runnable() {

          @Override
          public void run() {
            hideProgress();
            showDialog(DIALOG_NO_CONNECTION);
            enableButtons(true);
          }
        });
      }

      @Override
      public void requestFault(final Fault fault) {
        Utils.d("AUTHENTICATE FAULT: " + fault.getFault());
        handler.post(new Runnable() {

          @Override
          public void run() {
            enableButtons(true);
            hideProgress();
            Bundle bundle = new Bundle();
            if (fault.getFault().equals("AuthenticationFault")) {
              bundle
                  .putString(
                      "ecodrive.dialog.message",
                      getString(R.string.ecodrive_login_authentication_fault));
              showDialog(DIALOG_LOGIN_ERROR, bundle);
            } else if (fault.getFault().equals("AuthorisationFault")) {
              bundle
                  .putString(
                      "ecodrive.dialog.message",
                      getString(R.string.ecodrive_login_authorisation_fault));
              showDialog(DIALOG_LOGIN_ERROR, bundle);
            } else if (fault.getFault().equals("BadRequestFault")) {
              bundle.putString("ecodrive.dialog.message",
                  getString(R.string.ecodrive_parameters_incomplete));
              showDialog(DIALOG_LOGIN_ERROR, bundle);
            } else if (fault.getFault().equals("UserNotOnEcoDriveFault")) {
              // A user unknown to this service is sent to the registration web view with the
              // URL-encoded composite token, the fiat id, the raw token and the mapped language,
              // and this screen closes.
              HashMap<String, String> parameters = new HashMap<String, String>();
              try {
                parameters.put("AuthToken", URLEncoder.encode("$SSO$|"
                    + fiatID + "|" + accessToken, "UTF-8"));
              } catch (UnsupportedEncodingException e) {
                MessageUtility.printStackTrace(e);
              }
              parameters.put("Language", getEnumFromLocale(Locale.getDefault()));
              Intent registrationIntent = new Intent(Login.this,
                  WebViewRegistrationActivity.class);
              registrationIntent.putExtra("url", EndpointManager.getInstance()
                  .getUrl("registrationLRNoEcoDrive"));
              registrationIntent.putExtra("parameters", parameters);
              registrationIntent.putExtra("fiatId", fiatID);
              registrationIntent.putExtra("token", accessToken);
              startActivity(registrationIntent);
              finish();
              overridePendingTransition(R.anim.ecodrive_activity_in_right,
                  R.anim.ecodrive_activity_out_left);
            } else {
              // Any fault name not matched above falls back to the no-connection dialog.
              showDialog(DIALOG_NO_CONNECTION);
            }
          }
        });
      }
    });
    networkService.executeRequest(request);
  }

 

  /**
   * Fetches the user record for the composite token and picks the next screen from the verified
   * flag and profile state.
   */
  private void performGetUser(final String authToken) {
    GetUserRequest request = new GetUserRequest();
    request.setAuthToken(authToken);
    request.setListener(new NetworkServiceListener<GetUserResponse>() {
      @Override
      public void requestPerformed(GetUserResponse response) {
        updateUserRecord(response);
        Utils.d("GET USER PERFORMED");
        // A verified user gets the form unlocked through handler; profile completeness then
        // chooses between a fleet login, the car screen, and the completion page.
        if (response.getUser().isVerified()) {
          handler.post(new Runnable() {

            @Override
            public void run() {
              enableButtons(true);
              hideProgress();
            }
          });

          if (response.getUser().getUserInfo().getLrProfileCompleted()) {
            // The positive fleet radio choice wins: the user's own email address and the typed
            // fleet code are sent; failing that, a non-null fleetCode field is used with the email
            // field.
            if(mRadioGroupFleet.getCheckedRadioButtonId()==R.id.rb_positive_fleet){
              performFleetUserLogin(response.getUser(),
                  response.getUser().getEmailAddress(), authToken,
                  mFleetEditText.getText().toString());
            } else if (fleetCode != null) {
              performFleetUserLogin(response.getUser(),
                  email, authToken, fleetCode);
            }else{
              Intent intent = new Intent(Login.this, CarActivityNewRegistry.class);
              intent.putExtra("ecodrive.extra.auth.token", authToken);
              intent.putExtra("ecodrive.extra.userid", response.getUser()
                  .getUserId());

              // The fleet extra is added only when the trimmed fleet text is non-empty; for
              // example "  F12 " is sent as "F12", while spaces alone add nothing.
              if(   mFleetEditText.getEditableText().toString()!=null &&
                   !mFleetEditText.getEditableText().toString().trim().equals("")){
                intent.putExtra("ecodrive.extra.fleet",   mFleetEditText.getEditableText().toString().trim());
              }
              startActivity(intent);
              finish();
            }
          } else {
            // An incomplete profile opens the completion registration page with the composite
            // token and the default locale text; this activity stays open underneath.
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("AuthToken", authToken);
            parameters.put("Language", Locale.getDefault().toString());
            Intent registrationIntent = new Intent(Login.this,
                WebViewRegistrationActivity.class);
            registrationIntent.putExtra("url", EndpointManager.getInstance()
                .getUrl("registrationLRNoCompleteEcoDrive"));
            registrationIntent.putExtra("parameters", parameters);
            startActivity(registrationIntent);

          }

        } else {
          // An unverified account gets the retail validation dialog, filled with authToken.
          handler.post(new Runnable() {

            @Override
            public void run() {
              hideProgress();
              Bundle bundle = new Bundle();
              bundle.putString("ecodrive.dialog.message", authToken);
              showDialog(DIALOG_VALIDATION_FOR_RETAIL_USER, bundle);
            }
          });
        }
      }

      @Override
      public void requestFailed(int response) {
        Utils.d("GET USER FAILED");
        // syncHideProgress is called directly in the callback, while unlocking the form and the
        // error dialog go through handler.
        syncHideProgress();
        handler.post(new Runnable() {

          @Override
          public void run() {
            enableButtons(true);
            Bundle bundle = new Bundle();
            bundle.putString("ecodrive.dialog.message",
                getString(R.string.ecodrive_alert_server_error));
            showDialog(DIALOG_ERROR, bundle);
          }
        });
      }

      @Override
      public void requestFailed(Throwable exception) {
        Utils.d("GET USER FAILED");
        syncHideProgress();
        handler.post(new Runnable() {

          @Override
          public void run() {
            enableButtons(true);
            Bundle bundle = new Bundle();
            bundle.putString("ecodrive.dialog.message",
                getString(R.string.ecodrive_alert_server_error));
            showDialog(DIALOG_ERROR, bundle);
          }
        });
      }

      @Override
      public void requestFault(final Fault fault) {
        syncHideProgress();
        Utils.d("GET USER FAULT");
        handler.post(new Runnable() {

          @Override
          public void run() {
            enableButtons(true);
            Bundle bundle = new Bundle();
            // Known fault names pick a message; UserNotOnEcoDriveFault instead opens registration
            // with the composite token as is and returns before any dialog is shown.
            if (fault.getFault().equals("AuthenticationFault")) {
              bundle.putString("ecodrive.dialog.message",
                  getString(R.string.ecodrive_token_authentication_fault));
            } else if (fault.getFault().equals("AuthorisationFault")) {
              bundle.putString("ecodrive.dialog.message",
                  getString(R.string.ecodrive_authorisation_fault));
            } else if (fault.getFault().equals("UserNotOnEcoDriveFault")) {
              HashMap<String, String> parameters = new HashMap<String, String>();
              parameters.put("AuthToken", authToken);
              parameters.put("Language", Locale.getDefault().toString());
              Intent registrationIntent = new Intent(Login.this,
                  WebViewRegistrationActivity.class);
              registrationIntent.putExtra("url", EndpointManager.getInstance()
                  .getUrl("registrationLRNoEcoDrive"));
              registrationIntent.putExtra("parameters", parameters);
              startActivity(registrationIntent);
              finish();
              overridePendingTransition(R.anim.ecodrive_activity_in_right,
                  R.anim.ecodrive_activity_out_left);
              return;
            } else {
              bundle.putString("ecodrive.dialog.message",
                  getString(R.string.ecodrive_alert_server_error));
            }

            showDialog(DIALOG_ERROR, bundle);
          }
        });
      }
    });
    NetworkService.getInstance().executeRequest(request);
  }

  /**
   * this method is called to create dialog of validationDialog
   * 
   * @return the dialog instance
   */
  private Dialog createValidationDialog() {

    // Each call replaces the stored reference, so validationDialog refers to the dialog built
    // last.
    validationDialog = new ValidationDialog(this);

    return validationDialog;
  }

  private void checkRememberMe() {
    CipherDBHandlerInterface dbHandler = CipherDBHandler.getInstance();
    // Auto-login runs only when the store holds at least one user; it loads that user's tokens,
    // default VIN and fiat id into LoginDataInterface.
    if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
      showProgress(R.string.ecodrive_login_load);
      UserDataInterface _user = dbHandler.getUserData();
      String username = _user.getUsername(), accessToken = _user
          .getAccessToken(), encrypToken = _user.getEncryptedToken(), refreshToken = _user
          .getRefreshToken(), defaultVIN = _user.getDefaultVin(), fiaid = _user
          .getFiatId();
      long expiration = _user.getExpiration();
      LoginDataInterface.getInstance().setFiatId(fiaid);
      LoginDataInterface.getInstance().setUsername(username);
      LoginDataInterface.getInstance().setDefaultVIN(defaultVIN);
      LoginDataInterface.getInstance().setAccessToken(accessToken);
      LoginDataInterface.getInstance().setEncryptedToken(encrypToken);
      LoginDataInterface.getInstance().setRefreshToken(refreshToken);
      LoginDataInterface.printLoginData("LOGIN");
      // Only tokens that Functions.isExpiredOrExpiring accepts as still valid go on to refresh
      // scheduling and startHomeActivity; otherwise the progress closes and the form is left for
      // manual entry.
      if(!Functions.isExpiredOrExpiring(expiration)){
      MessageUtility
          .inlineDebug("LOGIN",
                  "RememberMe active. Read from db and save to loginDataInterface.");
      MessageUtility.inlineDebug("REFRESH_SERVICE",
              "setDataAndScheduleRefresh called in SplashScreen ");
      LoginDataInterface
        .getInstance()
        .setDataAndScheduleRefresh(
            accessToken,
            refreshToken,
            encrypToken,
            expiration,
            username,
            null);
      MessageUtility.inlineDebug("REFRESH_SERVICE",
          "setFiatId called in SplashScreen ");
      startHomeActivity(username, accessToken,
          expiration, encrypToken, refreshToken, fiaid);
      } else {
        hideProgress();
      }
    }
  }
  
  private void performFleetUserLogin(final com.selledor.ecodrive.model.User user,
      String email, final String authToken, final String fleetCode) {
    // Authenticates the user against a fleet with email, composite token, fleet code and an empty
    // fleet URL. Success opens the car screen with the fleet code and finishes this activity;
    // transport failures show no connection; named faults get fleet-specific messages.
    NetworkService networkService = NetworkService.getInstance();
    AuthenticateFleetUserRequest request = new AuthenticateFleetUserRequest();
    request.setApplicationId("com.selledor.ecoDrive.mobile");
    request.setEmailAddress(email);
    request.setAuthToken(authToken);
    request.setFleetCode(fleetCode);
    request.setFleetURL("");
    request
        .setListener(new NetworkServiceListener<AuthenticateFleetUserResponse>() {

          @Override
          public void requestPerformed(AuthenticateFleetUserResponse response) {
            Intent intent = new Intent(Login.this, CarActivityNewRegistry.class);
            intent.putExtra("ecodrive.extra.auth.token", authToken);
            intent.putExtra("ecodrive.extra.userid", user.getUserId());
            intent.putExtra("ecodrive.extra.fleet", fleetCode);
            startActivity(intent);
            finish();
          }

          @Override
          public void requestFailed(int response) {
            // Failure paths hide progress, show the no-connection dialog and unlock the form on
            // the main thread.
            handler.post(new Runnable() {

              @Override
              public void run() {
                hideProgress();
                showDialog(DIALOG_NO_CONNECTION);
                enableButtons(true);
              }
            });
          }

          @Override
          public void requestFailed(Throwable exception) {
            handler.post(new Runnable() {

              @Override
              public void run() {
                hideProgress();
                showDialog(DIALOG_NO_CONNECTION);
                enableButtons(true);
              }
            });
          }

          @Override
          public void requestFault(final Fault fault) {
            handler.post(new Runnable() {

              @Override
              public void run() {
                enableButtons(true);
                hideProgress();
                Bundle bundle = new Bundle();
                // Four fault names map to fleet messages through DIALOG_LOGIN_ERROR; any other
                // name falls back to the no-connection dialog.
                if (fault.getFault().equals("AuthenticationFault")) {
                  bundle
                      .putString(
                          "ecodrive.dialog.message",
                          getString(R.string.ecodrive_fleet_user_authentication_fault));
                  showDialog(DIALOG_LOGIN_ERROR, bundle);
                } else if (fault.getFault().equals("AuthorisationFault")) {
                  bundle
                      .putString(
                          "ecodrive.dialog.message",
                          getString(R.string.ecodrive_fleet_user_authorisation_fault));
                  showDialog(DIALOG_LOGIN_ERROR, bundle);
                } else if (fault.getFault().equals("BadRequestFault")) {
                  bundle.putString("ecodrive.dialog.message",
                      getString(R.string.ecodrive_fleet_user_bad_fault));
                  showDialog(DIALOG_LOGIN_ERROR, bundle);
                } else if (fault.getFault().equals("InvalidOperationFault")) {
                  bundle.putString("ecodrive.dialog.message",
                      getString(R.string.ecodrive_invalid_operation_fault));
                  showDialog(DIALOG_LOGIN_ERROR, bundle);
                } else {
                  showDialog(DIALOG_NO_CONNECTION);
                }
              }
            });
          }
        });
    networkService.executeRequest(request);
  }
}
