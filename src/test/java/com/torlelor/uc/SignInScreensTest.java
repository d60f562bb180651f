/*
 * Drives the registration, sign-in, password-reset, privacy and splash screens under Robolectric,
 * one activity at a time, and checks what each screen starts next. It also checks what the server
 * maps and the local store hold afterwards. One StubServer serves the whole class, with one known
 * account added up front, and CoreRoutes' shared maps are read to confirm effects such as accepted
 * terms or password resets. Each screen is built from the intent the previous one started, and
 * nextStarted and pump step the main looper with short sleeps so work from other threads can post
 * back. Tests that edit CoreRoutes' maps put the defaults back in finally.
 */
package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.registration.DownloadPrivacyFlag;
import com.torlelor.uc.registration.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** The sign-in screens as the user goes through them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    /**
     * Shared by every test. It is set in startServer and stopped once after the last test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.startStubServer();
        // Added once for the whole class and used by the wrong-password, forgot-password,
        // auto-login and splash tests. Its counters therefore carry over between tests:
        // passwordResets equals 1 only because no other test resets this account.
        CoreRoutes.addUser("paola.galli@example.com", "Secret-pass-4", "Paola", "Galli");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registrationAcceptsTheTermsAndLeadsToSignInThenMain() throws Exception {
        RegisterMailActivity register = openRegistration(new User());
        fillForm(register, "giulia.conti@example.com", "Strong-pass-9", "Strong-pass-9");
        answerPrivacyQuestions(register);
        register.findViewById(R.id.btn_register).performClick();
        // Already disabled right after the click, before any server answer has been pumped.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());

        // nextStarted pumps the looper until the registration answer arrives and the screen starts
        // its next activity.
        Intent message = nextStarted(register);
        assertEquals(GoToLoginActivity.class.getName(), message.getComponent().getClassName());
        String fiatId = CoreRoutes.USERS.get("giulia.conti@example.com").fiatId;
        // The accepted terms code comes from the privacy flags downloaded for country it, the SIM
        // country openRegistration passes.
        assertEquals("TC_APP_1", CoreRoutes.ACCEPTED_TERMS.get(fiatId));

        // Built from the exact intent register started, so its extras reach the next screen; the
        // pre-filled user name on the sign-in screen below shows this.
        Activity goToLogin = Robolectric.buildActivity(GoToLoginActivity.class, message).setup().get();
        // double opt-in: the way to sign-in opens once the user says the e-mail was confirmed
        assertFalse(goToLogin.findViewById(R.id.btn_go_to_login).isEnabled());
        goToLogin.findViewById(R.id.step_box_over).performClick();
        assertTrue(goToLogin.findViewById(R.id.btn_go_to_login).isEnabled());
        goToLogin.findViewById(R.id.btn_go_to_login).performClick();
        Intent login = nextStarted(goToLogin);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("giulia.conti@example.com", text(signIn, R.id.txt_username));
        ((EditText) signIn.findViewById(R.id.txt_password)).setText("Strong-pass-9");
        signIn.findViewById(R.id.btn_login).performClick();
        // while the request runs no sign-in button can be tapped again
        assertFalse(signIn.findViewById(R.id.btn_login).isEnabled());
        assertFalse(signIn.findViewById(R.id.btn_login_top).isEnabled());

        Intent main = nextStarted(signIn);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After sign-in, the session singleton holds the new user's fiat id. Only the access
        // token's prefix is checked, since the server makes the rest.
        assertEquals(fiatId, LoginDataInterface.getInstance().getFiatId());
        assertTrue(LoginDataInterface.getInstance().getAccessToken().startsWith("AT-"));

        // "remember me" on the main screen keeps the session in the local database
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        pump();
        // Scans every dialog shown so far for the remember-me text. Only one still showing counts,
        // and if several match, the last one wins.
        AlertDialog rememberMe = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.HMI_TXT_1310))) {
                rememberMe = (AlertDialog) dialog;
            }
        }
        // No stored session before the answer and one after. The stored row holds the same access
        // token as the live session.
        assertEquals(0, CipherDBHandler.getInstance().getUserDataCount());
        rememberMe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals(1, CipherDBHandler.getInstance().getUserDataCount());
        assertEquals(LoginDataInterface.getInstance().getAccessToken(), CipherDBHandler.getInstance().getAccessToken());
    }

    @Test
    public void aRegistrationWithoutAPassedUserLeadsToSignInAfterTheConfirmation() throws Exception {
        // no "user" extra: a local registration
        RegisterMailActivity register = openRegistration(null);
        fillForm(register, "sara.fontana@example.com", "Strong-pass-9", "Strong-pass-9");
        answerPrivacyQuestions(register);
        // The click handler is called directly with a null view; the first test reaches the same
        // path through the button click.
        register.register(null);

        Intent message = nextStarted(register);
        assertEquals(GoToLoginActivity.class.getName(), message.getComponent().getClassName());
        Activity goToLogin = Robolectric.buildActivity(GoToLoginActivity.class, message).setup().get();
        goToLogin.findViewById(R.id.step_box_over).performClick();
        goToLogin.findViewById(R.id.btn_go_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(goToLogin).getComponent().getClassName());
    }

    @Test
    public void withoutATermsCodeTheRegistrationAsksTheServerForTheCurrentOne() throws Exception {
        String italy = CoreRoutes.PRIVACY_FLAGS.get("it");
        // Removing the disclaimer code from the it flags forces the code to come from
        // DISCLAIMER_CODES. TC_APP_2 differs from the default, so the assertion shows which source
        // was used.
        CoreRoutes.PRIVACY_FLAGS.put("it", italy.replace("\"disclaimerCode\":\"TC_APP_1\",", ""));
        CoreRoutes.DISCLAIMER_CODES.put("it", "TC_APP_2");
        try {
            RegisterMailActivity register = openRegistration(new User());
            fillForm(register, "bruno.serra@example.com", "Strong-pass-9", "Strong-pass-9");
            answerPrivacyQuestions(register);
            register.register(null);

            assertEquals(GoToLoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
            assertEquals("TC_APP_2", CoreRoutes.ACCEPTED_TERMS.get(CoreRoutes.USERS.get("bruno.serra@example.com").fiatId));
        } finally {
            // Restored even if an assertion fails, so later tests download the default it flags
            // and code.
            CoreRoutes.PRIVACY_FLAGS.put("it", italy);
            CoreRoutes.DISCLAIMER_CODES.put("it", "TC_APP_1");
        }
    }

    @Test
    public void privacyPolicyIsDownloadedAndShownInAPdfViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdfviewer";
        viewer.activityInfo.name = "org.example.pdfviewer.View";
        // A PDF viewer is registered so that a view intent for application/pdf resolves to an
        // activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
        RegisterMailActivity register = openRegistration(new User());
        assertEquals(register.getString(R.string.privacy_notice), text(register, R.id.register_privacy_policy));

        // A bare ACTION_UP at 0,0 is dispatched rather than performClick, so the event goes
        // through the view's touch handling.
        register.findViewById(R.id.register_privacy_policy).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Intent view = nextStarted(register);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data URI carries the app's provider authority, not a file path.
        assertEquals("com.torlelor.uc.provider", view.getData().getAuthority());
        // The download must land under the app's external files directory, and its first four
        // bytes must be the %PDF header.
        byte[] pdf = Files.readAllBytes(new File(register.getExternalFilesDir(null), "Documents/Uconnect/privacy.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void aPrivacyQuestionOpensItsExplanation() throws Exception {
        RegisterMailActivity register = openRegistration(new User());
        ViewGroup rows = register.findViewById(R.id.privacy_flags_container);

        // the user reads for a while (the text ignores taps within a second of the last one)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Taps the text of the second of the two rows; the explanation page it opens is checked by
        // its title and description.
        rows.getChildAt(1).findViewById(R.id.privacy_text).performClick();

        Intent info = nextStarted(register);
        assertEquals(RegistrationInfoDetailActivity.class.getName(), info.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RegistrationInfoDetailActivity.class, info).setup().get();
        assertEquals("News and offers", text(page, R.id.info_title));
        assertTrue(text(page, R.id.info_description).contains("news and offers of the service"));
    }

    @Test
    public void wrongPasswordShowsTheIdentityProvidersMessageAndStays() throws Exception {
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both empty fields show their hint strings before anything is typed.
        assertEquals(signIn.getString(R.string.PM_01_05), hint(signIn, R.id.txt_username));
        assertEquals(signIn.getString(R.string.PM_02_01), hint(signIn, R.id.txt_password));
        ((EditText) signIn.findViewById(R.id.txt_username)).setText("paola.galli@example.com");
        ((EditText) signIn.findViewById(R.id.txt_password)).setText("Wrong-pass-4");
        signIn.findViewById(R.id.btn_login).performClick();

        // Null means nothing was started within nextStarted's 300 pumps, so the screen stayed put.
        assertNull(nextStarted(signIn));
        assertTrue(dialogText().contains(signIn.getString(R.string.PING_ERR_E001)));
        // After the failure the password field is cleared and the sign-in button can be used
        // again.
        assertEquals("", text(signIn, R.id.txt_password));
        assertTrue(signIn.findViewById(R.id.btn_login).isEnabled());

        // the way to a new password
        signIn.findViewById(R.id.buttonForgot).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void registrationFormRulesStopBeforeTheServer() throws Exception {
        // no "user" extra: a local registration
        RegisterMailActivity register = openRegistration(null);
        // Each of the six form fields must carry a non-empty hint.
        for (int field : new int[]{R.id.txt_name, R.id.txt_surname, R.id.txt_email, R.id.txt_phone, R.id.txt_password, R.id.txt_confirm_password}) {
            assertFalse(hint(register, field).isEmpty());
        }
        // A six-character password fails first on length. The banner shows HMI_TXT_0314, which
        // must also mention 8 characters.
        fillForm(register, "marta.riva@example.com", "Short6", "Short6");
        register.register(null);
        assertEquals(register.getString(R.string.HMI_TXT_0314), text(register, R.id.error_banner));
        assertTrue(text(register, R.id.error_banner).contains("8 characters"));

        // A long enough password with a different confirmation gets the mismatch text HMI_TXT_0336
        // instead.
        fillForm(register, "marta.riva@example.com", "Strong-pass-9", "Other-pass-9");
        register.register(null);
        assertEquals(register.getString(R.string.HMI_TXT_0336), text(register, R.id.error_banner));

        ((EditText) register.findViewById(R.id.txt_confirm_password)).setText("Strong-pass-9");
        // Once the two passwords match, the next rule reports HMI_TXT_0338.
        register.register(null);
        assertEquals(register.getString(R.string.HMI_TXT_0338), text(register, R.id.error_banner));

        ((EditText) register.findViewById(R.id.txt_password)).setText("marta.riva@example.com1");
        ((EditText) register.findViewById(R.id.txt_confirm_password)).setText("marta.riva@example.com1");
        register.register(null);
        assertEquals(register.getString(R.string.IAM_ERR_M_5012), text(register, R.id.error_banner));
        // No screen started and no account created, so every rule above stopped the form before a
        // request was sent.
        assertNull(nextStarted(register));
        assertNull(CoreRoutes.USERS.get("marta.riva@example.com"));
    }

    @Test
    public void socialRegistrationHidesThePasswordRowsAndShowsTheBanner() throws Exception {
        User social = new User();
        // A Google social user: provider and social id set, e-mail known, no password.
        social.Email = "luca.neri@example.com";
        social.SocialProvider = "b2CSocialGoogleID";
        social.SocialID = "G-1";
        RegisterMailActivity register = openRegistration(social);

        // For a social user the password fields and their tip are hidden, while the provider
        // banner and sub-header are shown.
        assertFalse(register.findViewById(R.id.txt_password).isShown());
        assertFalse(register.findViewById(R.id.txt_confirm_password).isShown());
        assertFalse(register.findViewById(R.id.password_tip_rules).isShown());
        assertTrue(register.findViewById(R.id.register_method_banner_logo).isShown());
        assertTrue(register.findViewById(R.id.sub_sub_header).isShown());
        assertEquals(register.getString(R.string.HMI_TXT_0329), text(register, R.id.sub_sub_header));
    }

    @Test
    public void forgotPasswordStartsTheResetForKnownAccountsOnly() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.txt_username)).setText("paola.galli@example.com");
        forgot.findViewById(R.id.btn_login).performClick();
        // Disabled right after the click, while the reset request runs.
        assertFalse(forgot.findViewById(R.id.btn_login).isEnabled());
        Intent message = nextStarted(forgot);
        assertEquals(GoToLoginActivity.class.getName(), message.getComponent().getClassName());
        // The server counted exactly one reset request for the known account.
        assertEquals(1, CoreRoutes.USERS.get("paola.galli@example.com").passwordResets);

        ((EditText) forgot.findViewById(R.id.txt_username)).setText("nobody@example.com");
        // Called directly with a null view, as with register(null) above.
        forgot.resetPassword(null);
        assertNull(nextStarted(forgot));
        // the server's code has no text of its own: the general text with the code
        assertTrue(dialogText().contains(forgot.getString(R.string.IAM_ERR_M_0000) + " [-1010]"));

        // an error answer whose code is not an IAM error gets the general text
        forgot.onFail(new JSONObject("{\"code\":503}"));
        assertTrue(dialogText().contains(forgot.getString(R.string.IAM_ERR_M_0000)));
    }

    @Test
    public void autoLoginFromTheMessageScreenOpensMainOrGoesBack() throws Exception {
        // A known fiat id signs in automatically and opens the main screen with a new token. An
        // unknown id falls back to LandingPage.
        LoginDataInterface.getInstance().setFiatId(CoreRoutes.USERS.get("paola.galli@example.com").fiatId);
        assertEquals(MainActivity.class.getName(), pressAutoLogin().getComponent().getClassName());
        assertTrue(LoginDataInterface.getInstance().getAccessToken().startsWith("AT-"));

        LoginDataInterface.getInstance().setFiatId("F-UNKNOWN");
        assertEquals(LandingPage.class.getName(), pressAutoLogin().getComponent().getClassName());
    }

    @Test
    public void splashWithAStoredSessionOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and the battery-optimization exemption are put in place before
        // start, so the app starts with both already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        JSONObject grant = new JSONObject(CoreRoutes.signIn("paola.galli@example.com"));
        CipherDBHandler db = CipherDBHandler.getInstance();
        db.insertUser(grant.getString("fiat_id"), "paola.galli@example.com", 1);
        // The expiry is stored in epoch seconds: if now were 1,000,000 s and EXPIRES_IN 3,600, the
        // stored expiry would be 1,003,600, so the session is still valid during the test.
        db.updateTokenData(grant.getString("access_token"), grant.getString("encrypted_token"),
                grant.getString("refresh_token"), System.currentTimeMillis() / 1000 + CoreRoutes.EXPIRES_IN);
        // a new process: the session holder is made again and reads the stored session
        java.lang.reflect.Field instance = LoginDataInterface.class.getDeclaredField("instance");
        // Setting the static field to null means the next getInstance builds a new holder from the
        // stored session.
        instance.setAccessible(true);
        instance.set(null, null);

        // Runs the app from launch and collects the first two screens it shows, in order.
        List<AppStart.Screen> screens = AppStart.start(app, 2);

        assertEquals(SplashScreenActivity.class.getName(), screens.get(0).activity);
        assertEquals(MainActivity.class.getName(), screens.get(1).activity);
    }

    /**
     * Opens the message screen in auto-login mode with an OK button and returns the intent its
     * button starts, or null if none starts.
     */
    private static Intent pressAutoLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoToLoginActivity.class);
        intent.putExtra(GoToLoginActivity.AUTO_LOGIN, "true");
        intent.putExtra(GoToLoginActivity.BUTTON, "OK");
        Activity screen = Robolectric.buildActivity(GoToLoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_go_to_login).performClick();
        return nextStarted(screen);
    }

    /** The registration screen as the host opens it, after the privacy questions were downloaded. */
    private static RegisterMailActivity openRegistration(User user) throws Exception {
        // Set by whichever callback fires, success or error, so the wait below ends either way.
        final AtomicBoolean loaded = new AtomicBoolean();
        new DownloadPrivacyFlag(true).setDownloadListener(new DownloadPrivacyFlag.PFDownloadListener() {
            @Override
            public void onDownloadCompleted(JSONObject privacyFlags, String date) {
                loaded.set(true);
            }

            @Override
            public void onCompletePrivacyFlagsRetrieved(String date, String country, String language) {
                loaded.set(true);
            }

            @Override
            public void onDownloadError(String message) {
                loaded.set(true);
            }
        }).download(RuntimeEnvironment.getApplication());
        // Waits at most 500 pumps, about 10 s at 20 ms each, and then opens the screen whether or
        // not the download finished.
        for (int i = 0; i < 500 && !loaded.get(); i++) {
            pump();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterMailActivity.class);
        // Country it matches the PRIVACY_FLAGS and DISCLAIMER_CODES entries that the tests read
        // and change.
        intent.putExtra(RegisterMailActivity.SIM_COUNTRY, "it");
        // With a null user no extra is added, which the screen treats as a local registration.
        if (user != null) {
            intent.putExtra("user", user);
        }
        RegisterMailActivity register = Robolectric.buildActivity(RegisterMailActivity.class, intent).setup().get();
        // setup runs the activity's lifecycle up to resume; this pump lets work posted from it
        // finish before the test touches views.
        pump();
        return register;
    }

    /**
     * Name and surname are fixed, and the phone field is left as the screen set it. Calling it
     * again overwrites the earlier values.
     */
    private static void fillForm(Activity register, String email, String password, String confirm) {
        ((EditText) register.findViewById(R.id.txt_name)).setText("Giulia");
        ((EditText) register.findViewById(R.id.txt_surname)).setText("Conti");
        ((EditText) register.findViewById(R.id.txt_email)).setText(email);
        ((EditText) register.findViewById(R.id.txt_password)).setText(password);
        ((EditText) register.findViewById(R.id.txt_confirm_password)).setText(confirm);
    }

    /** Ticks the mandatory terms and answers "no" to the optional question. */
    static void answerPrivacyQuestions(Activity register) {
        ViewGroup rows = register.findViewById(R.id.privacy_flags_container);
        // Exactly two rows are expected: one with the terms checkbox and one with a radio group.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View terms = rows.getChildAt(i).findViewById(R.id.privacy_checkbox);
            if (terms != null) {
                terms.performClick();
            }
            ViewGroup answer = rows.getChildAt(i).findViewById(R.id.privacy_radio_group);
            if (answer != null) {
                // Child 1 is the radio group's second option, the "no" answer.
                answer.getChildAt(1).performClick();
            }
        }
    }

    /** Runs the main looper, up to 6 s, until the activity starts another. */
    private static Intent nextStarted(Activity activity) throws Exception {
        // 300 pumps of at least 20 ms each give the 6 s limit. The check runs before each pump, so
        // an activity that was already started is returned at once.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            pump();
        }
        return null;
    }

    private static void pump() throws InterruptedException {
        // The sleep gives other threads time to post results before idle runs everything queued on
        // the main looper.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String hint(Activity activity, int id) {
        CharSequence hint = ((TextView) activity.findViewById(id)).getHint();
        // A missing hint becomes an empty string, so callers can test isEmpty without a null
        // check.
        return hint == null ? "" : hint.toString();
    }

    private static String dialogText() {
        // Reads only the most recently created dialog.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Depth-first walk that adds one line per TextView. Buttons and edit texts are TextViews
        // too, so their texts are included.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
