/*
 * Activity base that wraps any layout passed to setContentView(int) in a fixed screen: a
 * navigation header on top, a brand footer at the bottom, the content stretched between them, and
 * a full-screen overlay frame that starts hidden. When onReceived delivers the granted authorities
 * and an access token, it starts a verification chain: phone-number step one, then the phone
 * verifier fragment, then email verification if that authority is also present, and finally the
 * email verifier fragment. The listeners share the executor, fragment manager, token and authority
 * list, so onCreate and then onReceived must run before any request callback arrives. The header
 * views exist only after setContentView(int), so setTitle and the other title and refresh helpers
 * must be called after it.
 */
package com.torlelor.uc.myjourney.base;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.telepass.networking.OTPResponseListener;
import com.torlelor.common.telepass.util.jwt.Authorities;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.FontsConfiguration;
import com.torlelor.uc.customViews.OnOneOffClickListener;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.authentication.EmailVerifierFragment;
import com.torlelor.uc.telepasspay.authentication.PhoneNumberVerifierFragment;
import com.torlelor.uc.telepasspay.data.networking.rest.response.PhoneNumberVerifierStepOneData;

import java.util.ArrayList;

public class GenericFragment extends FragmentActivity implements OTPResponseListener {

    /**
     * View ids for the generated children. ConstraintSet links views by id, so each must be unique
     * inside baseLayout: 1233 gives header 1234, content 1235, footer 1236 and overlay 1237.
     */
    private static final int ID_BASE = 1233;
    private static final int ID_HEADER = ID_BASE + 1;
    private static final int ID_CONTENT_VIEW = ID_BASE + 2;
    private static final int ID_FOOTER = ID_BASE + 3;
    private static final int ID_FRAME_LAYOUT = ID_BASE + 4;

    private static final String TAG = GenericFragment.class.getName();

    /**
     * The footer, header and back button are left open to subclasses so they can restyle or hide
     * them after setContentView(int).
     */
    protected View footer;
    protected ConstraintLayout header;
    protected ImageView backButton;
    /**
     * Looked up from the header layout and made visible only by setRefreshButtonClickListener.
     */
    private ImageView refreshButton;
    private Typeface fontRegular;
    private BaseTelepassRequestExecutor executor;
    private FragmentManager manager;
    /**
     * Stored by onReceived and read by the step-two phone listener, so both stay null until
     * onReceived has run.
     */
    private ArrayList<Authorities> authorities;
    private String accessToken;
    /**
     * Overlay constrained to all four parent edges. It is hidden again whenever a verification
     * chain ends or phone step one fails.
     */
    private FrameLayout frameLayout;
    private TextView title;
    private ConstraintLayout baseLayout;

    /**
     * Last link of the chain: a successful email OTP only hides the overlay.
     */
    private EmailVerifierFragment.EmailOTPResponseListener emailVerifierStepTwoListener =
            new EmailVerifierFragment.EmailOTPResponseListener() {
                @Override public void onSuccessEmailOTP() {
                    Log.d(TAG, "[onSuccessEmailOTP]");
                    frameLayout.setVisibility(View.GONE);
                }
            };

    /**
     * Email step one. On success it titles the screen and swaps in an EmailVerifierFragment that
     * shares this activity's executor and token and reports back to emailVerifierStepTwoListener.
     */
    private BaseEventListener<PhoneNumberVerifierStepOneData> emailVerifierStepOneListener =
            new BaseEventListener<PhoneNumberVerifierStepOneData>() {
                @Override public void onSuccess(PhoneNumberVerifierStepOneData response) {
                    setTitle(R.string.TLP_DCR_09_01);
                    final EmailVerifierFragment fragment = new EmailVerifierFragment();
                    fragment.setExecutor(executor);
                    fragment.setAccessToken(accessToken);
                    fragment.setResponseListener(emailVerifierStepTwoListener);
                    final FragmentTransaction transaction = manager.beginTransaction();
                    // The fragment goes into the window's android.R.id.content container, above
                    // the layout built in setContentView, and not into frameLayout.
                    transaction.replace(findViewById(android.R.id.content).getId(), fragment,
                            fragment.getClass().getName());
                    // This transaction is not added to the back stack, so pressing back does not
                    // undo it. commitAllowingStateLoss lets the swap run even if the response
                    // arrives after the activity saved its state, but then the change may be lost
                    // on restore.
                    transaction.commitAllowingStateLoss();
                }

                // A failure is only logged, and the overlay's visibility is left as it was.
                @Override public void onFailed(BaseEventData error) {
                    Log.e(TAG, "[emailVerifierStepOneListener - onFailed] error: " + error);
                }
            };

    /**
     * Runs after the SMS OTP is confirmed. It either moves on to email step one or ends the chain.
     */
    private PhoneNumberVerifierFragment.PhoneNumberOTPResponseListener phoneNumberVerifierStepTwoListener =
            new PhoneNumberVerifierFragment.PhoneNumberOTPResponseListener() {
                @Override public void onSuccessSMSOTP() {
                    // This request passes accessToken to getTelepassHeaders, unlike the first
                    // requests made in onReceived. Example: with authorities
                    // [PHONE_NUMBER_VERIFIER, EMAIL_VERIFIER], the email step starts here; with
                    // only PHONE_NUMBER_VERIFIER, the chain stops and the overlay is hidden.
                    if (authorities.contains(Authorities.EMAIL_VERIFIER)) {
                        // method 1 = POST
                        new BaseNetworkRequestExecutor.Builder().setMethod(Request.Method.POST)
                                .setHeaders(executor.getTelepassHeaders(accessToken))
                                .setListener(emailVerifierStepOneListener)
                                .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepOne")).buildJsonRequest(executor);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Phone step one. On success it replaces the content with a PhoneNumberVerifierFragment wired
     * to phoneNumberVerifierStepTwoListener.
     */
    private BaseEventListener<PhoneNumberVerifierStepOneData> phoneNumberVerifierStepOneListener =
            new BaseEventListener<PhoneNumberVerifierStepOneData>() {
                @Override public void onSuccess(PhoneNumberVerifierStepOneData response) {
                    setTitle(R.string.TLP_DCR_08_01);
                    final PhoneNumberVerifierFragment fragment = new PhoneNumberVerifierFragment();
                    fragment.setExecutor(executor);
                    fragment.setAccessToken(accessToken);
                    fragment.setMainListener(phoneNumberVerifierStepTwoListener);
                    final FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(findViewById(android.R.id.content).getId(), fragment,
                            PhoneNumberVerifierFragment.class.getName());
                    // Added to the back stack, so the back button pops the verifier fragment
                    // instead of leaving the activity.
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }

                // On failure the overlay is hidden and the chain stops here, so email verification
                // is skipped even if it was granted.
                @Override public void onFailed(BaseEventData error) {
                    Log.e(TAG, "[phoneNumberVerifierStepOneListener - onFailed] errorCode: " + error);
                    frameLayout.setVisibility(View.GONE);
                }
            };

    /**
     * requestWindowFeature must run before any content is set, so subclasses have to call
     * super.onCreate before setContentView. FLAG_SECURE blocks screenshots and display on
     * non-secure screens.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The font, executor and manager are created here because the header setup and every
        // listener read them later.
        fontRegular = Typeface.createFromAsset(getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        executor = new BaseTelepassRequestExecutor(this);
        manager = getSupportFragmentManager();
    }

    /**
     * Phone verification takes priority: email step one is requested directly only when phone
     * verification is absent, and if neither authority is present no request is made. Example:
     * [EMAIL_VERIFIER] goes straight to the email step. Both requests here use headers built
     * without the token.
     */
    @Override public void onReceived(ArrayList<Authorities> authorities, String accessToken) {
        this.authorities = authorities;
        this.accessToken = accessToken;

        if (authorities.contains(Authorities.PHONE_NUMBER_VERIFIER)) {
            new BaseNetworkRequestExecutor.Builder().setMethod(Request.Method.POST)
                    .setHeaders(executor.getTelepassHeaders()).setListener(phoneNumberVerifierStepOneListener)
                    .setUrl(EndpointManager.getInstance().getUrl("telepassPhoneNumberVerifyStepOne")).buildJsonRequest(executor);

        } else if (authorities.contains(Authorities.EMAIL_VERIFIER)) {
            new BaseNetworkRequestExecutor.Builder().setMethod(Request.Method.POST)
                    .setHeaders(executor.getTelepassHeaders()).setListener(emailVerifierStepOneListener)
                    .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepOne")).buildJsonRequest(executor);
        }
    }

    /**
     * Builds the screen: a CoordinatorLayout holding a ConstraintLayout. The header, content,
     * overlay and footer are added in that order, so the overlay draws over the header and
     * content.
     */
    @Override public void setContentView(int layoutResID) {
        final LayoutInflater layoutInflater = getLayoutInflater();

        final CoordinatorLayout parent = new CoordinatorLayout(this);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(params);

        baseLayout = new ConstraintLayout(this);
        baseLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        header = (ConstraintLayout) layoutInflater.inflate(R.layout.myjourney_navigation_bar, baseLayout, false);
        header.setId(ID_HEADER);

        // Inflated with baseLayout as the parent but not attached, so the layout params match the
        // parent type; addView attaches it afterwards.
        final View contentView = layoutInflater.inflate(layoutResID, baseLayout, false);
        contentView.setId(ID_CONTENT_VIEW);

        frameLayout = new FrameLayout(this);
        frameLayout.setId(ID_FRAME_LAYOUT);
        frameLayout.setVisibility(View.GONE);

        footer = layoutInflater.inflate(R.layout.myjourney_footer_bar_logo, baseLayout, false);
        footer.setId(ID_FOOTER);

        baseLayout.addView(header);
        baseLayout.addView(contentView);
        baseLayout.addView(frameLayout);
        baseLayout.addView(footer);
        baseLayout.setBackgroundResource(R.drawable.mycar_sfondo);

        final ConstraintSet set = new ConstraintSet();

        // The header is fixed at 50dp and pinned to the top. The footer takes its height from a
        // dimension resource and is pinned to the bottom.
        set.constrainHeight(header.getId(), MyJourneyUtil.dp(this, 50));
        set.constrainWidth(header.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        set.constrainHeight(footer.getId(), getResources().getDimensionPixelSize(R.dimen.mycar_footer_logo));
        set.constrainWidth(footer.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.connect(footer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        // A height of 0 with both top and bottom connected makes the content fill exactly the
        // space between the header and the footer.
        set.connect(contentView.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(contentView.getId(), ConstraintSet.BOTTOM, footer.getId(), ConstraintSet.TOP, 0);
        set.constrainHeight(contentView.getId(), 0);
        set.constrainWidth(contentView.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.connect(frameLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(frameLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.connect(frameLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        set.connect(frameLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        // A size of 0 with all four edges tied to the parent makes the overlay cover the whole
        // base layout.
        set.constrainHeight(frameLayout.getId(), 0);
        set.constrainWidth(frameLayout.getId(), 0);

        set.constrainHeight(baseLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.constrainWidth(baseLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.applyTo(baseLayout);

        parent.addView(baseLayout);
        // Resolves to the setContentView(View) overload, not this int override, so there is no
        // recursion.
        setContentView(parent);

        // Must follow the inflation of the header, because initHeaderBar looks up views inside it.
        initHeaderBar();
        // Branding is applied only when login data exists and has a default VIN. Otherwise the
        // footer keeps its inflated look.
        VINObject defaultVIN =
                CommonLoginDataInterface.getInstance().getLoginData() != null ? CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() : null;
        if (defaultVIN != null) {
            BrandManager.setBrandFooterUI(defaultVIN.brandCode, footer, this);
        }
    }

    /**
     * Depends on title, which initHeaderBar sets. Calling this before setContentView(int) throws a
     * NullPointerException.
     */
    @Override public void setTitle(int stringResId) {
        title.setText(stringResId);
    }

    /**
     * Shows the refresh button and attaches the caller's listener, replacing any earlier one.
     */
    public void setRefreshButtonClickListener(final View.OnClickListener listener) {
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(listener);
    }

    /**
     * On API 24 and above the first locale of the configuration's locale list is used; older
     * versions read the single locale field. Either way, MyJourneyUtil.getCurrentLocale picks the
     * locale used for upper-casing.
     */
    public void setUpperCaseTitle(String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.title.setText(title.toUpperCase(
                    MyJourneyUtil.getCurrentLocale(getResources().getConfiguration().getLocales().get(0))));
        } else {
            this.title.setText(title.toUpperCase(MyJourneyUtil.getCurrentLocale(getResources().getConfiguration().locale)));
        }
    }

    /**
     * The back button calls onBackPressed, which pops the verifier fragment first when one is on
     * the back stack. The title gets the regular font loaded in onCreate.
     */
    private void initHeaderBar() {
        backButton = header.findViewById(R.id.back);
        backButton.setOnClickListener(new OnOneOffClickListener() {
            @Override public void onOneClick(View view) {
                onBackPressed();
            }
        });

        title = header.findViewById(R.id.title);
        title.setTypeface(fontRegular);
        refreshButton = header.findViewById(R.id.refresh);
    }
}
