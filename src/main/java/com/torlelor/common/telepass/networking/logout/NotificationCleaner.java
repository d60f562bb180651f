/*
 * Cancels the app's notifications for the current vehicle. It always cancels two fixed ids, then
 * reads the login data for a default VIN object with a non-empty fuel payment code. When it finds
 * one, it also cancels the second base id plus that code.
 */
package com.torlelor.common.telepass.networking.logout;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.ucSecureStore.VINObject;

public class NotificationCleaner {

    public static void clearForCurrentVin(Context ctx) {
        NotificationManager manager = (NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(94324523);
        manager.cancel(94714523);

        // Without login data only the two fixed notifications are cancelled.
        if (CommonLoginDataInterface.getInstance().getLoginData() == null) {
            return;
        }
        VINObject vin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        if (vin != null && !TextUtils.isEmpty(vin.getTelepassFuelPaymentCode())) {
            // Fuel payment notifications are offset by the payment code
            manager.cancel(94714523 + Integer.valueOf(vin.getTelepassFuelPaymentCode()));
        }
    }
}
