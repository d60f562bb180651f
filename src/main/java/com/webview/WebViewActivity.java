/*
 * Shows a login page in a WebView and sends a SAML response back to the calling activity. onCreate
 * reads a URL and optional headers from the intent, locks down the WebView and clears its cookies
 * and cache, then loads the page. The WebViewClient toggles the loading panel, stops on SSL errors
 * and, when a matching callback page finishes, injects script that hands the page HTML to the
 * HTMLOUT bridge. MyJavaScriptInterface.processHTML takes the SAMLResponse value, ends on a
 * "linked" page, or shows an error panel for a ping error marker. Every exit goes through
 * setResultAndFinish.
 */
package com.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.utils.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Needs extras "url" (String) and optionally "header" (HashMap of request headers); returns its
 * outcome as an extra on the result intent.
 */
public class WebViewActivity extends Activity {
    private WebView webView;
    private String saml = null;
    HashMap<String, String> headers;
    /**
     * Cleared by setResultAndFinish so that page starts arriving after the result is set no longer
     * show the loading panel.
     */
    boolean showDialog = true;
    protected Integer idProgressBarMessage;
    protected ProgressDialog progressDialog;
    protected boolean progressShown;
    private CipherDBHandler dbHandler;
    boolean loadingFinished = true;
    boolean redirect = false;
    // Set only when onPageFinished injects the script for a trusted page; processHTML consumes it.
    private volatile boolean htmlRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens while login content is
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Prepare layout:
        setContentView(R.layout.activity_web_view);

        overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_scale_out);

        String url = "";
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            url = bundle.getString("url");
            // Unchecked cast; a missing "header" extra leaves headers null, and the load below
            // then goes without extra headers.
            headers = (HashMap<String, String>) bundle.get("header");
        } else {
            MessageUtility.showLongToast("No social url selected");
            // Without extras the activity ends with an error result and a null message.
            this.setResultAndFinish(null, -1);
        }

        dbHandler = CipherDBHandler.getInstance();
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();


        // File access, app cache, HTTP cache and saved form data are off, so no page content or
        // form input outlives this screen.
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(false);

        // setSavePassword only has an effect up to API 18, so it is skipped on newer releases.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        }

        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        // The injected script in onPageFinished calls window.HTMLOUT, so the name here and in that
        // script must match.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // Cache and cookies are cleared before loading, so the login starts without any earlier
        // session.
        webView.clearCache(true);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                MessageUtility.inlineDebug("WEBVIEW","ssl error:"+error.toString());
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage(WebViewActivity.this.getString(R.string.IAM_ERR_M_0000));
                AlertDialog alert = builder.setCancelable(false)
                        .setPositiveButton(WebViewActivity.this.getString(R.string.alert_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                WebViewActivity.this.finish();
                            }
                        }).create();
                alert.show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MessageUtility.inlineDebug("WEBVIEW","PAGE STARTED:" + url);

                if(showDialog){
                    showProgressWheel(true);
                }

                // Pages whose URL carries an error or denial marker fade the WebView out instead
                // of showing the provider's page.
                if(url.contains("errorMessage") || url.contains("denied=") || url.contains("oauth_problem")){
                    view.animate().alpha(0.0f).setDuration(200).start();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MessageUtility.inlineDebug("WEBVIEW","PAGE FINISHED:" + url);
                showProgressWheel(false);

                // Matches the configured SAML page path, or a connect URL that carries either
                // "callback" or "id=".
                if  (url.contains(EndpointManager.getInstance().getUrl("samlPagePath")) ||
                        (url.contains("vendor.example/connect") && url.contains("callback")) ||
                        (url.contains("vendor.example/connect") && url.contains("id="))){

                    // Loading stops before the HTML is read, so the captured page is the one that
                    // matched.
                    view.stopLoading();

                    // The flag must be set before the script runs; processHTML rejects any call
                    // made while it is false.
                    htmlRequested = true;
                    // Wraps the innerHTML of the html element back in html tags and passes the
                    // string to processHTML, which runs on a WebView background thread rather than
                    // the UI thread.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only logs the code; the page stays as it is and no result is set.
                handleErrorCode(errorCode);
                showProgressWheel(false);

                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });

        if (headers == null){
            webView.loadUrl(url);
        }else{
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Logs a text for each negative WebViewClient error code, for example -8 is logged as a
     * timeout; any code outside -1 to -15 goes to the default entry.
     */
    private void handleErrorCode(int errorCode) {
        switch (errorCode){
            case -15:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error too many requests", false, Log.ERROR);
                break;
            case -14:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error file not found", false, Log.ERROR);
                break;
            case -13:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error file", false, Log.ERROR);
                break;
            case -12:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Bad URL", false, Log.ERROR);
                break;
            case -11:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error failed ssl handshake", false, Log.ERROR);
                break;
            case -10:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error unsupported scheme", false, Log.ERROR);
                break;
            case -9:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error redirect loop", false, Log.ERROR);
                break;
            case -8:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error timeout", false, Log.ERROR);
                break;
            case -7:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error IO", false, Log.ERROR);
                break;
            case -6:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Connect", false, Log.ERROR);
                break;
            case -5:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error proxy authentication", false, Log.ERROR);
                break;
            case -4:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Authentication", false, Log.ERROR);
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error Authentication", false, Log.ERROR);
                break;
            case -3:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error unsupported auth scheme", false, Log.ERROR);
                break;
            case -2:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Error host lookup", false, Log.ERROR);
                break;
            case -1:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Unknown error", false, Log.ERROR);
                break;
            default:
                MessageUtility.inlineDebug("LOGIN", "WebViewClient error " + errorCode + "  - Default", false, Log.ERROR);
                break;
        }
    }


    /**
     * Puts the value under "SAMLResponse" when statusCode is zero or more, otherwise under
     * "Error". For example, processHTML passes (saml, 1) on success, and the back button passes
     * (null, -1), which yields a null "Error" extra.
     */
    protected void setResultAndFinish(String decryptedLinkWithVehicle, int statusCode) {

        // Hides the loading panel and stops later page starts from showing it again.
        showDialog = false;
        showProgressWheel(false);

        Intent resultIntent = new Intent();

        if (statusCode >= 0) {
            resultIntent.putExtra("SAMLResponse", decryptedLinkWithVehicle);
        } else {
            resultIntent.putExtra("Error", decryptedLinkWithVehicle);
        }

        // The result code is the same on both paths, so the caller tells success from failure by
        // which extra key is present.
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();

        // Runs after finish() to replace the closing transition, mirroring the opening animation
        // set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back always ends the flow as an error with no message.
        this.setResultAndFinish(null, -1);
    }


    /**
     * Posts to the UI thread because it is also reached from processHTML, which runs off the UI
     * thread.
     */
    private void showProgressWheel(final boolean flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                }

            }
        });

    }


    /* An instance of this class will be registered as a JavaScript interface */
    public class MyJavaScriptInterface {

        /**
         * Checks the markers in order (SAMLResponse, then "linked", then the ping error marker);
         * HTML with none of them is ignored and the page stays open.
         */
        @JavascriptInterface
        public void processHTML(final String html) {
            long startTime;

            // Only HTML requested by onPageFinished for a trusted page is accepted.
            if (!htmlRequested) {
                return;
            }
            // The flag is reset at once, so each injection allows exactly one call to be
            // processed.
            htmlRequested = false;

            MessageUtility.inlineDebug("LOGIN","######### JAVASCRIPTINTERFACE ##################");

            if (html.contains("SAMLResponse")) {

                startTime = System.nanoTime()/1000000;
                Document doc = Jsoup.parse(html);
                // Looks up elements whose name attribute is SAMLResponse, such as a hidden form
                // field; only the first match is read.
                Elements body = doc.getElementsByAttributeValue("name", "SAMLResponse");

                if(body.size()>0){
                    Element head = body.get(0);
                    Attributes attributer = head.attributes();
                    // Jsoup returns an empty string for a missing value attribute, so an element
                    // without a value falls through to the error result below.
                    WebViewActivity.this.saml = attributer.get("value");

                    MessageUtility.inlineDebug("LOGIN","saml length:"+saml.length());
                    MessageUtility.inlineDebug("TIME","Webview parsing time:"+(System.nanoTime()/1000000-startTime));
                    if (!Functions.stringIsNullOrEmpty(saml)) {
                        WebViewActivity.this.setResultAndFinish(saml, 1);
                    } else {
                        WebViewActivity.this.setResultAndFinish(null, -1);
                    }

                }else{
                    WebViewActivity.this.setResultAndFinish(null, -1);
                }
            } else if (html.contains("linked")) {
                WebViewActivity.this.setResultAndFinish(null, -1);
            } else if(html.contains("#Ping-Msg#E")){
                // Views may only be changed on the UI thread, so the error panel is set up there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handle PING ERROR
                        View errorView = findViewById(R.id.webview_error_panel);

                        webView.animate().alpha(0.0f).setDuration(200).start();
                        // extract error code (starting with "E") after the <h1> marker
                        String errorCode = null;

                        // The code is read as the four characters after "<h1>#Ping-Msg#". For
                        // example, "<h1>#Ping-Msg#E123..." gives "E123". Without the h1 prefix,
                        // errorCode stays null when passed to getPINGErrorDescription.
                        if(html.contains("<h1>#Ping-Msg#E")){
                            int startPosition = html.indexOf("<h1>#Ping-Msg#E")+"<h1>#Ping-Msg#".length();
                            errorCode = html.substring(startPosition, startPosition+4);
                        }

                        MessageUtility.inlineDebug("WEBVIEW","ErrorCode:" + errorCode);

                        String description = Functions.getPINGErrorDescription(WebViewActivity.this, errorCode);

                        // An empty description keeps the panel's existing text.
                        if(!Functions.stringIsNullOrEmpty(description)){
                            TextView errorTextView = (TextView) errorView.findViewById(R.id.webview_load_error_txt);
                            errorTextView.setText(description);
                        }

                        Button backButton = (Button) findViewById(R.id.webview_load_error_back_button);
                        backButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WebViewActivity.this.setResultAndFinish(null, -1);
                            }
                        });

                        // The 200 ms start delay matches the WebView's 200 ms fade-out, so the
                        // panel appears as the page disappears.
                        errorView.animate().alpha(1.0f).setDuration(200).setStartDelay(200).start();
                    }
                });
            }

        }
    }


}
