package com.torlelor.uc.mycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates and shows the dialogs used by the MyCar screens.
 */
public class DialogViewer {

    /**
     * Tag to show in the logcat.
     */
    private static final String TAG = DialogViewer.class.getName();

    /**
     * Code to show an error dialog related to timeout exceptions.
     */
    public static final String TIMEOUT_ERROR_CODE = "1";

    /**
     * Code to show an error dialog related to no internet connection.
     */
    public static final String NO_CONNECTION_ERROR_CODE = "0";

    /**
     * Code to show an error dialog related to no mycar service.
     */
    public static final String SERVICE_NOT_FOUND_ERROR_CODE = "400";

    /**
     * Code to show an error dialog related to an internal server error.
     */
    public static final String SERVER_INTERNAL_ERROR_CODE = "500";

    /**
     * Summaries of the fault codes that can be thrown as result of a fault.
     */
    public static final Map<String, Integer> errorCodedescription = new HashMap<String, Integer>() {
        {
            // The map mixes local codes ("0", "1"), HTTP-style codes ("400", "500") and six-digit
            // service codes. Lookups of absent codes return null, so callers need a fallback. The
            // map is public and mutable.
            put(NO_CONNECTION_ERROR_CODE, R.string.mycar_general_no_internet_connection_error);
            put(TIMEOUT_ERROR_CODE, R.string.mycar_general_timeout_connection_error);
            put(SERVER_INTERNAL_ERROR_CODE, R.string.mycar_general_server_internal_error);
            put(SERVICE_NOT_FOUND_ERROR_CODE, R.string.mycar_general_service_not_found_error);

            // Code 101007 has no entry.
            put("101000", R.string.mycar_common_generic_error);
            put("101001", R.string.mycar_common_malformed_wsdl_url_error);
            put("101002", R.string.mycar_common_web_service_error);
            put("101003", R.string.mycar_common_mandatory_language_error);
            put("101004", R.string.mycar_common_invalid_language_error);
            put("101005", R.string.mycar_common_not_supported_language_error);
            put("101006", R.string.mycar_common_mandatory_client_error);
            put("101008", R.string.mycar_common_mandatory_service_error);
        }
    };

    /**
     * Keys are Integer, so a lookup with a String or Long finds nothing. Only 104019 has an entry.
     */
    public static final Map<Integer, Integer> errorType2title = new HashMap<Integer, Integer>() {
        {
            put(104019, R.string.mycar_start);
        }
    };

    /**
     * Activity object to be passed to the constructor allowing to start other activities from this
     * one.
     */
    private Activity activity;

    /**
     * Key to retrieve the error code from the bundle.
     */
    public static final String ERROR_CODE_KEY = "ERROR_CODE";

    /**
     * Identifier for validation error.
     */
    public static final int VALIDATION_ERROR_ID = 110;

    /**
     * Identifier for generic error.
     */
    public static final int GENERIC_ERROR_ID = 111;

    /**
     * Identifier for no connection error.
     */
    public static final int NO_CONNECTION_ERROR_ID = 112;

    /**
     * Identifier for server error.
     */
    public static final int SERVER_ERROR_ID = 113;

    /**
     * Identifier for API response error.
     */
    public static final int API_RESPONSE_ERROR_ID = 114;

    /**
     * Identifier for global layout error.
     */
    public static final int GLOBAL_LAYOUT_ERROR_ID = 115;

    /**
     * Identifier for market error.
     */
    public static final int MARKET_ERROR_ID = 116;

    /**
     * Identifier for the position saved dialog.
     */
    public static final int POSITION_SAVED_ID = 117;

    /**
     * Identifier for the update google library dialog.
     */
    public static final int UPDATE_GOOGLE_LIBRARY_ID = 118;

    /**
     * Identifier for find my car response error.
     */
    public static final int FIND_MY_CAR_ID = 119;

    /**
     * Identifier for no devices associated error.
     */
    public static final int NO_DEVICES_ASSOCIATED_ID = 120;

    /**
     * Identifier for post in facebook.
     */
    public static final int POST_FACEBOOK = 121;

    /**
     * Identifier for GPS disabled.
     */
    public static final int GPS_DISABLED = 122;

    /**
     * Identifier for post in Twitter.
     */
    public static final int POST_TWITTER = 123;

    /**
     * Identifier for no brand error.
     */
    public static final int NO_BRAND_DL_201 = 124;

    /**
     * Identifier for location error.
     */
    public static final int LOCATION_FAIL_ID = 125;

    /**
     * Identifier for warnings timeout error.
     */
    public static final int WARNINGS_TIMEOUT_ID = 126;


    /**
     * Creates an instance of DialogViewer
     *
     * @param actv activity
     */
    public DialogViewer(Activity actv) {
        // The activity is used to build dialogs, load strings, remove managed dialogs and finish
        // the screen, so it must be a live Activity.
        this.activity = actv;
    }

    /**
     * Returns a dialog object from a factory of dialogs.
     *
     * @param id code to identify the dialog to retrieve
     * @param updatedDate unused
     * @param credentialsStatus message shown by the dialogs that display a custom text
     * @return the dialog from the factory of dialogs depending of an id defined as a constant in
     * the class, or null for an unknown id.
     */
    public Dialog showBasicDialog(final int id, long updatedDate, String credentialsStatus) {
        AlertDialog dialog = null;

        // Cases 114, 121, 122, 123 and 124 take their message from credentialsStatus. All other
        // cases ignore it.
        switch (id) {
            case NO_CONNECTION_ERROR_ID:
                String errorTitle = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle).setMessage(R.string.mycar_no_connection_error_message).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // removeDialog drops the cached managed dialog, so the next
                                // showDialog(id) builds a fresh one.
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case GENERIC_ERROR_ID:
                String errorTitle1 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle1).setMessage(R.string.mycar_generic_error_message).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            // This button does not call removeDialog, so the managed instance
                            // stays cached and is reused by the next showDialog for this id.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                break;
            case GLOBAL_LAYOUT_ERROR_ID:
                String errorTitle2 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle2).setMessage(R.string.mycar_generic_error_message).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case SERVER_ERROR_ID:
                String errorTitle3 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle3).setMessage(R.string.mycar_generic_error_message).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                // Server, API response, find-my-car, Facebook, Twitter and
                                // no-brand errors also close the current screen on OK.
                                activity.finish();
                            }
                        }).create();
                break;
            case API_RESPONSE_ERROR_ID:
                String errorTitle9 = activity.getString(R.string.mycar_dialog_error_title);
                // The message is passed in by the caller, so one cached dialog would keep its old
                // text. removeDialog below prevents that.
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle9).setMessage(credentialsStatus).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                activity.finish();
                            }
                        }).create();
                break;
            case FIND_MY_CAR_ID:
                String errorTitle4 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle4).setMessage(R.string.mycar_generic_error_message).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                activity.finish();
                            }
                        }).create();
                break;
            case MARKET_ERROR_ID:
                String errorTitle5 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle5).setMessage(R.string.mycar_no_market).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case POSITION_SAVED_ID:
                String dialogTitle = activity.getString(R.string.mycar_dialog_find_my_car_title);
                dialog = new AlertDialog.Builder(activity).setTitle(dialogTitle).setMessage(R.string.mycar_dialog_find_my_car_message).setPositiveButton(R.string.mycar_dialog_find_my_car_close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case UPDATE_GOOGLE_LIBRARY_ID:
                String errorTitle6 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle6).setMessage(R.string.mycar_update_google_library).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case NO_DEVICES_ASSOCIATED_ID:
                String errorTitle7 = activity.getString(R.string.mycar_dialog_error_title);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle7).setMessage(R.string.mycar_no_devices_associated).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            // As with GENERIC_ERROR_ID, the dialog closes without being removed
                            // from the managed cache.
                            public void onClick(DialogInterface dialog, int which) {
                                // The user has clicked on Ok button.
                            }
                        }).create();
                break;

            case POST_FACEBOOK:
                // The Facebook, Twitter, GPS and no-brand dialogs have no title.
                dialog = new AlertDialog.Builder(activity).setMessage(credentialsStatus).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                activity.finish();
                            }
                        }).create();
                break;

            case POST_TWITTER:
                dialog = new AlertDialog.Builder(activity).setMessage(credentialsStatus).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                activity.finish();
                            }
                        }).create();
                break;
            case GPS_DISABLED:
                // Unlike the social-post dialogs, this one does not finish the activity.
                dialog = new AlertDialog.Builder(activity).setMessage(credentialsStatus).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;

            case NO_BRAND_DL_201:
                dialog = new AlertDialog.Builder(activity).setMessage(credentialsStatus).setPositiveButton(R.string.mycar_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                                activity.finish();
                            }
                        }).create();
                break;

            case LOCATION_FAIL_ID:
                // This uses the screen header as its title, not the error title.
                String errorTitle8 = activity.getString(R.string.mycar_title_header);
                dialog = new AlertDialog.Builder(activity).setTitle(errorTitle8).setMessage(R.string.mycar_no_location).setPositiveButton(R.string.mycar_dialog_find_my_car_close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.removeDialog(id);
                            }
                        }).create();
                break;
            case WARNINGS_TIMEOUT_ID:
                String errorTitle10 = activity.getString(R.string.mycar_dialog_error_title);
                // This reuses the message mapped to TIMEOUT_ERROR_CODE in errorCodedescription.
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(errorTitle10)
                        .setMessage(R.string.mycar_general_timeout_connection_error)
                        .setPositiveButton(R.string.mycar_dialog_find_my_car_close,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.removeDialog(id);
                                    }
                                }).create();
                break;
            default:
                // Unknown ids get null, and so does VALIDATION_ERROR_ID, which has no case.
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Shows a custom dialog with a title, a number, an action button that starts the given intent
     * and a cancel button.
     */
    public void createAlertGeneric(String title, String number, String liststring, final Intent calldialog, final String btn_option2) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Use an AlertDialog Builder to create the Dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

        // Inflate your custom layout
        final RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.mycar_dialog_call, null);
        //Place the title
        TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);

        // Place the number
        TextView numberView = (TextView) layout.findViewById(R.id.number);
        numberView.setText(number);

        // Set the custom layout as the dialog's title
        builder.setCustomTitle(layout);

        // Create the dialog
        final android.app.AlertDialog dialog = builder.create();

        RelativeLayout call = (RelativeLayout) layout.findViewById(R.id.call);

        TextView callButton = (TextView) layout.findViewById(R.id.generic_button);
        callButton.setText(liststring);
        call.setOnClickListener(new OnOneOffClickListener() {
            public void onOneClick(View v) {
                // The intent is started on every click of the call row. A call refused for want
                // of the CALL_PHONE permission opens the dialer with the number instead.
                try {
                    activity.startActivity(calldialog);
                } catch (SecurityException e) {
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, calldialog.getData()));
                }
                // The dialog closes only when the intent carries a "name" extra. Otherwise it
                // stays open after the activity starts.
                if (calldialog != null && calldialog.getStringExtra("name") != null)
                    dialog.dismiss();
            }
        });

        RelativeLayout cancel = (RelativeLayout) layout.findViewById(R.id.cancel);
        TextView cancelButton = (TextView) layout.findViewById(R.id.cancel_button);
        // A null btn_option2 falls back to the default negative text. An empty string is shown as
        // given.
        cancelButton.setText(btn_option2 == null ? activity.getResources().getString(R.string.mycar_negative_message) : btn_option2);
        cancel.setOnClickListener(new OnOneOffClickListener() {
            public void onOneClick(View v) {
                // Cancel only dismisses the dialog; it starts nothing.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
