package com.torlelor.uc.ServiceHandler;

import android.content.Intent;
import android.os.Build;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.LockScreenActivity;
import com.torlelor.uc.utils.ApplicationContextProvider;

import java.util.Hashtable;

public class LockScreenCommand extends CommandAbstractImplementation {

    private String key = "lock_superapp";
    private String value;

    public LockScreenCommand(Hashtable<String, String> hash) {
        super(hash);
    }

    @Override
    protected boolean checkParams() {
        // The incoming value is read from the same hash and written back unchanged.
        value = hash.get(key);
        MessageUtility.inlineDebug("COMMAND","command: "+this.getClass()+" value: "+this.value);
        fillHash();
        // Always reports success, whatever the lock value was.
        return true;
    }

    @Override
    protected void fillHash() {
        hash.put(key,value);
        // The value must be a decimal integer string, or parseInt throws. Values other than 0 and
        // 1 change nothing.
        int lockSuperapp = Integer.parseInt(value);
        if (lockSuperapp == 1) {
            LoginDataInterface.getInstance().setLockSuperapp(true);
            MessageUtility.inlineDebug("SERVICE_HANDLER", "launching LockScreen - lock_superapp = 1");
            // Above API 28, the lock screen is also not launched once the redirect popup has been
            // shown.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // Launches only from a resumed foreground activity that is not already the lock
                // screen, so lock screens do not stack.
                if ((ApplicationContextProvider.lastActivityResumed != null) && (!SharedPreferencesUtil.hasShownRedirectPopup()) && (ApplicationContextProvider.lastActivityResumed.getClass() != LockScreenActivity.class) && (ApplicationContextProvider.ApplicationIsForeground)) {
                    Intent i = new Intent(ApplicationContextProvider.lastActivityResumed, LockScreenActivity.class);
                    ApplicationContextProvider.lastActivityResumed.startActivity(i);
                }
            } else {
                if ((ApplicationContextProvider.lastActivityResumed != null) && (ApplicationContextProvider.lastActivityResumed.getClass() != LockScreenActivity.class) && (ApplicationContextProvider.ApplicationIsForeground)) {
                    Intent i = new Intent(ApplicationContextProvider.lastActivityResumed, LockScreenActivity.class);
                    ApplicationContextProvider.lastActivityResumed.startActivity(i);
                }
            }
        }
        if (lockSuperapp == 0) {
            // Finishes the lock screen only if it is the last resumed activity. The lock flag is
            // cleared in every case.
            if (ApplicationContextProvider.lastActivityResumed != null && ApplicationContextProvider.lastActivityResumed.getClass() == LockScreenActivity.class) {
                MessageUtility.inlineDebug("SERVICE_HANDLER", "dismiss LockScreen - lock_superapp = 0");
                ApplicationContextProvider.lastActivityResumed.finish();
            }
            LoginDataInterface.getInstance().setLockSuperapp(false);
        }
    }

}
