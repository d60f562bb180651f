/*
 * Shows a confirmation screen whose texts, logo and button label come from intent extras, then
 * routes the single button press. onCreate reads the extras into locals and flags, picks the
 * double opt-in layout or the plain one, and fills or hides each text view. The button's click
 * listener first clears logout data when CHANGE_PASSWORD was set. It then starts LoginActivity or
 * LandingPage, or, when AUTO_LOGIN was set, calls performAutoLogin. That method's listener shows
 * the progress dialog, stores the returned tokens and opens MainActivity, or falls back to
 * LandingPage on error. Back presses are ignored, so leaving happens only through the button.
 */
package com.torlelor.uc;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.authentication.AutoLogin;
import com.torlelor.uc.customViews.UCButton;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.util.Locale;

public class GoToLoginActivity extends BaseActivity {

    /**
     * Optional email line shown below the headers (used in local registration
     * flow)
     */
    public static final String TXT_EMAIL = "TXT_EMAIL";
    /**
     * optional third header, hidden when absent
     */
    public static final String H3 = "H3";
    /**
     * header 1
     */
    public static final String H1 = "H1";
    /**
     * header 2
     */
    public static final String H2 = "H2";
    /**
     * When present, shown in the title bar in place of the logo.
     */
    public static final String TITLE = "TITLE";
    /**
     * Label of the single button; it is read whenever any extras exist, replacing the START
     * default even when this key is absent.
     */
    public static final String BUTTON = "BUTTON";
    /**
     * Drawable resource id for the logo, read as an int; 0, the value when the key is missing,
     * keeps the layout's own image.
     */
    public static final String LOGO_DRAWABLE = "LOGO_DRAWABLE";
    /**
     * the user's data is cleared for logout when the button is pressed (the
     * user is already logged in)
     */
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    /**
     * the button performs an autologin instead of going to the login page
     */
    public static final String AUTO_LOGIN = "AUTO_LOGIN";

    /**
     * Flag read as a String: any non-null value, even an empty one, makes the button store the
     * shown email as the username and open LoginActivity.
     */
    public static final String LOCAL_REGISTRATION = "LOCAL_REGISTRATION";

    /**
     * Read as a boolean, unlike the other flags; true selects the double opt-in layout, whose
     * go-to-login button starts disabled.
     */
    public static final String DOUBLE_OPT_IN = "DOUBLE_OPT_IN";

    //region Member Variables
    private boolean operationChangePassword = false;
    /**
     * Set when AUTO_LOGIN holds any String; the button then runs performAutoLogin instead of
     * navigating.
     */
    private boolean operationAutoLogin = false;
    private boolean localRegistration = false;
    private boolean doubleOptIn = false;

    private UCProgressDialog progressDialog;
    //endregion

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created up front; only performAutoLogin shows it, through showProgressWheelForAutoLogin.
        progressDialog = new UCProgressDialog(this, getString(R.string.HMI_TXT_1305));
        Bundle extras = getIntent().getExtras();
        String title, h1, h2, emailAddress, h3, button;
        int drawableId;

        // Defaults used when no extras arrive: the optional views stay hidden, the button reads
        // START and the logo keeps its layout image.
        title = null;
        emailAddress = null;
        h3 = null;
        h1 = null;
        h2 = null;
        button = "START";
        drawableId = -1;
        if (extras != null) {
            title = extras.getString(TITLE);// might not exist
            MessageUtility.inlineDebug("GOTOLOGIN", "title " + title);
            h1 = extras.getString(H1);
            MessageUtility.inlineDebug("GOTOLOGIN", "h1 " + h1);
            h2 = extras.getString(H2);
            MessageUtility.inlineDebug("GOTOLOGIN", "h2 " + h2);
            emailAddress = extras.getString(TXT_EMAIL);// might not exist
            MessageUtility.inlineDebug("GOTOLOGIN", "email " + emailAddress);
            h3 = extras.getString(H3);// might not exist
            MessageUtility.inlineDebug("GOTOLOGIN", "h3 " + h3);
            drawableId = extras.getInt(LOGO_DRAWABLE);
            MessageUtility.inlineDebug("GOTOLOGIN", "logo id " + drawableId);
            button = extras.getString(BUTTON);

            // CHANGE_PASSWORD, AUTO_LOGIN and LOCAL_REGISTRATION work by presence:
            // Bundle.getString returns null when the key is missing or holds a non-String, so any
            // String value turns the flag on.
            if (extras.getString(CHANGE_PASSWORD) != null) {
                operationChangePassword = true;
            }
            if (extras.getString(AUTO_LOGIN) != null) {
                operationAutoLogin = true;
            }
            if (extras.getString(LOCAL_REGISTRATION) != null) {
                localRegistration = true;
            }
            doubleOptIn = extras.getBoolean(DOUBLE_OPT_IN, false);

        }

        // The content view is set here, before any findViewById below, so both layouts need every
        // id used afterwards.
        if (doubleOptIn) {
            setContentView(R.layout.activity_confirm_double_optin);

            Button confirmButton = findViewById(R.id.btn_go_to_login);
            // The login button stays inactive until the user presses the step_box_over button.
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);

            UCButton confirmWaitedButton = findViewById(R.id.step_box_over);
            confirmWaitedButton.setText(getString(R.string.HMI_TXT_0396).toUpperCase(Locale.getDefault()));

            findViewById(R.id.step_box_over).setEnabled(true);
            findViewById(R.id.step_box_over).setClickable(true);
            findViewById(R.id.step_box_over).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Fades the pressed button out over 300 ms; whether the fade ends or is
                    // cancelled, the button is disabled and removed from the layout so it cannot
                    // be pressed twice.
                    ObjectAnimator disappearAnim = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f);
                    disappearAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setClickable(false);
                            v.setEnabled(false);
                            v.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            v.setClickable(false);
                            v.setEnabled(false);
                            v.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    // The login button is enabled as soon as the press happens, not after the fade
                    // ends.
                    disappearAnim.setDuration(300);
                    disappearAnim.start();
                    ((Button) findViewById(R.id.btn_go_to_login)).setClickable(true);
                    ((Button) findViewById(R.id.btn_go_to_login)).setEnabled(true);
                }
            });

        } else {
            setContentView(R.layout.activity_go_to_login);
        }

        //Specific, remove logo on password change
        if (operationChangePassword) {
            // Only visibility changes here, so a logo id applied below still leaves the image
            // hidden.
            findViewById(R.id.img_logo).setVisibility(View.GONE);
        }

        //generic logo
        if (drawableId > 0) {
            ((ImageView) findViewById(R.id.img_logo)).setImageDrawable(
                    ContextCompat.getDrawable(this, drawableId));
        }

        //generic title
        if (title != null) {
            ((TextView) findViewById(R.id.txt_activity_title)).setText(title);
            ((TextView) findViewById(R.id.txt_activity_title)).setVisibility(View.VISIBLE);
            // A custom title takes the place of the title-bar logo, which is a different view from
            // img_logo.
            findViewById(R.id.logo).setVisibility(View.INVISIBLE);
        }

        //generic h1, h2
        ((TextView) findViewById(R.id.txt_h1)).setText(h1);
        ((TextView) findViewById(R.id.txt_h2)).setText(h2);

        //optional email line, hidden when absent
        if (emailAddress != null) {
            ((TextView) findViewById(R.id.txt_email)).setText(emailAddress);
        } else {
            ((TextView) findViewById(R.id.txt_email)).setVisibility(View.GONE);
        }

        //optional h3
        if (h3 != null) {
            ((TextView) findViewById(R.id.txt_h3)).setText(h3);
        } else {
            ((TextView) findViewById(R.id.txt_h3)).setVisibility(View.GONE);
        }

        // Every layout path reaches this shared click listener; the flags read from the extras
        // decide what it does.
        findViewById(R.id.btn_go_to_login).setOnClickListener(goToLoginButtonClickListener);
        ((Button) findViewById(R.id.btn_go_to_login)).setText(button);
    }

    /**
     * btn is the pressed button, disabled while the request runs and re-enabled on either outcome.
     */
    private void performAutoLogin(final View btn) {
        AutoLogin autoLogin = new AutoLogin(this);
        autoLogin.setOnAutoLoginListener(new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onAutoLoginStarted() {
                showProgressWheelForAutoLogin(true);
                btn.setEnabled(false);
            }

            @Override
            public void onAutoLoginError(String errorMessage) {
                showProgressWheelForAutoLogin(false);
                btn.setEnabled(true);
                // On failure the user goes to LandingPage and this activity finishes, so no retry
                // happens here.
                Intent intent = new Intent(GoToLoginActivity.this, LandingPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shouldAnimateOnPause(true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAutoLoginCompleted(String accessToken, String idTokenEnc, long expiresIn) {
                showProgressWheelForAutoLogin(false);
                btn.setEnabled(true);

                // Functions.getExpirationDate turns the relative expiresIn into the stored date;
                // the access token, encrypted id token and that date go into the
                // LoginDataInterface singleton before MainActivity starts.
                long expirationDate = Functions.getExpirationDate(expiresIn);
                MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in AutoLogin ");
                LoginDataInterface.getInstance().setAccessToken(accessToken);
                LoginDataInterface.getInstance().setEncryptedToken(idTokenEnc);
                LoginDataInterface.getInstance().setExpirationDate(expirationDate);

                MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in Main oncreate ");

                Intent intent = new Intent(GoToLoginActivity.this, MainActivity.class);

                startActivity(intent);
                finish();
            }
        });
        // The listener is attached before the call so every callback reaches it; the login uses
        // the id already held by LoginDataInterface.
        autoLogin.performAutoLogin(LoginDataInterface.getInstance().getFiatId());
    }


    //region Callbacks
    private View.OnClickListener goToLoginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logout data is cleared before any navigation or auto login begins.
            if (operationChangePassword) {
                ApplicationContextProvider.clearDataForLogout();
            }

            if (!operationAutoLogin) {
                // Both manual paths add FLAG_ACTIVITY_CLEAR_TOP, so an instance of the target
                // already in the task is reused with the activities above it removed, and this
                // activity finishes.
                shouldAnimateOnPause(true);

                // The username is taken from the text shown in txt_email, which came from the
                // TXT_EMAIL extra.
                if (localRegistration) {

                    //set the email address
                    LoginDataInterface.getInstance().setUsername(
                            ((TextView) findViewById(R.id.txt_email)).getText().toString());

                    Intent intent = new Intent(GoToLoginActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(GoToLoginActivity.this, LandingPage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                //we try an autologin
                performAutoLogin(v);
            }
        }
    };

    private void showProgressWheelForAutoLogin(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    //disable back navigation
    @Override
    public void onBackPressed() {

    }
}
