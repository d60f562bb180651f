/*
 * Covers notification settings for the default vehicle. They are loaded with
 * GetNotificationSettingsExecutor, a change is saved with SetNotificationSettingsExecutor, and the
 * change is read back. One row is bound through NotificationViewAdapter to check its switches.
 * FragmentNotification is driven to check that opening a row closes an open row that has been
 * scrolled off screen. A load without an access token must end in error 5000. One StubServer
 * serves the whole class, while UiRoutes.reset() and a fresh non-demo login record before each
 * test keep one test's changes out of the next. Loaded gathers the load callback's results, and
 * waitFor() pumps the main looper until a condition holds or about 2 s pass.
 */
package com.torlelor.uc.settingsnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.adapters.NotificationViewAdapter;
import com.torlelor.uc.settingsnotification.enums.NotificationType;
import com.torlelor.uc.settingsnotification.listeners.GetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.listeners.SetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.models.NotificationLanguage;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;
import com.torlelor.uc.settingsnotification.network.executors.GetNotificationSettingsExecutor;
import com.torlelor.uc.settingsnotification.network.executors.SetNotificationSettingsExecutor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;
import stubserver.UiRoutes;

/** Notification preferences of the default vehicle, loaded from and saved to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A server from another test class may still hold the fixed port. Each BindException is
        // retried after one second, and the exception is rethrown once i reaches 121, which is
        // about two minutes.
        for (int i = 0; ; i++) {
            try {
                server = new StubServer().start(StubServer.PORT);
                return;
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Stores whichever callback the load ends with. done() turns true once preferences or an error
     * status has been set, and waitFor polls it.
     */
    private static class Loaded implements GetNotificationSettingsListener {
        List<NotificationLanguage> languages;
        String selected;
        List<NotificationPreference> preferences;
        /**
         * An Integer is used so that null means no error yet, which keeps it distinct from any
         * status code, including 0.
         */
        Integer error;

        @Override
        public void onNotificationSettingsRetrieved(String vin, List<NotificationLanguage> languages, String selected,
                List<NotificationPreference> preferences) {
            this.languages = languages;
            this.selected = selected;
            this.preferences = preferences;
        }

        @Override
        public void onRetrievingNotificationSettingsError(int status) {
            error = status;
        }

        boolean done() {
            return preferences != null || error != null;
        }
    }

    private Application app;

    @Before
    public void signIn() {
        // UiRoutes.reset() runs before each test because the save test changes what the server
        // returns on the next load.
        UiRoutes.reset();
        app = RuntimeEnvironment.getApplication();
        LoginData user = new LoginData() {
            @Override
            public boolean isDemo() {
                return false;
            }
        };
        user.setFiatId("user-7");
        user.setAccessToken("token-7");
        user.setDefaultVIN("ZFA00000000000007");
        CommonLoginDataInterface.getInstance().setLoginData(user);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The loop runs at most 100 rounds. Each round advances the looper clock by 100 ms and
        // sleeps 20 ms. It returns silently on timeout or interrupt, so callers check the state
        // themselves afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Each call uses a new executor and a new Loaded, so a second load cannot reuse the first
     * load's results.
     */
    private Loaded load() {
        Loaded loaded = new Loaded();
        GetNotificationSettingsExecutor executor = new GetNotificationSettingsExecutor(app);
        executor.setGetNotificationSettingsListener(loaded);
        executor.run();
        waitFor(loaded::done);
        return loaded;
    }

    private static NotificationPreference find(List<NotificationPreference> list, NotificationType type) {
        for (NotificationPreference p : list) {
            if (p.getNotificationType() == type) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void preferencesLoadAndASavedChangeComesBack() {
        Loaded loaded = load();
        // The error status goes into the message, so a failed load shows why preferences are
        // missing.
        assertNotNull("no answer: " + loaded.error, loaded.preferences);
        // These checks are the server's starting values after the reset: five languages with "en"
        // selected, and the door row with notifications on and email off.
        assertEquals(5, loaded.languages.size());
        assertEquals("en", loaded.selected);
        NotificationPreference doors = find(loaded.preferences, NotificationType.DOOR);
        assertTrue(doors.getNotifSelected());
        assertFalse(doors.getEmailSelected());

        // Only email is changed, on the door object inside the loaded list, and the whole list is
        // then saved with language "it". The reload checks that both the language and the flag
        // came back from the server.
        doors.setEmailSelected(true);
        final boolean[] saved = new boolean[1];
        SetNotificationSettingsExecutor save = new SetNotificationSettingsExecutor(app, "ZFA00000000000007", "it",
                loaded.preferences);
        save.setSetNotificationSettingsListener(new SetNotificationSettingsListener() {
            @Override
            public void onSetNotificationSettingsSuccessful() {
                saved[0] = true;
            }

            // The error callback does nothing. A failed save leaves saved[0] false, waitFor times
            // out and the assertTrue below fails.
            @Override
            public void onSetNotificationSettingsError(int status) {
            }
        });
        save.run();
        waitFor(() -> saved[0]);
        assertTrue(saved[0]);

        Loaded again = load();
        assertEquals("it", again.selected);
        assertTrue(find(again.preferences, NotificationType.DOOR).getEmailSelected());
    }

    @Test
    public void rowsShowTheirPreferenceThroughTheBindings() {
        Loaded loaded = load();
        NotificationPreference doors = find(loaded.preferences, NotificationType.DOOR);
        // SMS is turned on only in the model, before binding. Its switch can therefore be checked
        // only if binding reads the model. The notification and email switches keep the server's
        // values, on and off.
        doors.setSMSSelected(true);
        doors.setCollapse(true);
        NotificationViewAdapter adapter = new NotificationViewAdapter(loaded.preferences, loaded.languages, loaded.selected);
        FrameLayout parent = new FrameLayout(app);
        int position = loaded.preferences.indexOf(doors);
        // The holder is created for this row's own view type, so the layout matches the bound
        // item. The idle lets any work posted during binding finish before the views are read.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(doors.getLabel(), ((TextView) holder.itemView.findViewById(R.id.txtLabel)).getText().toString());
        assertTrue(((Switch) holder.itemView.findViewById(R.id.switchSMS)).isChecked());
        assertTrue(((Switch) holder.itemView.findViewById(R.id.switchNotif)).isChecked());
        assertFalse(((Switch) holder.itemView.findViewById(R.id.switchMail)).isChecked());
    }

    @Test
    public void aRowOpensWhileAnOpenRowIsScrolledAway() {
        // The fragment is added with commitNow so its view exists at once. The fragment loads its
        // list itself, so the test waits until an adapter is attached.
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.torlelor.uc.fragments.FragmentNotification page = new com.torlelor.uc.fragments.FragmentNotification();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.rvNotification);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // last is the adapter's final position, which the test scrolls to so that row 1 leaves the
        // screen.
        int last = list.getAdapter().getItemCount() - 1;

        // the first row opens, then the list goes to its end, where that row is off the screen
        list.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.txtLabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        // A null holder means row 1 has no view on screen, which is the case under test.
        assertEquals(null, list.findViewHolderForLayoutPosition(1));

        // the last row opens and the first one closes
        list.findViewHolderForLayoutPosition(last).itemView.findViewById(R.id.txtLabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationViewAdapter adapter = (NotificationViewAdapter) list.getAdapter();
        // getCollapse is true for the open row. The last row is open, and row 1 is closed in the
        // adapter's data even though it had no view when the click happened.
        assertTrue(adapter.getNotificationItems().get(last).getCollapse());
        assertFalse(adapter.getNotificationItems().get(1).getCollapse());
    }

    @Test
    public void withoutAValidSessionTheLoadEndsInAnError() {
        // Only the token of the record created in signIn is cleared, and the server must answer
        // the load with status 5000.
        CommonLoginDataInterface.getInstance().getLoginData().setAccessToken(null);
        Loaded loaded = load();
        assertEquals(Integer.valueOf(5000), loaded.error);
    }
}
