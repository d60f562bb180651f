/*
 * Entry screen for users without a stored session. On create it asks Google Play services to
 * install an up-to-date security provider. It then shows a non-cancelable notice dialog whose
 * button opens a web page in WebViewActivity, but only once a data connection is available. On
 * each resume it shows, once, any error text that other code left in the static DIALOG_EXTRA_TEXT,
 * and then clears it. Back sends the user to the home screen.
 */
package com.torlelor.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.customViews.FontsConfiguration;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.webview.WebViewActivity;

import java.util.Locale;

public class LandingPage extends BaseActivity
{
    /**
     * Set by other code before this screen resumes. Null or empty means no dialog, and onResume
     * clears the text after showing it so it appears only once.
     */
    public static String DIALOG_EXTRA_TEXT;

    public LandingPage()
    {
    }

    @Override
    public void onBackPressed()
    {
        // The home intent is started first and super.onBackPressed then finishes this activity, so
        // the user lands on the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MessageUtility.inlineDebug("LOGOUT", "DIALOG_EXTRA_TEXT: " + DIALOG_EXTRA_TEXT);
        if(!Functions.stringIsNullOrEmpty(DIALOG_EXTRA_TEXT))
        {
            DialogHelper.getErrorMessageDialog(this, DIALOG_EXTRA_TEXT, getString(R.string.HMI_TXT_1312_OK), null).show();
            DIALOG_EXTRA_TEXT = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MessageUtility.inlineDebug("LOGOUT", "DIALOG_EXTRA_TEXT oncreate: " + DIALOG_EXTRA_TEXT);
        setContentView(R.layout.activity_landing_page);

        // installIfNeeded can block while the provider is updated. A repairable failure shows the
        // Play services error dialog, an unavailable one is only logged, and in both cases the
        // notice dialog still follows.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {

            // Prompt the user to install/update/enable Google Play services.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0).show();
            MessageUtility.inlineDebug(LandingPage.class.getName(), e.toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            MessageUtility.inlineDebug(LandingPage.class.getName(), e.toString());
        }

        displayRedirectionNoticeDialog();
    }

    //-------------------------------------------------------------------------------
    // Helper methods
    //-------------------------------------------------------------------------------

    private void displayRedirectionNoticeDialog () {
        showAlertDialog(getString(R.string.RN_TXT_0101), getString(R.string.HMI_TXT_1312_OK)).show();
        MessageUtility.inlineDebug("localization_ucl", getString(R.string.RN_TXT_0101));
    }

    /**
     * WebViewActivity reads the address from the "url" extra.
     */
    private void startWebViewForAdapter (String url) {
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    private void deleteCookies() {
        MessageUtility.inlineDebug("ACTIVITY", "Error - deleting cookies...");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private void showConnectionNotAvailableMessage() {
        MessageUtility.inlineDebug("LOGIN", "Connection not available");
        MessageUtility.showLongToast(this, getString(R.string.HMI_TXT_1307));
    }

    /**
     * Method to display a customized alert dialog
     * @param msg1 message shown in the dialog
     * @param positiveMsg label of the positive button
     * @return AlertDialog
     */
    private AlertDialog showAlertDialog(String msg1, String positiveMsg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout customView = (LinearLayout)inflater.inflate(R.layout.custom_dialog_message, null, false);
        TextView textView = (TextView)customView.findViewById(R.id.custom_dialog_message);

        if(!Functions.stringIsNullOrEmpty(msg1)) {
            textView.setText(msg1);
        }

        // Builder.show() creates the dialog, which getButton below needs before it returns the
        // button. Being non-cancelable, the dialog is not dismissed by back or by an outside tap.
        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setCancelable(false)
                .setPositiveButton(positiveMsg.toUpperCase(Locale.getDefault()), null)
                .setView(customView).show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            // 0.6 darkens the content behind the dialog by 60 percent; FLAG_DIM_BEHIND below turns
            // the dimming on.
            windowParams.dimAmount = 0.6f; // 0.0 - 1.0
            dialog.getWindow().setAttributes(windowParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        Typeface tf = Typeface.createFromAsset(getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);

        // update button
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTypeface(tf);

        // Replacing the listener after show() stops the default auto-dismiss. The dialog closes
        // only when a data connection is available; otherwise a toast is shown and the dialog
        // stays open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityChecker connectivityChecker = new ConnectivityChecker(LandingPage.this);
                if (connectivityChecker.isDataConnectionAvailable()) {
                    startWebViewForAdapter("https://connectedservices.example/UserPortal/?app-theme=mopar");
                    dialog.dismiss();
                } else {
                    showConnectionNotAvailableMessage();
                }
            }
        });
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;
    }
}
