/*
 * Shows a list of partner products for the signed-in user's default vehicle. Items cached in the
 * encrypted Realm store appear at once; then a network request replaces them, and the result is
 * cached again under that VIN. Pull-to-refresh, the refresh button and returning from a Custom Tab
 * all call callGetItemListService, which shows the full-screen loader and sends the request; the
 * listener dismisses the loader, retries once on a timeout and otherwise shows error dialogs.
 * Choosing a product builds a URL carrying an RSA-encrypted key and opens it either directly or
 * after a consent screen, depending on the stored consent flag.
 */
package com.torlelor.uc.jeniot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.jeniot.ProductListItem;
import com.torlelor.common.jeniot.ProductListResponse;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.RSACrypt;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.jeniot.adapter.JeniotListAdapter;
import com.torlelor.uc.jeniot.model.ErrorResponse;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.RealmResults;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JeniotActivity extends AppCompatActivity implements JeniotInterface {

    private UCProgressDialog loader;
    private RecyclerView listItemView;
    private JeniotListAdapter listAdapter;
    private List<ProductListItem> items;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView updateTimeText;
    /**
     * Intent extra keys used both when handing the URL to the consent screen and when reading it
     * back from that screen's result.
     */
    private final String route_url = "ROUTE_URL";
    private final String is_active = "IS_ACTIVE";
    /**
     * Request codes that onActivityResult uses to tell the consent screen's result from a return
     * out of a Custom Tab.
     */
    private final int CONSENT_REQUEST_CODE = 50000;
    private final int CHROME_CUSTOM_TAB_REQUEST_CODE = 10000;
    /**
     * Allows one automatic retry after a socket timeout; only the timeout branch writes it,
     * setting it false, so later timeouts in this activity go straight to the error dialog.
     */
    private boolean retry = true;
    private View errorText;
    /**
     * Latest list request sent, kept so onDestroy can cancel it.
     */
    private Request serviceListRequest;

    /**
     * The swipe spinner is stopped at once because progress is shown by the full-screen loader
     * that callGetItemListService opens.
     */
    private SwipeRefreshLayout.OnRefreshListener swipeUpRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    listAdapter.notifyDataSetChanged();
                    listItemView.invalidate();
                }
            });

            callGetItemListService();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jeniot_start_page);

        RelativeLayout footer = findViewById(R.id.footer_container);

        ImageView brand_logo = footer.findViewById(R.id.brand_logo);
        TextView brand_text = footer.findViewById(R.id.brand_text);
        BrandHelper.setBrandFooterUI(footer, brand_logo, brand_text);

        swipeRefreshLayout = findViewById(R.id.view_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(swipeUpRefreshListener);

        findViewById(R.id.button_back).setOnClickListener(v-> {
            // This calls the listener's cancel handler directly to hide the time label and dismiss
            // the loader. The request itself is cancelled in onDestroy.
            getServicesListRequestListener.onRequestCancelled();
            finish();
        });

        findViewById(R.id.button_refresh).setOnClickListener(v-> {
            refreshItemUpdate();
        });

        updateTimeText = findViewById(R.id.jeniot_last_update_time);
        items = new ArrayList<>();
        // Created once per activity instance and reused by every request.
        if (loader == null)
            loader = UCProgressDialog.getFullScreenProgressDialog(this, null, null);

        // Cached items are loaded into the list before the adapter is built, so it starts with
        // them while the fresh request runs.
        getSavedJeniotResponseRealm();
        this.listAdapter = new JeniotListAdapter(this.items, this);
        listItemView = findViewById(R.id.list_jeniot_items);
        listItemView.setAdapter(this.listAdapter);
        callGetItemListService();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A list request still running is cancelled, so its answer opens no dialog or retry on
        // the closed screen.
        if (serviceListRequest != null)
            serviceListRequest.cancel(true);
        super.onDestroy();
    }

    /**
     * Every request path ends by dismissing this loader, except the first timeout, which calls
     * this method again and keeps it shown.
     */
    private void callGetItemListService() {
        loader.show();
        getServiceList(this, getServicesListRequestListener);

    }

    private RequestListener getServicesListRequestListener = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            Gson gson = new Gson();
            try {

                //retry
                if  (response.getException() instanceof SocketTimeoutException) {
                    if (retry) {
                        retry = false;
                        callGetItemListService();
                        MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot payload first retry start.");
                    } else {
                        loader.dismiss();
                        showPopupWithoutTitle(getString(R.string.MG_01_01));
                        MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot payload retry complated.");
                    }

                    return;

                } else {
                    // Any reply other than a timeout closes the loader before it is examined.
                    loader.dismiss();
                }


                // An unresolved host gets the titled dialog instead of the generic one.
                if (response.getException() instanceof UnknownHostException) {
                    showPopupWithTitle();
                    return;
                }

                    ErrorResponse errorResponse = null;
                    try {
                        // The body is first read as an error object; a body that cannot be read
                        // that way leaves errorResponse null and is treated as success below.
                        errorResponse = gson.fromJson(response.getBody(), ErrorResponse.class);        //comes string format body.

                    } catch (Exception e) {
                        MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot generic error detection.");
                    }

                    // && binds before ||, so the reply counts as success when there is no error
                    // object or when both its description and code are null; a body carrying
                    // either field shows the generic error.
                    if (errorResponse == null || errorResponse.getErrorDescr() == null && errorResponse.getErrorCode() == null) {     //successful response

                        // If this parse yields null or throws, the outer catch shows the generic
                        // error and nothing is saved.
                        ProductListResponse jeniotResponse = gson.fromJson(response.getBody(), ProductListResponse.class);
                        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                        // The stored consent flag is overwritten with the reply's value; openUrl
                        // reads it to decide whether to show the consent screen.
                        if (jeniotResponse.hasConsent()) {
                            sharedPreferencesHelper.setJeniotConsentAcceptance(true);
                        } else {
                            sharedPreferencesHelper.setJeniotConsentAcceptance(false);
                        }

                        // A reply without a product list keeps the items already shown.
                        if (jeniotResponse.getProductsList() != null) {
                            items.clear();
                            items.addAll(jeniotResponse.getProductsList());
                        }

                        refreshUI();
                        // The time stamp is set after the UI refresh and before saving, so a later
                        // launch can show when this copy was fetched.
                        jeniotResponse.setLastUpdatedTime(getUpdateTime());
                        saveJeniotResponseLocalRealm(jeniotResponse);
                    } else {
                        showPopupWithoutTitle(getString(R.string.MG_01_01));
                    }


            } catch (Exception e) {
                loader.dismiss();
                showPopupWithoutTitle(getString(R.string.MG_01_01));
            }
        }

        @Override
        public void onRequestCancelled() {
            // Also called directly by the back button, so it must work when no request is running.
            updateTimeText.setVisibility(View.GONE);
            loader.dismiss();
        }
    };

    /**
     * Builds the list URL by adding the user's fiat id as a path segment and the default VIN and
     * partner id as query parameters, then sends a GET with a 30-second timeout. Without login
     * data no request is made and only the loader is closed.
     */
    public void getServiceList(Context context, RequestListener listener) {
        Request request = new Request(listener, context);

        LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
        String locale = "en";
        if (loginData != null) {
            try {
                String url = EndpointManager.getInstance().getUrl("jeniotGetServiceList");
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendEncodedPath(loginData.getFiatId());
                builder.appendQueryParameter("vin", loginData.getDefaultVIN());
                builder.appendQueryParameter("partnerid", "YOUR_PARTNER_ID");

                // Only an Italian device language sends "it"; every other language sends "en".
                if (Locale.getDefault().getLanguage().equals("it")) {
                    locale = "it";
                }

                request.setHeaders(new UCHeader("Authorization", String.format("Bearer %s", loginData.getAccessToken())),
                        new UCHeader("x-fiat_id", CommonLoginDataInterface.getInstance().getLoginData().getFiatId()),
                        new UCHeader("Content-Type", "application/json"),
                        new UCHeader("Locale", locale));

                request.get(builder.build().toString());
                request.setTimeoutInSeconds(30);
                // Stored before execution so onDestroy can cancel even a request that has just
                // started.
                serviceListRequest = request;
                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            } catch (Exception e) {
                loader.dismiss();
                MessageUtility.inlineDebug("JENIOT_DEBUG", "Request Exception !");
            }
        } else {
            loader.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the consent screen's result code -200 opens the browser, using the URL and active
        // flag it returns in its extras.
        if (requestCode == CONSENT_REQUEST_CODE && resultCode == -200) {
            openInAppBrowser(data.getStringExtra(route_url), data.getBooleanExtra(is_active, false));
        }

        // Any return from the Custom Tab reloads the list, whatever the result code.
        if (requestCode == CHROME_CUSTOM_TAB_REQUEST_CODE) {
            callGetItemListService();
            MessageUtility.inlineDebug("JENIOT_DEBUG", "Returned from WebPage.");
        }

    }

    private void saveJeniotResponseLocalRealm(ProductListResponse response) {

        CipherDBHandler cipherDBHandler = CipherDBHandler.getInstance();
        LoginData data = CommonLoginDataInterface.getInstance().getLoginData();

        if (data != null) {
            // Tagged with the current default VIN so getSavedJeniotResponseRealm can pick the copy
            // for that vehicle.
            response.setProductListRelatedVin(data.getDefaultVIN());
            cipherDBHandler.insertOrUpdateRealmObject(response, ProductListResponse.class);
            MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot payload saved.");

        }
    }

    private void getSavedJeniotResponseRealm() {

        CipherDBHandler cipherDBHandler = CipherDBHandler.getInstance();

        try {
            RealmResults results = cipherDBHandler.getRealmObject(ProductListResponse.class).findAll();
            ProductListResponse response = null;
            LoginData data = CommonLoginDataInterface.getInstance().getLoginData();

            if (data != null && results != null) {
                for (ProductListResponse object : (RealmResults<ProductListResponse>) results) {
                    // Each object is copied out of Realm before use; when several match the VIN,
                    // the last one in the results wins.
                    ProductListResponse detachedResponse = (ProductListResponse) cipherDBHandler.copyFromRealm(object);
                    if (detachedResponse.getProductListRelatedVin().equals(data.getDefaultVIN())) {
                        response = detachedResponse;
                    }
                }
            }

            if (response != null && response.getProductsList() != null) { //null kontrolü
                items.clear();
                items.addAll(response.getProductsList());
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                if (response.hasConsent()) {
                    sharedPreferencesHelper.setJeniotConsentAcceptance(true);
                } else {
                    sharedPreferencesHelper.setJeniotConsentAcceptance(false);
                }
                // The stored time stamp is shown, telling the user how old the cached list is.
                updateTimeText.setText(getString(R.string.GS_06, response.getLastUpdatedTime()));
                updateTimeText.setVisibility(View.VISIBLE);
                MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot saved payload loaded.");
            }

        } catch (Exception e){
            // Any failure while reading the cache is only logged, leaving the list empty until the
            // network reply arrives.
            MessageUtility.inlineDebug("JENIOT_DEBUG", "Realm Object Exception Catched.");
        }


    }

    private void refreshItemUpdate() {
        listAdapter.notifyDataSetChanged();
        callGetItemListService();

    }

    private void refreshUI() {
        listAdapter.notifyDataSetChanged();
        updateTimeText.setText(getString(R.string.GS_06, getUpdateTime()));
        updateTimeText.setVisibility(View.VISIBLE);

    }

    /**
     * Formats the current time as day.month.year, a dash, then 24-hour hour:minute, using the
     * device's default locale and time zone.
     */
    private String getUpdateTime() {
        SimpleDateFormat updateDate = new SimpleDateFormat("dd.MM.yyyy '-' HH:mm");
        Date currentTime = new Date(System.currentTimeMillis());
        return updateDate.format(currentTime);
    }

    @Override
    public void openUrl(String routeUrl, boolean isActive, String publicKey) {
        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
        boolean isAccept = preferencesHelper.getJeniotConsentAcceptance();
        String nextUrl;

        if (isActive) {
            nextUrl = routeUrl + "/" + encryptionUrlKey(isActive, publicKey);
        } else {
            nextUrl = routeUrl + "?keyURL=" + encryptionUrlKey(isActive, publicKey);
        }

        if (isAccept) {
            openInAppBrowser(nextUrl, isActive);
        } else {
            Intent intent = new Intent(this, JeniotConsentActivity.class);
            intent.putExtra(route_url, nextUrl);
            intent.putExtra(is_active, isActive);
            startActivityForResult(intent, CONSENT_REQUEST_CODE);
        }

    }

    /**
     * For an active item, encrypts the default VIN alone with the RSA public key parsed from
     * publicKeyContent. Otherwise it encrypts a JSON object of VIN, first and last name, user name
     * as email and device type with the same key. Without login data or on any error it returns an
     * empty string, so the URL ends with the bare separator.
     */
    private String encryptionUrlKey(boolean isActive, String publicKeyContent) {
        LoginData data = CommonLoginDataInterface.getInstance().getLoginData();

        if (data != null) {
            RSACrypt rsaCrypt = new RSACrypt();
            try {
                String result;

                if (isActive) {
                    result = data.getDefaultVIN();
                } else {
                    SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
                    JsonObject userDataObject = new JsonObject();

                    userDataObject.addProperty("VinCode", data.getDefaultVIN());
                    userDataObject.addProperty("Name", preferencesHelper.getSAMLUserFirstName());
                    userDataObject.addProperty("Surname", preferencesHelper.getSAMLUserLastName());
                    userDataObject.addProperty("Email", data.getUsername());
                    userDataObject.addProperty("DeviceType", "MC");

                    result = userDataObject.toString();
                }

                return rsaCrypt.encrypt(result, rsaCrypt.getPublicKey(publicKeyContent));

            } catch (Exception e) {
                MessageUtility.inlineDebug(getLocalClassName(), e.getLocalizedMessage());
            }
        }
        return "";
    }

    /**
     * Active items open in whatever app handles the URL; others open in a Custom Tab started for a
     * result, so returning from it triggers a list reload.
     */
    private void openInAppBrowser(String nextUrl, boolean isActive) {

        if (isActive) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nextUrl));
            startActivity(intent);

        } else {


            try {
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                // getColor(int, Theme) exists from API 23 on; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intentBuilder.setToolbarColor(getResources().getColor(R.color.background_gradient_start_color, null));
                } else {
                    intentBuilder.setToolbarColor(getResources().getColor(R.color.background_gradient_start_color));
                }
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                customTabsIntent.intent.setData(Uri.parse(nextUrl));
                startActivityForResult(customTabsIntent.intent, CHROME_CUSTOM_TAB_REQUEST_CODE, customTabsIntent.startAnimationBundle);

            } catch (Exception e) {
                // Failure to build or start the Custom Tab shows an error dialog instead of
                // crashing the screen.
                DialogHelper.getErrorMessageDialog(this,
                        getString(R.string.JTP_03),
                        getString(R.string.GS_05_01),
                        null).show();
            }
        }

    }

    private void showPopupWithTitle() {
        DialogHelper.getErrorMessageDialog(this,
                getString(R.string.HMI_TXT_1306),
                SpannableStringBuilder.valueOf(getString(R.string.HMI_TXT_1307)),
                getString(R.string.GS_05_01),
                null).show();
    }

    @Override
    public void showPopupWithoutTitle(String errorMessage) {
        DialogHelper.getErrorMessageDialog(this,
                errorMessage,
                getString(R.string.GS_05_01),
                null).show();

    }

    @Override
    public String getStringResource(int stringId) {
        return getString(stringId);
    }

}
