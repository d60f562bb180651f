/*
 * Shows a lock screen over the app while the PCF link is connected, and closes it as soon as the
 * link is found down. onCreate works out from the default VIN's subscription catalogue whether an
 * emergency-contacts bottom sheet may appear. onPostCreate puts the emergency fragment into that
 * sheet. The first focused-window pass then sizes the sheet and wires its toggle and arrow,
 * because view heights are only known after layout. onResume, back presses and every PCF message
 * all route to checkPcfStatus, and finish() is guarded so its side effects, including the key-off
 * counter behind the rating popup, run once per instance.
 */
package com.torlelor.uc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.safetyandsecurity.fragments.LockScreenEmergencyFragment;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.customViews.OnOneOffClickListener;
import com.torlelor.uc.customViews.UCButton;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.customViews.UCTextView;
import com.torlelor.uc.pcf.PcfEventListener;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.utils.Functions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.realm.RealmResults;

public class LockScreenActivity extends PcfEnabledActivity {
    /**
     * Lets the sheet setup in onWindowFocusChanged run only once, although focus can be regained
     * many times; it stays true when the sheet is not allowed.
     */
    private boolean initialLoad = true;
    private BottomSheetBehavior emergencyContactsBehavior;
    private View emergencyContainer;
    private VINObject vin;
    /**
     * finished stops finish() from repeating its work, since checkPcfStatus can call it from
     * resume, back and message paths. allowSlideViewVisibility is set in onCreate and read by
     * onPostCreate and onWindowFocusChanged.
     */
    private boolean finished, allowSlideViewVisibility = false;
    /**
     * Static, so shared by all instances; each onCreate resets it to false.
     */
    public static boolean forceLogout;
    private ImageView carMakerLogoImageView;

    /**
     * Incremented on every onCreate and never decremented here, so it counts creations rather than
     * live screens.
     */
    public static int instanceCount = 0;

    public static void newInstance(){
        instanceCount++;
        MessageUtility.inlineDebug("LOCK", "LOCKSCREEN INSTANCES:"+instanceCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition( R.anim.slide_in_bottom, R.anim.activity_scale_out );
        finished = false;
        newInstance();
        vin = LoginDataInterface.getInstance().getDefaultVINObject();
        if(vin != null) {
            SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vin.vin);
            if(subscriptionCatalogue != null) {
                // Stays null when the catalogue object is no longer valid, which leaves
                // gapFillerService false.
                RealmResults<SubscriptionCatalogueItem> services = null;
                if (subscriptionCatalogue.isValid() ){
                    // Narrows the catalogue's subscriptions to those whose id is in the list from
                    // getMyAssistantServices.
                    services = subscriptionCatalogue.getSubscriptions().where().in("id", SubscriptionCatalogueUtils.getMyAssistantServices()).findAll();
                }
                boolean gapFillerService = false;
                if(services != null) {
                    for (SubscriptionCatalogueItem service : services) {
                        // Either of two fixed ids counts as a match; the loop does not break, so
                        // any one match among the services is enough.
                        if (service.getId().equals("20001001") || service.getId().equals("20001002")) {
                            gapFillerService = true;
                        }
                    }
                }
                // Both conditions are needed: a vehicle with hasGapFiller() true but no matching
                // service gives false. When the catalogue is null the flag keeps its initial
                // false.
                allowSlideViewVisibility = vin.hasGapFiller() && gapFillerService;
            }
        }else{
            allowSlideViewVisibility = false;
        }
        forceLogout = false;
        // The layout is set only after the flag is known, because onPostCreate reads it to decide
        // whether to build the sheet.
        setContentView(R.layout.gapfiller_activity_lock_screen);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        carMakerLogoImageView = findViewById(R.id.car_maker_logo);
        BrandManager.placeLockLogoDrawable(carMakerLogoImageView);
        if(allowSlideViewVisibility){
            emergencyContainer = findViewById(R.id.lock_screen_emergency_contact_layout);
            emergencyContainer.setVisibility(View.VISIBLE);
            // BottomSheetBehavior.from throws IllegalArgumentException unless the container is a
            // CoordinatorLayout child carrying a bottom-sheet behavior.
            emergencyContactsBehavior = BottomSheetBehavior.from(emergencyContainer);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.lock_screen_emergency_contact_layout, LockScreenEmergencyFragment.newInstance());
            ft.commit();
            emergencyContactsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // A provisional 200 px peek; onWindowFocusChanged replaces it with the header's
            // measured height.
            emergencyContactsBehavior.setPeekHeight(200);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            if(initialLoad) {
                // The behavior and container exist only when the flag was true in onPostCreate,
                // and a screen already finishing because the link dropped is not set up.
                if(allowSlideViewVisibility && !isFinishing()) {
                    View visibleHeaderView = findViewById(R.id.visible_emergency_layout_header);
                    // The peek equals the header height, so only the header shows while collapsed.
                    emergencyContactsBehavior.setPeekHeight(visibleHeaderView.getHeight());
                    visibleHeaderView.setOnClickListener(new OnOneOffClickListener() {
                        @Override
                        public void onOneClick(View view) {
                            // Tapping the header toggles between collapsed and expanded; taps
                            // during dragging or settling states change nothing.
                            if (emergencyContactsBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                                emergencyContactsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            } else if (emergencyContactsBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                emergencyContactsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        }
                    });
                    final CoordinatorLayout mainCoordinatorLayout = findViewById(R.id.lock_screen_main_layout);
                    final TextView myAssistantTextView = findViewById(R.id.my_assistant_label);
                    // The expanded sheet fills the coordinator minus the label, for example 1800 -
                    // 120 = 1680 px, so the label stays visible above it.
                    emergencyContainer.getLayoutParams().height = mainCoordinatorLayout.getHeight() - myAssistantTextView.getHeight();

                    final ImageView arrow = findViewById(R.id.lock_screen_arrow_icon);
                    emergencyContactsBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // The arrow changes only on the two settled states; intermediate
                            // states keep the current image.
                            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                arrow.setImageResource(R.drawable.lock_screen_up_arrow);
                            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                arrow.setImageResource(R.drawable.lock_screen_down_arrow);
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        }
                    });
                    initialLoad = false;
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Make sure we are connected
        checkPcfStatus();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never dismisses the screen while the link is connected; it
        // only re-runs the link check.
        checkPcfStatus();
    }

    /**
     * Tries to finish the activity if it needs to.
     */
    @Override
    public void onPcfMessageReceived(Bundle message) {
        // The message content is ignored; any message triggers the same re-check.
        checkPcfStatus();
    }

    @Override
    public void finish() {
        MessageUtility.inlineDebug("LOCK", "FINISH ON LOCKSCREEN");
        if(!finished){
            finished = true;
            // super.finish() comes first; the rating and transition work below still runs in the
            // same call.
            super.finish();
            LoginData commonLoginData = CommonLoginDataInterface.getInstance().getLoginData();
            // True only when login data and a default VIN exist and that VIN has no gap filler.
            boolean isConnectedCarPlay = commonLoginData != null && commonLoginData.getDefaultVINObject() != null
                    && !commonLoginData.getDefaultVINObject().hasGapFiller();
            //Changes to check if the rate popup datetime is already fetched. If the popup needs to be displayed, add the onkeyOff to check if the app should show the alert.
            if(!SharedPreferencesUtil.getRatePopupDatetime().equals("")
                    && isConnectedCarPlay
                    && UC_ViewUtils.validateNextPopup()){
                // Counts key-off events when a rate-popup datetime is stored and validateNextPopup
                // allows it. For example a stored 0 becomes 1, passes the >= 1 check, and
                // generateRandomNumber then decides whether the popup is flagged.
                int keyOff = SharedPreferencesUtil.getKeyOffValue();
                keyOff++;
                SharedPreferencesUtil.setKeyOffValue(keyOff);
                if(keyOff>=1){
                    if(UC_ViewUtils.generateRandomNumber()) {
                        SharedPreferencesUtil.setShouldShowRatingPopup(true);
                    }
                }
            }
            // The closing transition is applied only while an access token is present; otherwise
            // the default transition is used.
            if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getAccessToken())){
                overridePendingTransition( R.anim.activity_open_scale, R.anim.slide_out_bottom );
            }
        }
    }

    private void checkPcfStatus(){
        // Make sure we are connected
        if(!PcfWrapperService.isPcfLinkConnected()){
            MessageUtility.inlineDebug("ACTIVITY","LOCKSCREEN. CHECKPCFSTATUS. NOT CONNECTED. FINISH");
            finish();
            // Runs after finish(), so the superapp lock flag is cleared even when finish() had
            // already run once.
            LoginDataInterface.getInstance().setLockSuperapp(false);
        }
    }

    /**
     * Wires test controls for the PCF sign-out/sign-in wait time and a button that triggers that
     * cycle by hand.
     */
    private void setPcfTestControls(){
        final UCEditText editText = findViewById(R.id.edittext_time_pcfsignoutandsignin);
        final UCButton setTimeButton = findViewById(R.id.button_set_time_pcfsignoutandsignin);
        final UCButton signoutAndSignInButton = findViewById(R.id.button_pcfsignoutandsignin);
        final UCTextView txtTime = findViewById(R.id.label_time_pcfsignoutandsignin);

        setLabelText(txtTime, editText);

        setTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or not a whole number makes parseInt throw
                // NumberFormatException.
                int timeInt = Integer.parseInt(editText.getText().toString());
                // Convert seconds to ms
                if(timeInt > 0){
                    // Seconds become milliseconds, for example 5 becomes 5000; zero or negative
                    // input is stored as 0.
                    timeInt = timeInt * 1000;
                } else {
                    timeInt = 0;
                }
                PcfEventListener.setWaitTimeForPcfSignOutSignIn(timeInt);
                setLabelText(txtTime, editText);
            }
        });

        signoutAndSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and dimmed to half opacity; nothing here re-enables it.
                view.setEnabled(false);
                view.setAlpha(0.5f);
                PcfWrapperService.signOutAndSignIn("MANUAL SIGNOUTANDSIGNIN");
            }
        });
    }

    private void setLabelText(UCTextView txt, UCEditText edit){
        int time = PcfEventListener.getWaitTimeForPcfSignOutSignIn();
        if(time > 0){
            // Integer division back to seconds drops any remainder, for example 2500 ms shows as
            // 2.
            time = time / 1000;
        }
        txt.setText("current time is " + time + " seconds");
        edit.setText("" + time);
    }
}
