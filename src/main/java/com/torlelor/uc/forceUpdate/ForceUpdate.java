/*
 * Asks a server whether the installed app version must or should be updated, and later shows the
 * matching dialog. checkForcedUpdate posts the app version, the OS name and two Base64-encoded
 * environment parameters on a thread-pool executor. The listener parses the reply into the static
 * CHECK_FORCE_UPDATE. performAction, called later with an Activity, reads that static value, so it
 * shows a dialog only after a reply has set FORCE or ADVISED. Failed or unreadable replies set
 * UPDATE_NO.
 */
package com.torlelor.uc.forceUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.R;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.utils.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks whether an application update is forced or advised.
 */
public class ForceUpdate {

    /**
     * No update needed.
     */
    public final static int UPDATE_NO = 0;
    /**
     * Update is forced.
     */
    public final static int UPDATE_FORCE = 1;
    /**
     * Update is advised.
     */
    public final static int UPDATE_ADVISED = 2;

    /**
     * A market: URI template; %s takes the app package name from a string resource.
     */
    private static final String GOOGLE_PLAY_URL = "market://details?id=%s";
    /**
     * Shared by all instances and read by the static performAction, so the last reply wins; it
     * starts at UPDATE_NO.
     */
    private static int CHECK_FORCE_UPDATE = UPDATE_NO;
    private final String ERROR ="Impossible to check updates";
    /**
     * These reply errorCode values map to UPDATE_FORCE and UPDATE_ADVISED; any other code is
     * handled as an error.
     */
    private final String FORCE_UPDATE_CODE = "105";
    private final String ADVISED_UPDATE_CODE = "108";
    private final String APP_VERSION_TAG = "appVersion";
    private final String STATUS_TAG = "status";
    private final String OS_TAG = "os";
    private final String ANDROID_OS_TAG = "android";
    private final String STATUS_1_UPDATE = "1";
    private final String ERROR_CODE_TAG="errorCode";
    private final String LOG_TAG="FORCEUPDATE";
    private Context context;
    private RequestListener requestListener = new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {
                String responseBody = response.getBody();
                int status = response.getStatusCode();
                MessageUtility.inlineDebug(LOG_TAG, "status code "+status);
                MessageUtility.inlineDebug(LOG_TAG, "response body "+responseBody);
                // Any HTTP status other than 200 resets the state to UPDATE_NO.
                if (status != HttpURLConnection.HTTP_OK) {
                    error(ERROR);
                } else {
                    try {
                        JSONObject responseObject = new JSONObject(responseBody);
                        // getString throws JSONException when a key is missing or the body is not
                        // a JSON object, and the catch below turns that into UPDATE_NO.
                        if (responseObject.getString(STATUS_TAG).equals(STATUS_1_UPDATE)) {
                            String notifCode = responseObject.getString(ERROR_CODE_TAG);
                            if(notifCode.equals(FORCE_UPDATE_CODE)){
                                setCHECK_FORCE_UPDATE(UPDATE_FORCE);
                            }else if(notifCode.equals(ADVISED_UPDATE_CODE)){
                                setCHECK_FORCE_UPDATE(UPDATE_ADVISED);
                            }else{
                                error(ERROR);
                            }
                        } else {
                            // A status other than "1" means no update is required.
                            setCHECK_FORCE_UPDATE(UPDATE_NO);
                        }
                    } catch (JSONException e) {
                        error(ERROR);
                    }

                }
            }

            // Cancellation leaves the state as it was.
            @Override
            public void onRequestCancelled() {
            }
        };

    /**
     * Instantiates a new Force update.
     *
     * @param context the context
     */
    public ForceUpdate(Context context){
        this.context = context;
    }

    public synchronized static int getCHECK_FORCE_UPDATE() {
        return CHECK_FORCE_UPDATE;
    }

    public static synchronized void setCHECK_FORCE_UPDATE(int CHECK_FORCE_UPDATE) {
        ForceUpdate.CHECK_FORCE_UPDATE = CHECK_FORCE_UPDATE;
    }

    /**
     * Check forced update.
     */
    public void checkForcedUpdate() {
        String consK = null;
        String consS = null;
        try {
            // Base64 output is plain ASCII, so reading it back as UTF-8 returns the encoded text
            // unchanged.
            consK= new String(new Base64().encode(Configuration.getInstance().getEnvironmentParameter("consumerKey").
                    getBytes()), "UTF-8");
            consS = new String(new Base64().encode(Configuration.getInstance().getEnvironmentParameter("consumerSecret").
                    getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            error(ERROR);
        }
        String url = EndpointManager.getInstance().getUrl("forceUpdate");

        // Falls back to "N/A" when the package lookup fails, and the request is still sent with
        // that value.
        String appVersion = "N/A";
        try{
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch(PackageManager.NameNotFoundException n){
        }
        Request request = new Request(requestListener, context);
        request.jsonPost(url,
                "consumerKey", consK,
                "consumerSecret",consS,
                APP_VERSION_TAG,appVersion,
                OS_TAG,ANDROID_OS_TAG);
        // Returns at once; the result arrives later in requestListener.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only logs and resets to UPDATE_NO; callers get no other sign of failure.
     */
    private void error(String error) {
        MessageUtility.inlineDebug("FORCEUPDATE", "ERROR " + error);
        setCHECK_FORCE_UPDATE(UPDATE_NO);
    }

    /**
     * Perform force update action.
     *
     * @param context the context
     */
    public static void performAction(final Activity context){
        // Reads whatever the last reply set; a check still in flight is not awaited, so it shows
        // as UPDATE_NO.
        switch (ForceUpdate.getCHECK_FORCE_UPDATE()){
            case UPDATE_NO:
                break;
            // The forced state is kept, so each later call shows the force dialog again until a
            // new reply changes it.
            case UPDATE_FORCE:
                DialogHelper.getForceUpdateDialog(context,
                        new DialogHelper.PositiveDialogListener() {
                            @Override
                            public void ok(DialogInterface dialog) {
                                // The positive button opens the market URI for the app package
                                // with ACTION_VIEW.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(String.format(GOOGLE_PLAY_URL, context.getString(R.string.market_app_package_name))));
                                context.startActivity(intent);
                            }
                        }).show();
                break;
            case UPDATE_ADVISED:
                // Reset before showing the dialog, so the advised dialog appears only once per
                // reply.
                ForceUpdate.CHECK_FORCE_UPDATE = UPDATE_NO;
                DialogHelper.getAdvisedUpdateDialog(context,
                        new DialogHelper.PositiveDialogListener() {
                            @Override
                            public void ok(DialogInterface dialog) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(String.format(GOOGLE_PLAY_URL, context.getString(R.string.market_app_package_name))));
                                context.startActivity(intent);
                            }
                        }, null).show();
        }
    }
}
