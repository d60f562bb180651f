/*
 * Checks that performLogout, called while LandingPage is open with a stored user and a pending
 * set-access-token alarm, clears the user from CipherDBHandler, cancels the alarm, finishes the
 * open activity and starts LandingPage again with FLAG_ACTIVITY_CLEAR_TASK. Robolectric only
 * records that start, so the test launches the recorded intent itself. It then looks for the
 * reason text in the dialog the new page shows, walking the dialog's view tree with texts.
 */
package com.torlelor.uc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.R;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logout: the stored session goes, the screen closes and the landing page shows the reason. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutClearsTheSessionAndShowsTheLandingPageWithTheMessage() {
        CipherDBHandler.getInstance().insertUser("F123", "anna.rossi@example.com", 1);
        // The count is checked first, so the zero found later proves that the logout removed the
        // user.
        assertEquals(1, CipherDBHandler.getInstance().getUserDataCount());
        Activity current = Robolectric.buildActivity(LandingPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String reason = current.getString(R.string.PING_ERR_E000);
        // the session's set-access-token alarm is pending
        RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
        RefreshTokenAlarmReceiver.setRefreshTokenAlarm(60, RefreshTokenAlarmReceiver.ALARM_TYPE_SETACCESSTOKEN);
        AlarmManager alarms = (AlarmManager) current.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is pending before logout, so zero afterwards means the logout
        // cancelled it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        ApplicationContextProvider.performLogout(reason, LandingPage.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, CipherDBHandler.getInstance().getUserDataCount());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(current.isFinishing());
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Robolectric.buildActivity(LandingPage.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(reason));
        // Logout must not leave isPerformingLogout set once the new page is up.
        assertEquals(false, ApplicationContextProvider.isPerformingLogout);
    }

    /**
     * Collects the text of every TextView in the tree, depth first, one per line. Button and
     * EditText count too, since they extend TextView, and contains on the result finds the reason
     * even inside a longer text.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
