/*
 * Splash screen that first settles the location permissions, then decides where to go. onCreate
 * reads the SHOW_POPUP extra and checks the permissions. Any missing ones are requested together,
 * and whatever the answer, resumeSplashScreen calls the proceed hook. Subclasses override proceed
 * and call checkUserData when ready. A stored login opens MainActivity at once; otherwise
 * LandingPage opens after a 1000 ms delay. Both paths forward SHOW_POPUP and finish the splash.
 */
package com.torlelor.uc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.utils.Functions;

public class SplashScreenActivityBase extends BaseActivity
{
    /**
     * Delay in milliseconds before the landing page opens for a user who is not logged in.
     */
    private final int SPLASH_TIME_OUT = 1000;
    private final int ACTIVITY_LANDING = 0;
    /**
     * Request code that onRequestPermissionsResult matches to tell this request apart from results
     * it passes up to super.
     */
    private static final int DANGEROUS_PERMISSIONS_REQUEST = 1001;

    protected static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean appStarted = false;
    public boolean shouldShowDialog;

    public SplashScreenActivityBase()
    {
    }

    /**
     * Returns this package's versionCode, or -1 when the package manager cannot find the app's own
     * package.
     */
    private static int getAppVersion(Context context)
    {
        try
        {
            android.content.pm.PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e)
        {
            return -1;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Functions.getDisplayMetrics(this);
        // Kept so the popup flag reaches whichever screen checkUserData opens.
        shouldShowDialog = getIntent().getBooleanExtra("SHOW_POPUP", false);
        checkDangerousPermissions();
    }

    /**
     * Asks for the dangerous permissions not granted yet; the splash goes on once they are
     * answered, whatever the answer.
     */
    public void checkDangerousPermissions()
    {
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        // Only ungranted permissions are collected, so a user who already granted both is not
        // prompted and the splash goes on at once.
        for(String permission : LOCATION_PERMISSIONS)
        {
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if(missing.isEmpty())
        {
            resumeSplashScreen();
        } else
        {
            Log.d(getClass().getSimpleName(), "checkDangerousPermissions: requesting " + missing);
            requestPermissions(missing.toArray(new String[0]), DANGEROUS_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Denied permissions do not stop the app: the result is only logged before the splash
        // continues.
        if(requestCode == DANGEROUS_PERMISSIONS_REQUEST)
        {
            Log.d(getClass().getSimpleName(), "permissions granted? " + isPermissionGranted(grantResults));
            resumeSplashScreen();
        } else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True when every requested permission was granted (and at least one was asked).
     */
    protected boolean isPermissionGranted(int[] grantResults)
    {
        // Example: {PERMISSION_GRANTED, PERMISSION_DENIED} returns false at the second entry,
        // while {PERMISSION_GRANTED, PERMISSION_GRANTED} returns true.
        if(grantResults == null || grantResults.length == 0)
            return false;
        for(int result : grantResults)
        {
            if(result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Permissions are settled: the splash goes on.
     */
    public void resumeSplashScreen()
    {
        Log.d(getClass().getSimpleName(), "resumeSplashScreen: calling proceed");
        proceed();
    }

    /**
     * Subclasses connect what they need here and call checkUserData once it is ready.
     */
    protected void proceed()
    {
        Log.d(getClass().getSimpleName(), "proceed");
    }

    /**
     * A stored session opens the main screen at once; without one the landing page opens after
     * the splash delay.
     */
    protected void checkUserData()
    {
        // The login state comes from the LoginDataInterface singleton, and a logged-in user skips
        // the splash delay entirely.
        if(LoginDataInterface.getInstance().isLoggedIn())
        {
            Log.d(getClass().getSimpleName(), "checkUserData; logged in. launching MainActivity");
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("SHOW_POPUP", this.shouldShowDialog);
            startActivity(i);
            // Finishing keeps the splash out of the back stack, so back from MainActivity does not
            // return here.
            finish();
        } else
        {
            startLandingPage();
        }
    }

    private void startLandingActivity()
    {
        Log.d(getClass().getSimpleName(), "on startLandingActivity");

        // A missing "firstLoginKey" reads as false, which makes shouldShowTutorial true.
        boolean shouldShowTutorial = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstLoginKey", false);

        Log.d(getClass().getSimpleName(), "shouldShowTutorial? " + shouldShowTutorial);

        Intent i  = new Intent(this, LandingPage.class);

        i.putExtra("SHOW_POPUP", this.shouldShowDialog);

        Log.d(getClass().getSimpleName(), "launching LandingPage screen");

        startActivity(i);

        // close this activity
        finish();
    }

    private void startActivityWithDelay(final int activity_landing)
    {
        MessageUtility.inlineDebug("ACTIVITY", "splash start activity with delay");

        /*
         * Showing splash screen with a timer. This will be useful when you
         * want to show case your app logo / company
         */
        if(activity_landing == ACTIVITY_LANDING)
        {
            // Handler() binds to the calling thread's looper, here the main thread, so
            // startLandingActivity runs on the UI thread after SPLASH_TIME_OUT.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageUtility.inlineDebug("ACTIVITY", "on startActivityWithDelay: calling startLandingActivity");
                    startLandingActivity();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    private void startLandingPage()
    {
        Log.d(getClass().getSimpleName(), "checkUserData; not logged in. calling startActivityWithDelay: ACTIVITY_LANDING");
        startActivityWithDelay(ACTIVITY_LANDING);
    }

    // ------------------------------------
    // Overridden methods
    // ------------------------------------

    @Override
    public void onBackPressed()
    {
        // Do nothing
    }
}
