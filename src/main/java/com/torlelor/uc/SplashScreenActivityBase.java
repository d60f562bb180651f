package com.torlelor.uc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.Functions;

public class SplashScreenActivityBase extends BaseActivity
{
    /**
     * Delay in milliseconds before the landing page opens.
     */
    private final int SPLASH_TIME_OUT = 1000;
    private final int ACTIVITY_LANDING = 0;

    public static boolean appStarted = false;
    public boolean shouldShowDialog;

    public SplashScreenActivityBase()
    {
    }

    /**
     * Returns -1 when the package cannot be found.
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
        startLandingPage();
    }

    private void startLandingActivity()
    {
        Log.d(getClass().getSimpleName(), "on startLandingActivity");

        boolean shouldShowTutorial = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstLoginKey", false);

        Log.d(getClass().getSimpleName(), "shouldShowTutorial? " + shouldShowTutorial);

        Intent i  = new Intent(this, LandingPage.class);

        // Passed on as SHOW_POPUP. The field is false unless it is set before this runs.
        i.putExtra("SHOW_POPUP", this.shouldShowDialog);

        Log.d(getClass().getSimpleName(), "launching LandingPage screen");

        startActivity(i);

        // close this activity
        finish();
    }

    /**
     * Only ACTIVITY_LANDING schedules a launch. Any other value does nothing.
     */
    private void startActivityWithDelay(final int activity_landing)
    {
        MessageUtility.inlineDebug("ACTIVITY", "splash start activity with delay");

        /*
         * Showing splash screen with a timer. This will be useful when you
         * want to show case your app logo / company
         */
        if(activity_landing == ACTIVITY_LANDING)
        {
            // A Handler built with no arguments posts to this thread's looper, which is the main
            // thread when this runs from onCreate.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageUtility.inlineDebug("ACTIVITY", "on startActivityWithDelay: calling startLandingActivity");
                    // Runs once, SPLASH_TIME_OUT after scheduling. Back presses are swallowed
                    // meanwhile, so the splash cannot be left early.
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
