/*
 * Shows a registration web flow in a WebView and reports its outcome to the caller. onCreate
 * builds the start URL and query parameters, configures the WebView, and loads the page. The URL
 * and parameters come from the EcoDriveObjBean in the session when Constants.LAUNCH_SUPER_APP is
 * set, and from intent extras otherwise. The anonymous WebViewClient tracks redirects through the
 * shared loadingFinished and redirect flags and arms a 25-second timeout per load. For each
 * settled page it either ends the flow (GOTOLOGIN, GOTOCHOICEVEHICLE), injects CSS and a logo, or
 * sends the page HTML to MyJavaScriptInterface. processHTML extracts a SAMLResponse value with
 * Jsoup and passes it to setResultAndFinish, which also clears showDialog so later page events
 * stop driving the UI.
 */
package com.selledor.ecodrive.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.CarActivityNewRegistry;
import com.selledor.ecodrive.EcoActivity;
import com.selledor.ecodrive.Login;
import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.ui.ValidationDialog;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;
import com.selledor.ecodrive.utils.Scheduler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebViewRegistrationActivity extends EcoActivity {

    /**
     * Dialog ids handled by onCreateDialog; DIALOG_LOGIN_ERROR is mapped onto the inherited
     * DIALOG_ERROR dialog.
     */
    private static final int DIALOG_VALIDATION_FOR_RETAIL_USER = 1;
    private static final int DIALOG_VALIDATION_FOR_FLEET_USER = 2;
    private static final int DIALOG_LOGIN_ERROR = 4;
    /**
     * Holds the last dialog built by createValidationDialog, replaced each time that method runs.
     */
    private ValidationDialog validationDialog;
    private String mAuthToken;
    private String token;
    private MessageUtility messageUtility;

    protected Integer idProgressBarMessage;
    protected static final String EXTRA_DIALOG_MESSAGE = "ecodrive.dialog.message";
    private Scheduler scheduler;
    private CipherDBHandler dbHandler;
    private WebView webView;
    /**
     * Extra HTTP headers for the first load; when null the URL is loaded without headers.
     */
    HashMap<String, String> headers;
    private String fiatId;
    /**
     * Query parameters appended to the start URL in onCreate, as key=value pairs joined by '&'.
     */
    HashMap<String, String> parameters;
    /**
     * Last SAMLResponse value read by processHTML; written on the JavaScript bridge thread.
     */
    private String saml = null;

    /**
     * Overridden with an empty body, so a call to unlockRotation on this activity does nothing.
     */
    @Override
    public void unlockRotation() {

    }

    protected static final String PROGRESS_DIALOG_SHOWN = "progress.shown";
    protected static final String PROGRESS_DIALOG_MESSAGE = "progress.message";

    protected static final int DIALOG_ERROR = 100;
    protected static final int DIALOG_ERROR_WITH_CLOSING = 200;
    protected static final int DIALOG_NO_CONNECTION = 300;
    protected static final int DIALOG_ERROR_ONLOADING = 404;
    protected static final int DIALOG_DISCLAIMER = 400;
    protected static final int MENU_TUTORIAL = 100;
    protected boolean progressShown;

    /**
     * While true, page loads show progress and onPageFinished runs its page handling;
     * setResultAndFinish sets it to false so pages loading during teardown are ignored.
     */
    boolean showDialog = true;
    /**
     * Together with redirect, decides which onPageFinished call is the real end of a navigation.
     * Example: page A starts, then shouldOverrideUrlLoading sends B before A finishes, so redirect
     * becomes true. A's finish then only resets redirect and hides progress, and B's finish does
     * the page handling.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    /**
     * Created during construction on the main thread, so runnables posted here run on the UI
     * thread; background callbacks use it to reach hideProgress and showDialog.
     */
    private final Handler handler = new Handler();

    /**
     * Receives the message sent by the load-timeout task and shows the non-cancelable server-error
     * dialog, whose OK button finishes the activity.
     */
    private Handler handlerPopup = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Dialog dialog = createErrorDialog();
            dialog.show();
        }
    };
    /**
     * True from onPageStarted until onPageFinished; the scheduled timeout task shows the error
     * only if it is still true after 25 seconds.
     */
    private boolean timeout = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // credentials are entered.
        int flag = WindowManager.LayoutParams.FLAG_SECURE;
        getWindow().setFlags(flag, flag);

        // If the base onCreate already finished the activity, the layout and WebView are not set
        // up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.ecodrive_activity_web_view);
        overridePendingTransition(R.anim.ecodrive_slide_in_bottom, R.anim.ecodrive_activity_scale_out);
        TextView textView = (TextView) findViewById(R.id.logo);
        textView.setText(R.string.ecodrive_title_activity_registration);
        messageUtility=new MessageUtility(this);
        String url = "";
        // Read before the branch and kept final because the click listeners and WebViewClient
        // callbacks below use it; only the LAUNCH_SUPER_APP paths dereference it.
        final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
        if(Constants.LAUNCH_SUPER_APP) {

            if (Constants.LAUNCH_SUPER_APP) {
                Utils.checkUnzipFileBackup(this);
            }

            SessionBean sessionBean = SessionBean.getInstance();
            HashMap<String, Object> session = sessionBean.getSession();

            Locale phoneLocale = Locale.getDefault();
            Log.i("TAG", "Phone Language: " + phoneLocale);

            String locale = getEnumFromLocale(phoneLocale);

            // Parameter map for the embedded flow: the bean's token, the mapped phone locale, and
            // ViewTC set to "0".
            parameters = new HashMap<String, String>();
            parameters.put("AuthToken", ecoDriveObj.getEcoDriveToken());
            parameters.put("Language", locale);
            parameters.put("ViewTC", String.valueOf(0));

            ApplicationContextProvider.setContext(this);
            // In the embedded flow the header is hidden, and both back controls hand control back
            // to the delegate instead of finishing with a result.
            View view = findViewById(R.id.header_layout);
            view.setVisibility(View.GONE);
            backRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ecoDriveObj.getDelegate().ecoDriveDidFinish(WebViewRegistrationActivity.this);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ecoDriveObj.getDelegate().ecoDriveDidFinish(WebViewRegistrationActivity.this);
                }
            });


            // The delegate must be an Activity, since its launching intent is read for the url
            // extra; any other delegate type makes this cast throw.
            Activity activity = (Activity) ecoDriveObj.getDelegate();
            Intent intent = activity.getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null)
                url = extras.getString("url");

            // Only whether a url value is non-null matters here, and its text is replaced by an
            // endpoint. When the delegate's intent has no extras, url stays "", which is non-null,
            // so the "registrationLRNoCompleteEcoDrive" endpoint is chosen.
            if (url != null)
                url = EndpointManager.getInstance().getUrl("registrationLRNoCompleteEcoDrive");
            else
                url = EndpointManager.getInstance().getUrl("registrationLRNoEcoDrive");

            fiatId = ecoDriveObj.getFiatId();
            token = ecoDriveObj.getEcoDriveToken();

        }else {
            // In the standalone flow the caller supplies everything through extras: url, a
            // "parameters" map, a "header" map, fiatId and token.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                url = extras.getString("url");
                parameters = (HashMap<String, String>) extras.get("parameters");
                headers = (HashMap<String, String>) extras.get("header");
                fiatId = extras.getString("fiatId");
                token = extras.getString("token");
            }
            else {
                // setResultAndFinish does not leave onCreate, so the WebView below is still
                // configured and asked to load the empty url.
                MessageUtility.showLongToast("No social url selected");
                setResultAndFinish(null, -1);
            }
        }


        scheduler = Scheduler.getInstance();
        dbHandler = CipherDBHandler.getInstance();
        webView=(WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();

        // File access, app cache, HTTP cache, form data and saved passwords are all disabled, so
        // nothing from the page is kept on the device. JavaScript stays on because the CSS and
        // logo injection and the HTMLOUT bridge need it.
        webSettings.setAllowFileAccess(false);
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        }
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // The name "HTMLOUT" must match window.HTMLOUT in the script loaded in onPageFinished, or
        // the page HTML never reaches processHTML.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        // Cache and all cookies are cleared before the first load, so each registration starts
        // without a previous web session.
        webView.clearCache(true);
        //clear cookies
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        // The WebView stays hidden until a page has been styled, revealed by the delayed runnable
        // in onPageFinished.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {

            // Every navigation is reloaded in this same WebView and reported as handled. A
            // navigation that arrives before the previous one finished is flagged as a redirect,
            // so that earlier load's finish is ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                MessageUtility.inlineDebug("WEBVIEW", "shouldOverrideUrlLoading: showDialog: "+showDialog +" urlNewString: "+urlNewString);
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                webView.loadUrl(urlNewString);
                return true;
            }


            // Any SSL error cancels the load; the blocking dialog's only button finishes the
            // activity.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                MessageUtility.inlineDebug(getPackageName(), "ssl error:" + error.toString());
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewRegistrationActivity.this);
                builder.setMessage(getString(R.string.ecodrive_IAM_ERR_M_0000));
                builder.setCancelable(false).setPositiveButton(getString(R.string.ecodrive_alert_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onPageStarted(final WebView view, String urlNewString, Bitmap favicon) {
                // Each page start resets the timeout. Any pending task on the shared Scheduler is
                // cancelled, timeout is re-armed, and a new 25000 ms task is scheduled. The task
                // runs off the UI thread, so it switches to the UI thread before checking timeout
                // and showing the error.
                super.onPageStarted(view, urlNewString, favicon);
                loadingFinished = false;
                MessageUtility.inlineDebug(getPackageName(), "PAGE STARTED:" + urlNewString + " showDialog: " + showDialog);
                Scheduler.getInstance().cancel();
                timeout = true;
                Scheduler.getInstance().scheduleOnce(new TimerTask() {
                    @Override
                    public void run() {
                        WebViewRegistrationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timeout && !isFinishing()) {
                                    MessageUtility.inlineDebug(getPackageName(), "checkTimeout");
                                    syncHideProgress();
                                    Message message = new Message();
                                    handlerPopup.sendMessage(message);
                                }
                            }
                        });
                    }
                }, 25000L);
                if (showDialog)
                    showProgress(null);

                // The vehicle-choice step is hidden as soon as it starts, since onPageFinished
                // leaves this screen for that URL.
                if (  urlNewString != null && urlNewString.contains("GOTOCHOICEVEHICLE")){
                    MessageUtility.inlineDebug("WEBVIEW","STEP2 START PAGE " );
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String urlNewString) {
                super.onPageFinished(view, urlNewString);
                MessageUtility.inlineDebug("WEBVIEW","redirect:"+urlNewString);
                timeout = false;
                // Only a finish with no pending redirect counts as complete; otherwise the else
                // branch at the end only resets redirect.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    if (showDialog) {
                        MessageUtility.inlineDebug("WEBVIEW","PAGE FINISHED:" + urlNewString);

                        InputStream ims = null ;

                        // GOTOLOGIN ends the web flow. In the embedded app the token and user
                        // checks in the session are reset and the delegate is told the flow
                        // finished; standalone, the Login screen replaces this activity.
                        if (urlNewString.contains("GOTOLOGIN")){
                            hideProgress();

                            if(Constants.LAUNCH_SUPER_APP) {

                                SessionBean sessionBean = SessionBean.getInstance();
                                HashMap<String, Object> session = sessionBean.getSession();
                                session.put("VALID_TOKEN_CHECK", false);
                                session.put("VALID_USER_CHECK",null);
                                webView.setVisibility(View.INVISIBLE);
                                ecoDriveObj.getDelegate().ecoDriveDidFinish(WebViewRegistrationActivity.this);

                            }else {
                                Intent intent = new Intent(WebViewRegistrationActivity.this, Login.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.ecodrive_activity_open_scale, R.anim.ecodrive_slide_out_bottom);
                            }
                            view.setVisibility(View.VISIBLE);
                        }
                        else if (urlNewString.contains("GOTOCHOICEVEHICLE")){
                            MessageUtility.inlineDebug("WEBVIEW","STEP2 " );
                            hideProgress();
                            if(Constants.LAUNCH_SUPER_APP){

                                SessionBean sessionBean = SessionBean.getInstance();
                                HashMap<String, Object> session = sessionBean.getSession();
                                session.put("VALID_TOKEN_CHECK", false);
                                session.put("VALID_USER_CHECK",null);
                                webView.setVisibility(View.INVISIBLE);
                                ecoDriveObj.getDelegate().ecoDriveDidFinish(WebViewRegistrationActivity.this);

                            }else{
                                Intent intent = new Intent(WebViewRegistrationActivity.this, Login.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.ecodrive_activity_open_scale, R.anim.ecodrive_slide_out_bottom);
                                view.setVisibility(View.VISIBLE);
                            }
                        }else {

                            // Any other settled page is styled, checked for a SAML result, given
                            // the logo if it is the registration form, then revealed.
                            MessageUtility.inlineDebug("WEBVIEW","STEP3 " );

                            try {
                                // The asset's lines are joined without separators and placed
                                // inside a single-quoted JavaScript string. The CSS file must
                                // therefore contain no single quotes or backslashes that would end
                                // or change that literal.
                                BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("ecodrive/registration/ecodrive_new.css")));
                                String line;
                                String css = "";
                                while ((line = in.readLine()) != null){
                                    Log.e(getPackageName(), line);
                                    css += line;
                                }
                                in.close();

                                MessageUtility.inlineDebug("WEBVIEW","STEP3 urlNewString:"+" loadUrl");

                                view.loadUrl("javascript:var css = '" + css + "';" +
                                        "var head = document.head || document.getElementsByTagName('head')[0];" +
                                        "var style = document.createElement('style');" +
                                        "style.type = 'text/css';if (style.styleSheet){style.styleSheet.cssText = css;} else {style.appendChild(document.createTextNode(css));};" +
                                        "head.appendChild(style);");


                            } catch (IOException e) {
                                MessageUtility.printStackTrace(e);
                            }

                            // On the SAML endpoint path, or on the partner connect pages carrying
                            // "callback" or "id=", loading stops and the whole html element is
                            // sent through the bridge to processHTML.
                            if (urlNewString.contains(EndpointManager.getInstance().getUrl("samlPagePath")) ||
                                    (urlNewString.contains("partner.example/connect") && urlNewString.contains("callback")) ||
                                    (urlNewString.contains("partner.example/connect") && urlNewString.contains("id="))){
                                view.stopLoading();
                                MessageUtility.inlineDebug("WEBVIEW","SAML_PAGE_PATH : " + "loadUrl");
                                view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                            }

                            // On the registration form the bundled logo is embedded as a base64
                            // data URI and inserted as a new div just before the parent of the
                            // element with id 'submit'. A page without that element leaves the
                            // script failing in the page, with no effect on this code.
                            if (urlNewString.contains("UserReg.aspx")) {

                                try {
                                    StringBuilder logoByte = new StringBuilder();
                                    logoByte.append("data:image/png;base64,");
                                    ims = getAssets().open("ecodrive/ecodrive_logo.png");
                                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                    int nRead;
                                    byte[] data = new byte[1024];
                                    // Copies the asset in 1024-byte chunks until read returns -1;
                                    // NO_WRAP keeps the base64 on one line so it stays valid
                                    // inside the JavaScript string.
                                    while ((nRead = ims.read(data, 0, data.length)) != -1) {
                                        buffer.write(data, 0, nRead);
                                        buffer.flush();
                                    }
                                    ims.close();
                                    logoByte.append(Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP));
                                    MessageUtility.inlineDebug("ByteCode", logoByte.toString());

                                    view.loadUrl("javascript:var father = document.getElementById('submit').parentNode.parentNode; " +
                                            "var sibling = document.getElementById('submit').parentNode; var elementNew = '<img src=\"" + logoByte.toString() + "\">'; " +
                                            "var divNew = document.createElement('div');" +
                                            "divNew.innerHTML = elementNew;" +
                                            "divNew.className += 'block w24 center logoNew';" +
                                            "father.insertBefore(divNew,sibling);");

                                } catch (IOException ex) {
                                    // the logo is optional; the page is shown without it
                                } finally {
                                    if (ims != null) {
                                        try {
                                            ims.close();
                                        } catch (IOException e) {
                                            Log.e(getPackageName(), "BOOOOM: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                            // The WebView is shown and progress hidden one second after the
                            // injection scripts were issued; this is the only place a normal page
                            // becomes visible.
                            WebViewRegistrationActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setVisibility(View.VISIBLE);
                                            hideProgress();
                                        }
                                    }, 1000);
                                }
                            });
                        }




                    }
                } else {
                    // A finish that belongs to a redirected load: the flag is reset so the next
                    // finish counts, and progress is hidden.
                    redirect = false;
                    hideProgress();
                }
            }

            @Override
            public void onReceivedError(WebView view, final int errorCode, final String description, String failingUrl) {
                Log.e(getPackageName(), "AIUTOOOOOOOOO: " + errorCode + " description: " + description);
                // Errors are only logged and progress hidden; onPageFinished still decides what
                // happens next, and the timeout error can still appear if no finish arrives.
                handleErrorCode(errorCode);
                hideProgress();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        Log.e(getPackageName(), "parameters: " + parameters);
        // Builds url?k1=v1&k2=v2 and then drops the last character. Example: url "u" with
        // {ViewTC=0} becomes "u?ViewTC=0&" and then "u?ViewTC=0". An empty map gives "u?" and then
        // "u". Key order follows HashMap iteration and is not fixed, and values are appended
        // without encoding.
        if (parameters != null) {
            String parameter = "";
            Set<String> keys = parameters.keySet();

            parameter = url + "?";
            for (String str : keys) {
                parameter += str + "=" + parameters.get(str) + "&";
                Log.e(getPackageName(), "parameters + url: " + parameter);
            }
            url = parameter.substring(0, parameter.length() - 1);
            MessageUtility.inlineDebug("TAG", url);

        }

        if (headers == null) {
            webView.loadUrl(url);
        }
        else {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The retail and fleet ids both produce a fresh ValidationDialog; DIALOG_LOGIN_ERROR
        // reuses the inherited error dialog, and unknown ids fall through to the base class.
        switch (id) {
            case DIALOG_VALIDATION_FOR_RETAIL_USER:
                return createValidationDialog();
            case DIALOG_VALIDATION_FOR_FLEET_USER:
                return createValidationDialog();
            case DIALOG_LOGIN_ERROR:
                return super.onCreateDialog(DIALOG_ERROR, args);
            case DIALOG_ERROR_ONLOADING:
                return createErrorDialog();

            case DIALOG_NO_CONNECTION:
                return super.onCreateDialog(DIALOG_NO_CONNECTION, null);

        }
        return super.onCreateDialog(id,args);
    }



    /**
     * Fetches the user for authToken and stores the response through updateUserRecord. A verified
     * user opens CarActivityNewRegistry with the token and user id and this activity finishes. An
     * unverified user gets the retail validation dialog carrying mAuthToken. All failure callbacks
     * hide progress and show DIALOG_ERROR with a message.
     */
    private void performGetUser(final String authToken) {
        final GetUserRequest getUserRequest = new GetUserRequest();
        getUserRequest.setAuthToken(authToken);
        getUserRequest.setListener(new NetworkServiceListener<GetUserResponse>() {

            @Override
            public void requestPerformed(final GetUserResponse userResponse) {
                updateUserRecord(userResponse);

                Utils.d("GET USER PERFORMED");

                if (userResponse.getUser().isVerified()) {
                    // Dialog and progress changes go through handler, so they run on the UI thread
                    // whatever thread delivers the response.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    Intent i = new Intent(WebViewRegistrationActivity.this, CarActivityNewRegistry.class);
                    i.putExtra("ecodrive.extra.auth.token", authToken);
                    i.putExtra("ecodrive.extra.userid", userResponse.getUser().getUserId());

                    startActivity(i);
                    finish();
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            hideProgress();
                            // Show dialog
                            Bundle b = new Bundle();
                            b.putString(EXTRA_DIALOG_MESSAGE, mAuthToken);
                            showDialog(DIALOG_VALIDATION_FOR_RETAIL_USER, b);
                        }
                    });
                }
            }

            @Override
            public void requestFailed(int reason) {
                Utils.d("GET USER FAILED");
                syncHideProgress();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Bundle b = new Bundle();
                        b.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_alert_server_error));
                        showDialog(DIALOG_ERROR, b);
                    }
                });

            }

            @Override
            public void requestFailed(Throwable e) {
                Utils.d("GET USER FAILED");
                syncHideProgress();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Bundle b = new Bundle();
                        b.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_alert_server_error));
                        showDialog(DIALOG_ERROR, b);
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
                        Bundle b = new Bundle();
                        // Authentication and authorisation faults get their own messages, matched
                        // by exact fault name; any other fault shows the generic server error.
                        if (fault.getFault().equals("AuthenticationFault")){
                            b.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_token_authentication_fault));
                        } else if (fault.getFault().equals("AuthorisationFault")){
                            b.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_authorisation_fault));
                        } else {
                            b.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_alert_server_error));
                        }
                        showDialog(DIALOG_ERROR, b);

                    }
                });
            }
        });
        // The request is sent asynchronously; the listener above receives the result.
        NetworkService.getInstance().executeRequest(getUserRequest);
    }

    @Override
    protected void syncHideProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        });
    }
    private Dialog createValidationDialog() {
        validationDialog = new ValidationDialog(this);
        return validationDialog;
    }

    /**
     * Only logs a label for the WebView error constant; no case changes state or retries.
     */
    private void handleErrorCode(int errorCode) {

        switch (errorCode){

            case WebViewClient.ERROR_AUTHENTICATION:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Authentication", false, android.util.Log.ERROR);
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Authentication", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_BAD_URL:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Bad URL", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_CONNECT:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Connect", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error failed ssl handshake", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_FILE:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error file", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_FILE_NOT_FOUND:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error file not found", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_HOST_LOOKUP:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error host lookup", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_IO:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error IO", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error proxy authentication", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_REDIRECT_LOOP:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error redirect loop", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_TIMEOUT:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error timeout", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error too many requests", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_UNKNOWN:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Unknown error", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error unsupported auth scheme", false, android.util.Log.ERROR);
                break;

            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error unsupported scheme", false, android.util.Log.ERROR);
                break;

            default:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Default", false, android.util.Log.ERROR);
                break;
        }
    }
    /**
     * Exposed to page JavaScript as window.HTMLOUT. Its annotated methods are called on a
     * WebView-owned thread, not the UI thread.
     */
    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(String html) {
            MessageUtility.inlineDebug("LOGIN","######### JAVASCRIPTINTERFACE ##################");

            // Pages without "SAMLResponse" end the flow only if they contain "linked"; any other
            // HTML leaves the activity open.
            if (html.contains("SAMLResponse")) {
                // Millisecond timestamps for logging how long the Jsoup parse takes.
                long time = System.nanoTime()/1000000;
                Document doc = Jsoup.parse(html);
                // Only the first element whose name attribute is "SAMLResponse" is used. A missing
                // element, or an empty or null value, finishes with the error path (resultCode
                // -1).
                Elements myElement = doc.getElementsByAttributeValue("name",
                        "SAMLResponse");
                if (myElement.size() > 0) {
                    Attributes attrs = myElement.get(0).attributes();
                    saml = attrs.get("value");

                    MessageUtility.inlineDebug("LOGIN", "saml length:" + saml.length());
                    long stopTime = System.nanoTime()/1000000;
                    long result = stopTime - time;
                    MessageUtility.inlineDebug("TIME","Webview parsing time:" + result);

                    if (!Functions.stringIsNullOrEmpty(saml)) {
                        setResultAndFinish(saml, 1);
                    }
                    else {
                        setResultAndFinish(null, -1);
                    }

                }
                else {
                    setResultAndFinish(null, -1);
                }
            }
            else {
                if (html.contains("linked")) {
                    setResultAndFinish(null, -1);
                }
            }
        }
    }

    /**
     * Delivers the outcome to the caller through an Intent. resultCode >= 0 stores response under
     * "SAMLResponse"; a negative code stores it under "Error", where it may be null. The activity
     * result is RESULT_CANCELED in both cases, so the caller tells them apart by the extra key.
     */
    protected void setResultAndFinish(String response, int resultCode) {
        // Cleared before finishing so onPageFinished calls that arrive during teardown skip all
        // page handling.
        showDialog = false;
        Intent intent = new Intent(WebViewRegistrationActivity.this,Login.class);
        if (resultCode >= 0) {
            intent.putExtra("SAMLResponse", response);
        }
        else {
            intent.putExtra("Error", response);
        }
        setResult(Activity.RESULT_CANCELED, intent);

        finish();
        overridePendingTransition(R.anim.ecodrive_activity_open_scale, R.anim.ecodrive_slide_out_bottom);
    }

    @Override
    public void onBackPressed(){
        setResultAndFinish(null, -1);
    }

    /**
     * Used both by DIALOG_ERROR_ONLOADING and by the timeout handler. The dialog can't be
     * cancelled, so its OK button is the only way out, and it finishes the activity.
     */
    private Dialog createErrorDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.ecodrive_alert_server_error);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.ecodrive_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        return dialogBuilder.create();
    }

    // Irish English is served with the British English content
    private static String getEnumFromLocale(Locale locale) {
        // The comparison ignores case. Example: Locale("en","IE") gives "en_IE" and is mapped to
        // "en_GB", while "it_IT" is returned unchanged.
        if (locale.toString().equalsIgnoreCase("en_IE")) {
            return "en_GB";
        }
        return locale.toString();
    }
}
