/*
 * Turns a server error code into a single-button alert dialog for an activity, and separately
 * tells callers which codes warrant such a dialog. getErrorDialog picks title, message and button
 * texts from string resources by code, may supply a default click listener, and hands everything
 * to DialogHelper.getSingleChoiceAlertDialog. shouldShowDialog is a pure lookup over ErrorCodes
 * values. The two methods do not cover the same codes, so a caller that checks shouldShowDialog
 * first limits which of getErrorDialog's texts can appear.
 */
package com.torlelor.gflibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;

public final class ErrorHandler {

    public static Dialog getErrorDialog(final Activity activity, int errorCode, PositiveDialogListener listener) {
        String title;
        String msg;
        String buttonText;

        // A dialog cannot be built for a detached or finishing activity, so null is returned.
        // Callers must handle a null dialog.
        if (activity.getBaseContext() == null || activity.isFinishing()) {
            return null;
        }

        switch (errorCode) {

            // Reuses the button text of the no-data case (PU_07_03) with its own title and
            // message.
            case ErrorCodes.TOO_MANY_REQUEST:
                title = activity.getString(R.string.RM_04B_01);
                msg = activity.getString(R.string.RM_04B_02);
                buttonText = activity.getString(R.string.PU_07_03);
                break;

            case ErrorCodes.STOLEN_VEHICLE:
                title = activity.getString(R.string.PU_01_01);
                msg = activity.getString(R.string.PU_01_02);
                buttonText = activity.getString(R.string.PU_01_03);

                // Only when the caller gave no listener, the default button handler closes the
                // dialog and finishes the activity.
                if (listener == null) {
                    listener = new PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            // The activity may have started finishing between showing and the
                            // click, so its state is checked again.
                            if (activity.getBaseContext() != null && !activity.isFinishing()) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        }
                    };
                }
                break;

            case ErrorCodes.NO_DATA_AVAILABLE:
                title = activity.getString(R.string.PU_07_01);
                msg = activity.getString(R.string.PU_07_02);
                buttonText = activity.getString(R.string.PU_07_03);
                break;

            case ErrorCodes.PRIVACY_MODE:
                title = activity.getString(R.string.PU_03_01);
                msg = activity.getString(R.string.PU_03_02);
                buttonText = activity.getString(R.string.PU_03_03);
                break;

            case ErrorCodes.MISSING_PARAMETER:
            case ErrorCodes.INVALID_PARAMETER:
            case ErrorCodes.VEHICLE_NOT_FOUND:
            case ErrorCodes.REQUEST_DENIED:
            case ErrorCodes.DEPRECATED:
                title = activity.getString(R.string.PU_06_01);
                VINObject vinObject = null;
                // Login data may be absent. vinObject then stays null and the generic message is
                // used.
                if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
                    vinObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
                }
                if (vinObject != null) {
                    String brandName = vinObject.brandDescription;
                    String customerCare = BrandHelper.getCustomerCarePhoneNumber(vinObject.brandCode);
                    // The format arguments are, in order, brand name, customer care number and the
                    // code as text. For example, code 5004 is inserted as "5004".
                    msg = String.format(activity.getString(R.string.PU_06_02), brandName, customerCare, Integer.toString(errorCode));
                } else {
                    msg = activity.getString(R.string.PU_04_02);
                }
                buttonText = activity.getString(R.string.PU_06_03);
                break;

            // Also reached for UNHAUTORIZED (5001), ACTIVATION_PENDING, SERVICE_EXPIRED and the
            // suspension codes, which all get the generic texts.
            default: /* ErrorCodes.GENERIC and everything else */
                title = activity.getString(R.string.PU_04_01);
                msg = activity.getString(R.string.PU_04_02);
                buttonText = activity.getString(R.string.PU_04_03);
                break;
        }

        return DialogHelper.getSingleChoiceAlertDialog(activity, title, msg, buttonText, listener);
    }

    /**
     * Returns false for TOO_MANY_REQUEST (-4003), even though getErrorDialog has dedicated texts
     * for it. It returns true for UNHAUTORIZED, which getErrorDialog shows with the generic texts.
     */
    public static boolean shouldShowDialog(int errorCode) {
        switch (errorCode) {
            case ErrorCodes.GENERIC:
            case ErrorCodes.UNHAUTORIZED:
            case ErrorCodes.MISSING_PARAMETER:
            case ErrorCodes.INVALID_PARAMETER:
            case ErrorCodes.VEHICLE_NOT_FOUND:
            case ErrorCodes.REQUEST_DENIED:
            case ErrorCodes.DEPRECATED:
            case ErrorCodes.PRIVACY_MODE:
            case ErrorCodes.NO_DATA_AVAILABLE:
            case ErrorCodes.STOLEN_VEHICLE:
                return true;
            default:
                return false;
        }
    }

}
