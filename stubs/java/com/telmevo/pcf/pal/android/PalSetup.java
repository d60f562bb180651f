/*
 * Stand-in for the voice/head-unit link SDK's PalSetup (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Loads the device handlers the configuration offers (DEVICE_TYPES, default 1 = Bluetooth: the head-unit link) and logs events.
 */
package com.telmevo.pcf.pal.android;

import android.content.Context;
import android.util.Log;

import com.telmevo.commons.event.IEvent;
import com.telmevo.commons.event.IEventListener;
import com.telmevo.pcf.core.DeviceHandler;
import com.telmevo.pcf.core.config.PcfConfig;
import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.core.manager.PcfManager;

import java.util.Hashtable;

public final class PalSetup {

    private PalSetup() {
    }

    /** Writes every event to the platform log. */
    public static class LogListener implements IEventListener {
        private final String tag;

        public LogListener(Context context, String tag) {
            this.tag = tag;
        }

        @Override
        public void onEvent(IEvent event) {
            Log.d(tag, "event " + event.getType() + "/" + event.getCode() + ": "
                    + (event.getReason() != null ? event.getReason().getMessage() : ""));
        }
    }

    public static void loadDeviceHandlers(Context context, String tag, Hashtable<Integer, DeviceHandler> handlers, PcfConfig config) {
        String types = config.get("DEVICE_TYPES");
        for (String t : (types == null ? String.valueOf(ConstCode.DeviceCode.BLUETOOTH) : types).split(",")) {
            int type;
            try {
                type = Integer.parseInt(t.trim());
            } catch (NumberFormatException e) {
                Log.w(tag, "unknown device type " + t);
                continue;
            }
            if (type == ConstCode.DeviceCode.BLUETOOTH) {
                handlers.put(type, HeadUnitLink.create());
            }
        }
    }

    public static void configureManager(Context context, String tag, PcfManager manager, PcfConfig config) {
        Log.d(tag, "manager configured, sign-in server " + config.get("SIGNIN_URL"));
    }
}
