/*
 * Counted user actions are fed to UC_ViewUtils.rateDialogShouldPopup until it reports the popup
 * armed. A screen built on BaseAppCompatActivity is then started and the main looper idled, and
 * the latest dialog must be the rating popup. Showing it must clear the preference flag and the
 * 90-day check. A second screen started after ShadowDialog is reset must show no dialog at all.
 */
package com.torlelor.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.torlelor.common.R;
import com.torlelor.common.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Rate the app": counted user actions arm the popup, the next screen that resumes shows it once,
 * and it is due again only after 90 days.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePopupTest {

    /**
     * An empty concrete subclass, public and static so Robolectric can build it, carrying only
     * what BaseAppCompatActivity does on start and resume.
     */
    public static class Screen extends BaseAppCompatActivity {
    }

    @Test
    public void countedActionsArmThePopupAndTheNextScreenShowsItOnce() {
        boolean armed = false;
        // The loop stops at the first call that returns true; if ten counted actions never arm the
        // popup, the assertion below fails.
        for (int i = 0; i < 10 && !armed; i++) {
            armed = UC_ViewUtils.rateDialogShouldPopup();
        }
        assertTrue(armed);
        assertTrue(SharedPreferencesUtil.shouldShowRatingPopup());

        Robolectric.buildActivity(Screen.class).setup();
        // Runs the work the screen's lifecycle posted to the main looper, so the popup exists
        // before the latest dialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches the dialog's whole decor view for a TextView whose text is the rating message,
        // since the dialog's layout ids are not used here.
        TextView message = findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.RP_Android));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RP_Android), message.getText().toString());
        assertFalse(SharedPreferencesUtil.shouldShowRatingPopup());
        // shown now, so not due again before 90 days
        assertFalse(UC_ViewUtils.validateNextPopup());

        // Clears the latest-dialog record, so the null check below sees only a dialog the second
        // screen would show.
        ShadowDialog.reset();
        Robolectric.buildActivity(Screen.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text, checking a view
     * before its children; null when none matches.
     */
    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
