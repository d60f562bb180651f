/*
 * Two JUnit tests run the app under Robolectric against one StubServer, which startServer brings
 * up once for the class and stopServer shuts down after both tests. The launch test grants the
 * location permissions and the battery exemption, then start walks the screens: it builds each
 * started activity, idles the main looper, records the screen with show, and asks nextStarted for
 * the following intent. The second test builds the splash directly, closes its first dialog and
 * answers the resulting permission request with denials. startStubServer is public static, and
 * MainScreenTest calls it too.
 */
package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as the launcher does: the stand-in server runs, the manifest's launcher activity
 * starts, the main looper runs, and every activity that gets started is followed. Each screen's
 * visible text is printed; with -Dapp.start=true a PNG of it goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the stand-in server on its port, waiting while another run still holds it. */
    public static StubServer startStubServer() throws Exception {
        // The loop makes at most 122 attempts: a failure at i = 0 through 120 sleeps one second
        // and retries, and a failure at i = 121 rethrows. That waits about two minutes for another
        // run to free the port. Exceptions other than BindException are not caught and fail at
        // once.
        for (int i = 0; ; i++) {
            try {
                return new StubServer().start(StubServer.PORT);
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @Test
    public void startShowsSplashThenLandingPageWithItsNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device has already answered the app's permission and battery questions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // With the exemption already granted, the launch is expected to pass straight through to
        // the landing page.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        // The cap of 6 ends the walk even if activities keep starting one another.
        List<Screen> screens = start(app, 6);

        assertTrue("at least two screens", screens.size() >= 2);
        assertEquals("com.torlelor.uc.SplashScreenActivity", screens.get(0).activity);
        assertEquals("com.torlelor.uc.LandingPage", screens.get(1).activity);
        // The landing page's collected text must contain the notice string resource.
        assertTrue(screens.get(1).text.contains(app.getString(R.string.RN_TXT_0101)));
    }

    @Test
    public void refusingLocationAfterTheExplanationStillLeavesTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // No location permission is granted here, so setup (create, start, resume) leaves the
        // splash showing its background-location explanation as the latest dialog.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // closing the background location explanation asks for location, which the user refuses
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the work that the dismissal posted, including the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Draining this intent means the later nextStarted call sees the splash's next activity
        // first. Otherwise it would take this intent first and treat it as leaving the app.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // The result array must match the requested array in length, with one PERMISSION_DENIED
        // per requested permission.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        // nextStarted gives the splash up to 10 s of looper time to move on despite the refusal.
        Intent next = nextStarted(app, splash);
        assertNotNull("the splash stays", next);
        assertEquals("com.torlelor.uc.LandingPage", next.getComponent().getClassName());
    }

    /** One screen as shown: the activity's name and its visible text. */
    static class Screen {
        /**
         * The fully qualified class name, which the tests compare with assertEquals.
         */
        final String activity;
        /**
         * One line per visible non-blank text, each indented by two spaces and ended with a
         * newline, in the order show collects them.
         */
        final String text;

        Screen(String activity, String text) {
            this.activity = activity;
            this.text = text;
        }
    }

    /**
     * Launches the manifest's launcher activity, then follows each started activity of this app,
     * for at most maxScreens screens.
     */
    static List<Screen> start(Application app, int maxScreens) throws Exception {
        // The intent is resolved from the manifest's launcher entry, and is null when the manifest
        // has none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return start(app, maxScreens, intent);
    }

    /** Starts the given activity and follows each one it starts. */
    static List<Screen> start(Application app, int maxScreens, Intent intent) throws Exception {
        List<Screen> screens = new ArrayList<>();
        // The walk stops when nextStarted finds nothing to follow, or when maxScreens screens are
        // recorded.
        while (intent != null && screens.size() < maxScreens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent hands its extras to the activity, as a real start would. Earlier
            // activities are never destroyed.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Screens are numbered from 1: the first call gets screens.size() + 1 = 1.
            screens.add(show(activity, screens.size() + 1));
            intent = nextStarted(app, activity);
        }
        return screens;
    }

    /** Runs the main looper, up to 10 s of its time, until the activity starts another of this app. */
    private static Intent nextStarted(Application app, Activity activity) {
        // 100 rounds of 100 ms give at most 10 s of looper clock time, not wall time. The result
        // is null if nothing starts in that span.
        for (int i = 0; i < 100; i++) {
            // getNextStartedActivity removes the intent it returns. An activity started through
            // the application context lands in the application's queue, so that queue is checked
            // second.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                // An implicit intent (null component) or one for another package ends the walk
                // with null, because Robolectric cannot build that screen as part of this app.
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("-- leaves the app: " + next);
                    return null;
                }
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** Prints the screen's visible text (activity and dialogs on top) and, if asked, writes a PNG. */
    private static Screen show(Activity activity, int number) throws Exception {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing and whose context unwraps to this activity are
            // kept. Comparing decor views keeps a dialog from being listed twice.
            if (dialog.isShowing() && unwrap(dialog) == activity && !windows.contains(dialog.getWindow().getDecorView())) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        StringBuilder text = new StringBuilder();
        for (View window : windows) {
            collectText(window, text);
        }
        String name = activity.getClass().getName();
        System.out.println("== Screen " + number + ": " + name);
        System.out.print(text);
        // Boolean.getBoolean reads a system property, so images are written only when app.start is
        // set to "true".
        if (Boolean.getBoolean("app.start")) {
            File dir = new File("target/screens");
            dir.mkdirs();
            // The screen number is zero-padded to two digits: screen 3 of SplashScreenActivity
            // becomes 03-SplashScreenActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", number, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                draw(windows).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- PNG: " + png.getPath());
        }
        return new Screen(name, text.toString());
    }

    private static Activity unwrap(Dialog dialog) {
        // Activity is itself a ContextWrapper, so the check inside the loop catches it before
        // unwrapping further. The walk returns null when it reaches a base context that is not a
        // wrapper, such as one belonging to no activity.
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Text is trimmed, and blank text adds no line.
            if (t != null && t.toString().trim().length() > 0) {
                out.append("  ").append(t.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    /** The activity's window, then each dialog dimmed and centred over it. */
    private static Bitmap draw(List<View> windows) {
        View root = windows.get(0);
        // A view that was never laid out reports 0 width or height, and createBitmap rejects zero,
        // hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (int i = 1; i < windows.size(); i++) {
            View w = windows.get(i);
            // Each dialog first darkens everything drawn so far with black at alpha 150 of 255, so
            // a later dialog also dims the earlier ones.
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            // save and restore keep one dialog's translation from shifting the next. For example,
            // a 1080-wide root and a 900-wide dialog give an x offset of (1080 - 900) / 2 = 90.
            canvas.save();
            canvas.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
