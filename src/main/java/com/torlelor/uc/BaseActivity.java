/*
 * Base for the app's activities. It marks every window secure, plays slide and scale transitions
 * on create and optionally on pause, and tracks whether the activity is in the foreground.
 * startActivityInForeground uses that flag to decide what to do with an intent. In the foreground
 * it launches the intent at once. Otherwise it parks the intent and its finish request until
 * onResume replays them. Subclasses must call the super lifecycle methods, or the flag and the
 * replay stop working.
 */
package com.torlelor.uc;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;

public class BaseActivity extends FragmentActivity
{
    /**
     * Defaults on, so every subclass gets the open transition unless it clears this before calling
     * super.onCreate.
     */
    protected boolean shouldAnimateOnCreate = true;
    protected boolean shouldAnimateOnPause = false;
    protected boolean activityIsInForeground = false;

    protected Intent intentForActivity = null;
    protected boolean activityShouldFinish = false;

    public BaseActivity()
    {
    }

    public void shouldAnimateOnPause(boolean b)
    {
        shouldAnimateOnPause = b;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        activityIsInForeground = true;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if(shouldAnimateOnCreate)
            overridePendingTransition(R.anim.activity_vine_open_translate, R.anim.activity_vine_close_scale);
    }

    protected void onPause()
    {
        super.onPause();
        if(shouldAnimateOnPause)
            overridePendingTransition(R.anim.activity_vine_open_scale, R.anim.activity_vine_close_translate);
        activityIsInForeground = false;
    }

    protected void onStart()
    {
        // The pause transition is opt-in per visit: onStart clears it, so
        // shouldAnimateOnPause(true) must be called again after each start.
        shouldAnimateOnPause = false;
        activityIsInForeground = true;
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
        activityIsInForeground = false;
    }

    public void onSaveInstanceState(Bundle outState)
    {
        activityIsInForeground = false;
        super.onSaveInstanceState(outState);
    }

    protected void onResume()
    {
        activityIsInForeground = true;
        super.onResume();
        // Replays an intent parked by startActivityInForeground, then clears it so a later resume
        // does not launch it a second time.
        if(intentForActivity != null)
        {
            MessageUtility.inlineDebug("ACTIVITY", "launching saved intent");
            startActivity(intentForActivity);
            intentForActivity = null;
            if(activityShouldFinish)
            {
                MessageUtility.inlineDebug("ACTIVITY", "activity should finish");
                finish();
            } else
            {
                MessageUtility.inlineDebug("ACTIVITY", "activity should not finish");
            }
        }
    }

    public void startActivityInForeground(Intent i, boolean shouldFinish)
    {
        // Only one intent is parked: a second call while in the background overwrites the first
        // intent and its finish flag.
        if(!activityIsInForeground)
        {
            MessageUtility.inlineDebug("ACTIVITY", "activity is not active, saving intent");
            intentForActivity = i;
            activityShouldFinish = shouldFinish;
        } else
        {
            MessageUtility.inlineDebug("ACTIVITY", "activity is active, launching intent immediately");
            super.startActivity(i);
            if(shouldFinish)
                finish();
        }
    }
}
