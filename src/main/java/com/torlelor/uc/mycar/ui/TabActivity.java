/*
 * Drives a three-page pager screen for one vehicle, with a history timeline, a live status panel
 * and a contact page, framed by back, refresh and tab bar controls. State moves through the shared
 * session map: MY_CAR_OBJ holds the vehicle object, INIT gates startAsyncThreads, and USER_DATA,
 * VEHICLE_TIMELINE and VEHICLE_LIVE_STATUS are read by manageUserInfo, manageViewHistory and
 * manageViewLiveStatus to fill the views. Tab root views arrive through setHistoryView and
 * setLiveStatusView, which must run before historyTab and livestatusTab because those read the
 * stored fields. A refresh or a returned signal removal disables controls, shows spinners and
 * starts LoadUserDataTask. manageViewHistory, manageViewLiveStatus and disableAllProgressBar
 * restore the controls afterwards, and backPressed decides whether back leaves the screen or
 * cancels the running task.
 */
package com.torlelor.uc.mycar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.DialogHelper;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.task.DeleteVehicleSignalWarningTask;
import com.torlelor.uc.mycar.backend.task.LoadLumXmlTask;
import com.torlelor.uc.mycar.backend.task.LoadPngImageTask;
import com.torlelor.uc.mycar.backend.task.LoadUserDataTask;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.dto.VehicleTimelineBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.CustomScrollView;
import com.torlelor.uc.mycar.ui.component.TabBarCustom;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.AlertDialogCall;
import com.torlelor.uc.mycar.ui.contact.ContactFragment;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.ui.findworkshop.FindWorkshopActivity;
import com.torlelor.uc.mycar.ui.history.HistoryDetailsActivity;
import com.torlelor.uc.mycar.ui.history.HistoryFragment;
import com.torlelor.uc.mycar.ui.history.NextCarServiceActivity;
import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;
import com.torlelor.uc.mycar.ui.livestatus.LevelsActivity;
import com.torlelor.uc.mycar.ui.livestatus.LiveStatusFragment;
import com.torlelor.uc.mycar.ui.livestatus.WarningsActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;
import com.torlelor.uc.mycar.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Screen that owns the pager and the shared widgets of its three tabs, so its public methods are
 * the single place where tab views are filled and where loading state is switched on and off.
 */
public class TabActivity extends MycarActivity {

    private View liveStatusView;
    private TextView markerNumber;
    private Button findMyCar;
    private Button warnings;
    private Button levels;
    private ImageView markerButton;
    /**
     * Static, so these layouts are shared by every instance of the class rather than held per
     * screen; historyTab assigns them from the history view, and refresh, signal removal and
     * deletion make them visible while disableAllProgressBar and manageViewHistory hide them
     * again.
     */
    public static RelativeLayout progressBarRefresh;
    public static RelativeLayout progressBarRefreshUserInfo;

    private View historyView;
    /**
     * Also static; historyTab and livestatusTab assign them, and disableAllProgressBar looks them
     * up again from the stored tab views before hiding them, so the hidden bars are the ones in
     * the current views.
     */
    public static ProgressBar progressBarUserInfo;
    public static ProgressBar progressBarInfoContainerLiveStatus;
    public static ProgressBar progressBarScrollView;

    private static final String TAG = TabActivity.class.getName();
    /**
     * Gate for infinite scrolling: manageAnimationArrow loads the next batch of timeline rows only
     * when this equals 5 and resets it to 0 at that moment; onCreate and a refreshed
     * manageViewHistory also reset it.
     */
    public int flag;
    private MyCarObjBean myCarObj;
    private UserDataBean userDataBean;
    public VehicleTimelineBean vehicleTimelineBean;
    public VehicleLiveStatusBean vehicleLiveStatusBean;
    private LinearLayout scrollView;
    private CustomScrollView scrollViewContent;
    /**
     * Index in the timeline signal list of the next row to render; manageViewHistory draws at most
     * five rows starting here and stores where it stopped, and a refresh sets it back to 0.
     */
    private int lastLumIndex = 0;
    /**
     * True when no load is running, so back leaves the screen; false while a load started by
     * refresh, removal or startAsyncThreads is in progress, in which case back cancels
     * userDataTask instead. manageViewHistory and disableAllProgressBar set it back to true.
     */
    private boolean backPressed = true;
    /**
     * When true, the next manageViewHistory call empties the timeline and restarts from the first
     * signal; it starts true, but on the first call scrollView is still null so nothing is
     * cleared.
     */
    private boolean refreshPressed = true;
    /**
     * Working copy of the delete state; the authoritative value for each row is stored as that
     * row's view tag, so rows do not share it.
     */
    private Boolean deletePressed = false;
    /**
     * Replaced with a fresh set for every rendered row so each row gets its own slide-in
     * animation.
     */
    private AnimationSet set;
    /**
     * The last LoadUserDataTask started by startAsyncThreads; back handling cancels it only when
     * it is not null.
     */
    private LoadUserDataTask userDataTask;
    private TabBarCustom navigationTab;

    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * Sets up the shared header controls, the brand footer and the pager, but only when the
     * session holds the vehicle object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_activity_content_history);

        navigationTab = findViewById(R.id.navigation_tab);

        TextView historyText = findViewById(R.id.historyText);
        TextView liveStatusText = findViewById(R.id.liveStatusText);
        TextView contactText = findViewById(R.id.contactText);
        historyText.setTypeface(fontRegular);
        liveStatusText.setTypeface(fontRegular);
        contactText.setTypeface(fontRegular);

        // Marks the session so that the first startAsyncThreads call actually starts a load.
        session.put("INIT", true);
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        // Without a vehicle object the activity finishes, and no listeners, footer or pager are
        // set up.
        if (myCarObj == null) {
            finish();
        } else {
            readPreferences(myCarObj);

            // Back area click: with no load running it hands control back through the vehicle
            // object's delegate; during a load it only cancels the task and restores the controls.
            // The vehicle object is re-read from the session at click time rather than reusing the
            // field.
            backRelative.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {

                    myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
                    if (backPressed) {
                        myCarObj.getDelegate().myCarDidFinish(TabActivity.this);
                    } else {
                        // Stop async task (user data and vehicle live status)
                        if (userDataTask != null)  {
                            disableAllProgressBar();
                            userDataTask.cancel(true);
                        }

                    }
                }
            });

            // Same behaviour as the back area listener, attached to the back button itself so both
            // targets act alike.
            backButton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {

                    myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
                    if (backPressed) {
                        myCarObj.getDelegate().myCarDidFinish(TabActivity.this);
                    } else {
                        // Stop async task (user data and vehicle live status)
                        if (userDataTask != null)  {
                            disableAllProgressBar();
                            userDataTask.cancel(true);
                        }

                    }
                }
            });

            // Refresh: locks the controls and the live status buttons, hides the warnings marker
            // and shows the spinners, then starts a REFRESHING_MY_CAR load; the spinners and
            // buttons come back when the views are refilled or the load is cancelled.
            refreshButton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Reads the preferences from the current vehicle object before the new load
                    // starts.
                    readPreferences(myCarObj);

                    refreshButton.setEnabled(false);
                    backPressed = false;
                    refreshPressed = true;
                    progressBarRefresh.setVisibility(View.VISIBLE);
                    progressBarInfoContainerLiveStatus.setVisibility(View.VISIBLE);
                    findMyCar.setEnabled(false);
                    warnings.setEnabled(false);
                    levels.setEnabled(false);
                    markerButton.setVisibility(View.INVISIBLE);
                    markerNumber.setVisibility(View.INVISIBLE);
                    // startAsyncThreads does nothing unless INIT is true, and it sets INIT to
                    // false after launching, so this reset is what lets a second refresh start a
                    // new load.
                    session.put("INIT", true);
                    startAsyncThreads(LiveStatusCalls.REFRESHING_MY_CAR);
                }
            });

            RelativeLayout footer = findViewById(R.id.footer_logo);

            // Manage change brandization
            Log.d(getPackageName(), "ecoDriveObj.getBrandCode(): " + myCarObj.getBrandCode());
            BrandManager.setBrandFooterUI(myCarObj.getBrandCode(), footer, this);

            // No timeline batch has been loaded yet, so the scroll-to-bottom trigger starts
            // closed.
            flag = 0;
            set = new AnimationSet(true);

            // Create an adapter that when requested, will return a fragment representing an object in the collection.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager, attaching the adapter.
            mViewPager = findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // A limit of 3 keeps all three pages alive at once, so the history and live status
            // views stay attached while another tab is shown; manageViewLiveStatus and
            // disableAllProgressBar touch both views regardless of the visible page.
            mViewPager.setOffscreenPageLimit(3);

            // Listener to change view and change ICON
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab bar highlight in step with swipes: positions 0 and 1 keep
                    // refresh visible, and position 2, the contact page, hides it because there is
                    // nothing to reload there.
                    switch (position) {

                        case 0: {
                            refreshRelative.setVisibility(View.VISIBLE);
                            navigationTab.sethistoryOn();
                            break;
                        }
                        case 1: {
                            refreshRelative.setVisibility(View.VISIBLE);
                            navigationTab.setLiveStatusOn();
                            break;
                        }
                        case 2: {
                            refreshRelative.setVisibility(View.INVISIBLE);
                            navigationTab.setContactOn();
                            break;
                        }
                    }
                }
            });

            // The screen opens on the live status page rather than the history page.
            mViewPager.setCurrentItem(1);
            // Tab bar clicks move the pager; the page change listener above then updates the
            // highlight, so both paths end in the same state.
            navigationTab.setOnClickTabHistoryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(0);
                }
            });

            navigationTab.setOnClickTabLiveStatusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(1);
                }
            });

            navigationTab.setOnClickTabContactListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(2);
                }
            });
        }


    }


    /**
     * Builds the dialog for the given id, using the error code passed in the bundle.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The args bundle must not be null here; a bundle without ERROR_CODE yields 0, which is
        // passed to the viewer as the error code.
        long error_code = args.getLong("ERROR_CODE");
        Dialog returnedDialog = viewer.showBasicDialog(id, error_code, null);
        return returnedDialog;
    }

    @Override
    protected void onResume() {
        // Re-applies the light-mode rule on return to the screen: in light mode the warnings
        // button container is hidden, otherwise it is shown. setLiveStatusView and
        // manageViewLiveStatus apply the same rule.
        super.onResume();
        if (liveStatusView != null) {
            if (myCarObj != null && myCarObj.isMyCarLightEnabled()) {
                liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.GONE);
            } else {
                liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen reporting a successful signal removal triggers a full reload with
        // LiveStatusCalls.OTHERS, using the same locking and INIT reset as the refresh button. A
        // failed removal only clears the spinners and re-enables the controls.
        if (resultCode == Constants.RESULT_REMOVE_SIGNAL_OK) {
            readPreferences(myCarObj);
            refreshButton.setEnabled(false);
            backPressed = false;
            refreshPressed = true;
            progressBarRefreshUserInfo.setVisibility(View.VISIBLE);
            progressBarRefresh.setVisibility(View.VISIBLE);
            progressBarInfoContainerLiveStatus.setVisibility(View.VISIBLE);
            warnings.setEnabled(false);
            levels.setEnabled(false);
            findMyCar.setEnabled(false);
            session.put("INIT", true);
            startAsyncThreads(LiveStatusCalls.OTHERS);
        } else if (resultCode == Constants.RESULT_REMOVE_SIGNAL_KO) {
            disableAllProgressBar();
        }
    }

    /**
     * Must run after setHistoryView: only the progress bar for user info comes from the parameter,
     * while the other three lookups read the stored field. It also creates the DialogViewer that
     * the error dialogs in this class use.
     */
    public void historyTab(View historyView) {
        this.viewer = new DialogViewer(this);
        progressBarUserInfo = historyView.findViewById(R.id.progress_bar_user_info);
        progressBarScrollView = this.historyView.findViewById(R.id.progress_bar_scroll_view_history);
        progressBarRefresh = this.historyView.findViewById(R.id.request_handler_layout);
        progressBarRefreshUserInfo = this.historyView.findViewById(R.id.request_handler_layout_user_info);

    }

    /**
     * Must run after setLiveStatusView, because the warnings marker views come from the stored
     * field. All three buttons start disabled, and manageViewLiveStatus enables them once live
     * status data has been handled.
     */
    public void livestatusTab(View liveStatusView) {

        progressBarInfoContainerLiveStatus = liveStatusView.findViewById(R.id.progress_bar_info_container_livestatus);
        markerButton = this.liveStatusView.findViewById(R.id.warnings_bck);
        markerNumber = this.liveStatusView.findViewById(R.id.warnings_number_button);

        TextView findMyCarText = liveStatusView.findViewById(R.id.text_find_my_car);
        findMyCarText.setTypeface(fontRegular);
        findMyCar = liveStatusView.findViewById(R.id.find_my_car_button);

        findMyCar.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // The map screen needs Google Play services: any result other than SUCCESS shows
                // the update dialog instead, and an exception thrown while checking or starting is
                // only logged.
                int resultCode = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(getApplicationContext());
                try {
                    if (resultCode != ConnectionResult.SUCCESS) {
                        viewer.showBasicDialog(DialogViewer.UPDATE_GOOGLE_LIBRARY_ID, 0, null).show();
                    } else {
                        Intent findMyCar = new Intent(TabActivity.this, FindMyCarActivity.class);
                        startActivity(findMyCar);
                    }
                } catch (Exception e) {
                    Log.e("Error: GooglePlayServiceUtil: ", "" + e);
                }
            }
        });

        findMyCar.setEnabled(false);
        TextView warningsText = liveStatusView.findViewById(R.id.text_warnings);
        warningsText.setTypeface(fontBold);
        warnings = liveStatusView.findViewById(R.id.warnings_button);
        warnings.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent warningIntent = new Intent(getApplicationContext(), WarningsActivity.class);
                // Started for a result so that a removal reported by the warnings screen reaches
                // onActivityResult and reloads the data.
                startActivityForResult(warningIntent, 0);
            }
        });
        warnings.setEnabled(false);

        TextView levelsText = liveStatusView.findViewById(R.id.text_levels);
        levels = liveStatusView.findViewById(R.id.levels_button);

        levels.setEnabled(false);

        // The levels click handler is attached only when login data has a default VIN object;
        // manageViewLiveStatus still enables the button either way.
        if (CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() != null) {
            levelsText.setTypeface(fontBold);
            levels.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    Intent levels = new Intent(TabActivity.this, LevelsActivity.class);
                    levels.putExtra("isUConnectOnly", true);
                    startActivity(levels);
                }
            });
        }
    }

    /**
     * Wires the contact page; the parameter is the contact page's root view. In demo mode all
     * three buttons are disabled and receive no click handlers.
     */
    public void contactTab(View liveStatusView) {

        TextView findWorkshopText = liveStatusView.findViewById(R.id.text_find_workshop);
        findWorkshopText.setTypeface(fontRegular);
        TextView contactRoadAssistanceText = liveStatusView.findViewById(R.id.text_road_assistance);
        contactRoadAssistanceText.setTypeface(fontRegular);
        TextView contactCallCenterText = liveStatusView.findViewById(R.id.text_call_center);
        contactCallCenterText.setTypeface(fontRegular);
        Button findWorkshopbtn = liveStatusView.findViewById(R.id.find_workshop);
        Button contactRoadAssistanceBtn = liveStatusView.findViewById(R.id.contact_road_assistance);
        Button contactCallCenterBtn = liveStatusView.findViewById(R.id.contact_call_center);
        if (myCarObj != null && myCarObj.isDemoMode()) {
            findWorkshopbtn.setEnabled(false);
            contactRoadAssistanceBtn.setEnabled(false);
            contactCallCenterBtn.setEnabled(false);
        } else {
            findWorkshopbtn.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    Intent findWorkshop = new Intent(TabActivity.this, FindWorkshopActivity.class);
                    startActivity(findWorkshop);
                }
            });
            // Disable button if user is in demo mode
            if (myCarObj != null && myCarObj.isDemoMode()) {
                findWorkshopbtn.setEnabled(false);
            } else {
                findWorkshopbtn.setEnabled(true);
            }

            contactRoadAssistanceBtn.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    Intent contactRoadAssistance = new Intent(TabActivity.this, ContactRoadAssistanceActivity.class);
                    startActivity(contactRoadAssistance);
                }
            });

            // Re-reads the vehicle object from the session so the call center lookup uses the
            // current brand code.
            myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

            String simCountryCode = null;
            String callCenterStr = null;
            String callCenterValue = "";
            int id = 0;
            // Manage callcenter
            if (myCarObj != null) {

                Log.d(TAG, "getBrandCode: " + myCarObj.getBrandCode());

                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    simCountryCode = manager.getSimCountryIso();
                }

                // Builds the name of a string resource holding the call center number. A SIM
                // country of gr in any case gives mycar_GR.CALL_CENTER.<brand>; any other or
                // missing SIM country gives mycar_CALL_CENTER.<brand>. For brand code B that is
                // mycar_CALL_CENTER.B.
                if (simCountryCode != null && simCountryCode.equalsIgnoreCase("gr")) {
                    callCenterStr = "mycar_" + simCountryCode.toUpperCase() + ".CALL_CENTER." + myCarObj.getBrandCode();
                } else {
                    callCenterStr = "mycar_CALL_CENTER." + myCarObj.getBrandCode();
                }

                // getIdentifier returns 0 when no resource has that name, which leaves the number
                // empty below.
                id = getResources().getIdentifier(callCenterStr,
                        "string", getPackageName());
            }

            if (id != 0) {
                callCenterValue = getResources().getString(id);
            }

            // Disable button if don't have callcenter number
            if (callCenterStr == null || callCenterValue.length() == 0) {
                contactCallCenterBtn.setEnabled(false);
            }

            // Final copy of the number so that the anonymous click listener can capture it.
            final String
                    value =
                    callCenterValue;
            contactCallCenterBtn.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    new AlertDialogCall(TabActivity.this).createCallAlert(value);
                }
            });
        }
    }

    /**
     * Fills the history header. The nickname falls back to the not-available text, and demo mode
     * overrides it with a fixed name. It also stores USER_DATA in the field that
     * manageViewLiveStatus reads for the model and brand, so it needs to run before that method.
     */
    public void manageUserInfo() {

        TextView info_name = historyView.findViewById(R.id.user_info_name);
        TextView info_model = historyView.findViewById(R.id.user_info_model);
        info_name.setTypeface(fontBold);
        info_model.setTypeface(fontBold);

        this.userDataBean = (UserDataBean) session.get("USER_DATA");

        if (myCarObj != null && myCarObj.getNickName() != null) {
            info_name.setText(myCarObj.getNickName());
        } else {
            info_name.setText(getResources().getString(R.string.mycar_not_available));
        }
        if (userDataBean != null) {
            info_model.setText(userDataBean.getTypeModel());
        } else {
            info_model.setText(getResources().getString(R.string.mycar_not_available));
        }
        // Demo Mode -> set marilyn as nickname
        if (myCarObj != null && myCarObj.isDemoMode()) {
            info_name.setText("Marilyn");
        }
    }

    /**
     * Appends the next batch of at most five timeline rows, or restarts from the top after a
     * refresh. With 12 signals, successive calls draw rows 0 to 4, 5 to 9 and 10 to 11, leaving
     * lastLumIndex at 12, and any further call adds nothing. A missing VEHICLE_TIMELINE throws
     * inside the try and shows the layout error dialog.
     */
    public void manageViewHistory() {
        progressBarScrollView.setVisibility(View.INVISIBLE);

        // Remove events from scrollview when it is updated by pressing the refresh button
        if (refreshPressed) {
            // A refresh replaces the whole list, so existing rows are removed and both the batch
            // index and the scroll gate start over.
            if (scrollView != null) {
                scrollView.removeAllViews();
                lastLumIndex = 0;
                flag = 0;
            }
        }
        vehicleTimelineBean = (VehicleTimelineBean) session.get("VEHICLE_TIMELINE");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scrollView = historyView.findViewById(R.id.scroolview_event);
        scrollViewContent = historyView.findViewById(R.id.scrool_view_content);
        scrollViewContent.setVerticalScrollBarEnabled(false);
        scrollViewContent.setFadingEdgeLength(0);
        scrollViewContent.setSmoothScrollingEnabled(false);
        scrollViewContent.setDrawingCacheEnabled(false);
        View lineView;
        RelativeLayout contentDescription;
        Animation a;
        int i = lastLumIndex;
        try {
            // Stops at five rows past the saved index or at the end of the signal list, whichever
            // comes first.
            for (; i < lastLumIndex + 5 && i < vehicleTimelineBean.getSignals().size(); i++) {
                lineView = inflater.inflate(R.layout.mycar_event_section, null);
                lineView.setEnabled(false);

                if (vehicleTimelineBean.getSignals().get(i) != null &&
                        vehicleTimelineBean.getSignals().get(i).getSignalCode() != null &&
                        vehicleTimelineBean.getSignals().get(i).getSignalCode().equals("CUSTOM_SIGNAL")) {
                    scrollView.addView(lineView);
                } else {
                    scrollView.addView(lineView);
                }

                contentDescription = lineView.findViewById(R.id.content_description);
                // Slides each row's content in from the scroll view's right edge over one second;
                // fill-after keeps the row in its final place once the animation ends.
                a = new TranslateAnimation(scrollViewContent.getRight(), 0, 0, 0);
                a.setDuration(1000);
                set = new AnimationSet(true);
                set.setFillAfter(true);
                set.addAnimation(a);
                contentDescription.clearAnimation();
                contentDescription.startAnimation(set);
                ImageView lineIcon;
                // Only the row for the last signal in the whole list gets the dashed connector,
                // marking the end of the timeline.
                if (i == vehicleTimelineBean.getSignals().size() - 1) {
                    lineIcon = lineView.findViewById(R.id.image_line_2);
                    lineIcon.setImageResource(R.drawable.mycar_linea_tratt);
                }

                // One loader per row receives the signal and its row view. On API levels that
                // support it, the loaders run on the thread pool so rows can load in parallel;
                // below that, plain execute is used.
                LoadLumXmlTask loadLumXmlTask = new LoadLumXmlTask(this, this, vehicleTimelineBean.getSignals().get(i), lineView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    loadLumXmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    loadLumXmlTask.execute();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            MessageUtility.printStackTrace(e);
            viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
        }
        // Saved even after an exception; because a failing row never reached the increment, the
        // next call retries it.
        lastLumIndex = i;
        Log.d(TAG, "LAST i: " + i + " - lastLumIndex: " + lastLumIndex + "- flag: " + flag);

        // Rendering ends the load: back leaves the screen again, refresh is re-enabled and the
        // refresh spinners are hidden.
        refreshPressed = false;
        backPressed = true;
        refreshButton.setEnabled(true);
        progressBarRefresh.setVisibility(View.INVISIBLE);
        progressBarRefreshUserInfo.setVisibility(View.GONE);
        manageAnimationScrollView();
    }

    /**
     * Checks for the bottom of the list at three moments: the first layout after rows are added
     * (that listener removes itself after one call), every touch move, and when scrolling stops,
     * after which the custom scroll view aligns its position.
     */
    private void manageAnimationScrollView() {
        ViewTreeObserver vto = scrollViewContent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                manageAnimationArrow();
                scrollViewContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        scrollViewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    manageAnimationArrow();
                }
                // Returning false leaves the touch to the scroll view, so the check never blocks
                // scrolling.
                return false;
            }
        });

        scrollViewContent.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                manageAnimationArrow();
                scrollViewContent.align();
            }
        });
    }

    /**
     * Fills one timeline row from a signal, choosing its icon, date line, title, styling and click
     * behaviour by signal type. A null signal returns after the view lookups and leaves the row as
     * inflated. Any exception, including a null type or vehicle object, shows the layout error
     * dialog.
     */
    public void populateElementToScrollView(final SignalBean signalBean, View lineView, Bitmap bitmap) {

        try {
            TextView date;
            ImageView lineImage1;
            ImageView circle;
            ImageView iconImage;
            TextView issueName;
            RelativeLayout contentDescription;

            lineImage1 = lineView.findViewById(R.id.image_line_1);
            circle = lineView.findViewById(R.id.image_circle);
            iconImage = lineView.findViewById(R.id.image_icon);
            issueName = lineView.findViewById(R.id.issue_name);
            issueName.setTypeface(fontBold);
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

            date = lineView.findViewById(R.id.date);
            date.setTypeface(fontRegular);
            contentDescription = lineView.findViewById(R.id.content_description);

            if (signalBean == null) {
                return;
            }

            String uriRrl;

            // Case demoMode
            if (myCarObj.isDemoMode()) {
                iconImage.setImageBitmap(bitmap);
                // Normal mode
            } else {
                if (signalBean.getLum() != null && signalBean.getLum().getImgBaseURL() != null && signalBean.getLum().getImage() != null) {
                    // Takes the PNG twin of the SVG name: base B and image a.svg give B/a.png.
                    uriRrl = signalBean.getLum().getImgBaseURL()+"/"+signalBean.getLum().getImage().replace(".svg", ".png");

                    Log.d(TAG, "populateElementToScrollView LoadPngImageTask: " + uriRrl);

                    LoadPngImageTask loadPngImageTask = new LoadPngImageTask(this, uriRrl, iconImage);
                    loadPngImageTask.execute();
                } else {
                    Log.d(TAG, "Lum is null");
                }
            }

            // Telltale and service rows show the formatted time and odometer; every other type
            // shows the raw timestamp string. In the non-zero unit setting the odometer is
            // converted to miles by factor 0.621, so 10000 becomes 6210.0 and is shown as 6,210 in
            // an English locale.
            if (signalBean.getTimestamp() != null && (signalBean.getType().equalsIgnoreCase("TELLTALE") || signalBean.getType().equalsIgnoreCase("SERVICE"))) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault());
                    String timestampToFormat = sdf.format(Utils.fromTimestampStringToDate(signalBean.getTimestamp()));
                    if (myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) {
                        date.setText(MyCarStringBuilder.buildString(timestampToFormat, " - ", format.format(signalBean.getOdometer()), " ", getResources().getString(R.string.mycar_km)));
                    } else {
                        date.setText(MyCarStringBuilder.buildString(timestampToFormat, " - ", format.format(signalBean.getOdometer().intValue() * 0.621), " ", getResources().getString(R.string.mycar_mi)));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                    date.setText("");
                }
            } else {
                date.setText(signalBean.getTimestamp());
            }

            // Telltale rows use the lum title, falling back to the not-available text. A signal
            // with an off timestamp is styled as solved and, outside demo mode, can be
            // long-pressed to reveal a delete icon; signals without one are styled as unsolved.
            if (signalBean.getType().equalsIgnoreCase("TELLTALE")) {
                if (signalBean.getLum() != null && signalBean.getLum().getTitle() != null && signalBean.getLum().getTitle().length() > 0) {
                    issueName.setText(signalBean.getLum().getTitle());
                } else {
                    issueName.setText(getResources().getString(R.string.mycar_not_available));
                }

                if (signalBean.getOffTimestamp() != null) {
                    contentDescription.setBackgroundResource(R.drawable.mycar_solved_history_item);
                    circle.setImageResource(R.drawable.mycar_solved_bullet);
                    // Only when not in demo mode
                    if (myCarObj != null && !myCarObj.isDemoMode()) {
                        // Listener longpress to show `delete icon`
                        contentDescription.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                // The row remembers that its delete icon is showing through its
                                // view tag; the click listener below reads it to choose between
                                // hiding the icon and opening details.
                                deletePressed = true;
                                v.setTag(deletePressed);

                                // The delete icon lives in the row's parent layout, beside the
                                // content area that received the press.
                                RelativeLayout iconDelete = (RelativeLayout) ((View) v.getParent()).findViewById(R.id.icon_delete);

                                iconDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deleting locks the screen the same way a refresh does,
                                        // then starts the delete task with this signal's id.
                                        refreshButton.setEnabled(false);
                                        backPressed = false;
                                        refreshPressed = true;
                                        progressBarRefresh.setVisibility(View.VISIBLE);
                                        progressBarRefreshUserInfo.setVisibility(View.VISIBLE);
                                        progressBarInfoContainerLiveStatus.setVisibility(View.VISIBLE);
                                        warnings.setEnabled(false);
                                        levels.setEnabled(false);

                                        DeleteVehicleSignalWarningTask deleteVehicleSignalWarningTask = new DeleteVehicleSignalWarningTask(TabActivity.this, signalBean.getSignalId());
                                        deleteVehicleSignalWarningTask.execute();
                                    }
                                });

                                // Fades the delete icon in over one second and keeps it visible,
                                // while the row content dims to 40% opacity to show the pending
                                // choice.
                                Animation a = new AlphaAnimation(0.00f, 1.00f);
                                a.setInterpolator(new DecelerateInterpolator());
                                a.setDuration(1000);
                                a.setFillAfter(true);
                                iconDelete.clearAnimation();
                                iconDelete.startAnimation(a);
                                contentDescription.setAlpha(0.4F);

                                return true;
                            }
                        });
                    }
                } else {
                    contentDescription.setBackgroundResource(R.drawable.mycar_unsolved_history_item);
                    circle.setImageResource(R.drawable.mycar_unsolved_bullet);
                }

                contentDescription.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {

                        // The tag is null for a row that has never been long-pressed, which the
                        // null check treats as not pending.
                        deletePressed = (Boolean) view.getTag();
                        //set Animation
                        Log.d(TAG, "deletePressed: " + String.valueOf(deletePressed));
                        // A tap while the delete icon shows fades it out and restores full
                        // opacity, without opening details.
                        if (deletePressed != null && deletePressed) {
                            deletePressed = false;
                            view.setTag(deletePressed);

                            RelativeLayout iconDelete = (RelativeLayout) ((View) view.getParent()).findViewById(R.id.icon_delete);

                            Animation a = new AlphaAnimation(1.00f, 0.00f);
                            a.setInterpolator(new DecelerateInterpolator());
                            a.setDuration(1000);
                            a.setFillAfter(true);
                            iconDelete.clearAnimation();
                            iconDelete.startAnimation(a);
                            contentDescription.setAlpha(1.0f);

                        } else {
                            // Opens the detail screen with the signal attached. onActivityResult
                            // tests the result code, not this request code, so a removal reported
                            // from there triggers the reload.
                            Intent historyDetailsIntent = new Intent(TabActivity.this, HistoryDetailsActivity.class);
                            historyDetailsIntent.putExtra("HISTORY_DETAIL", signalBean);
                            startActivityForResult(historyDetailsIntent, Constants.RESULT_REMOVE_SIGNAL_OK);
                        }
                    }
                });

                contentDescription.setEnabled(true);
            } else if (signalBean.getType().equalsIgnoreCase("SERVICE")) {
                issueName.setText(signalBean.getDescription());
                iconImage.setImageResource(R.drawable.mycar_carservice_icon);
                circle.setImageResource(R.drawable.mycar_cerchio_bianco);
            } else if (signalBean.getType().equalsIgnoreCase("CUSTOM_SIGNAL")) {
                contentDescription.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        Intent intent = new Intent(TabActivity.this, NextCarServiceActivity.class);
                        startActivity(intent);
                    }
                });
                issueName.setText(signalBean.getSignalName());
                iconImage.setImageResource(R.drawable.mycar_carservice_icon);
                lineImage1.setImageResource(R.drawable.mycar_linea_tratt);
                circle.setImageResource(R.drawable.mycar_cerchio_bianco);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null).show();
        }
    }

    /**
     * Treats the list as at the bottom when the visible bottom edge is within 10 pixels of the
     * content height: a viewport of 800 scrolled to 1195 over content of 2000 gives 1995, which is
     * at least 1990. The next batch then loads only if flag equals 5.
     */
    public void manageAnimationArrow() {

        int sview = scrollViewContent.getHeight();
        int y = scrollViewContent.getCurrentY();
        if ((y + sview) >= (scrollView.getHeight() - 10)) {
            Log.d(TAG, "flag manageAnimationArrow: " + flag);
            if (flag == 5) {
                flag = 0;
                manageViewHistory();
            }
        }
    }

    /**
     * Fills the live status page and the history header's last update text from
     * VEHICLE_LIVE_STATUS, then always hides the info spinners and enables find my car. The banner
     * shows only when bannerEnabled is true and live data exists. The model text uses the
     * userDataBean field set by manageUserInfo.
     */
    public void manageViewLiveStatus(boolean bannerEnabled) {
        vehicleLiveStatusBean = (VehicleLiveStatusBean) session.get("VEHICLE_LIVE_STATUS");
        TextView modelLabel = liveStatusView.findViewById(R.id.model_label);
        modelLabel.setTypeface(fontSemiBold);
        TextView modelValue = liveStatusView.findViewById(R.id.model_value);
        modelValue.setTypeface(fontLight);

        TextView kmLabel = liveStatusView.findViewById(R.id.km_label);
        kmLabel.setTypeface(fontSemiBold);
        TextView kmValue = liveStatusView.findViewById(R.id.km_value);
        kmValue.setTypeface(fontLight);

        TextView fuelLabel = liveStatusView.findViewById(R.id.fuel_label);
        fuelLabel.setTypeface(fontSemiBold);
        TextView fuelValue = liveStatusView.findViewById(R.id.fuel_value);
        fuelValue.setTypeface(fontLight);

        TextView nextCarServiceLabel = liveStatusView.findViewById(R.id.next_car_service_label);
        nextCarServiceLabel.setTypeface(fontSemiBold);
        TextView liveStatusNextCarServiceValue = liveStatusView.findViewById(R.id.next_car_service_value);
        liveStatusNextCarServiceValue.setTypeface(fontLight);

        ImageView requestHandlerLayout = historyView.findViewById(R.id.mycar_check);
        TextView liveStatusLastUpdate = liveStatusView.findViewById(R.id.user_info_last_update);
        TextView lastUpdate = historyView.findViewById(R.id.user_info_last_update);
        liveStatusLastUpdate.setTypeface(fontRegular);
        lastUpdate.setTypeface(fontRegular);

        final ImageView iconInfoWhite = liveStatusView.findViewById(R.id.ic_info_white);
        // The info icon opens a single-button dialog that only dismisses itself.
        iconInfoWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getSingleChoiceDialog(TabActivity.this, TabActivity.this.getResources().getString(R.string.mycar_442_05), TabActivity.this.getResources().getString(R.string.mycar_442_06), TabActivity.this.getResources().getString(R.string.mycar_442_07), new DialogHelper.PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });

        if (userDataBean != null && userDataBean.getTypeModel() != null) {
            modelValue.setText(userDataBean.getTypeModel());
        } else {
            modelValue.setText(getResources().getString(R.string.mycar_not_available));
        }

        if (myCarObj != null && myCarObj.isMyCarLightEnabled()) {
            liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.GONE);
        } else {
            liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.VISIBLE);
        }

        // Check live status bean to manage null
        if (vehicleLiveStatusBean != null) {
            try {
                ImageView liveStatusUserIndexIcon = liveStatusView.findViewById(R.id.user_index_icon);
                TextView info_index = liveStatusView.findViewById(R.id.user_info_title);
                info_index.setTypeface(fontBold);
                int userIndex = vehicleLiveStatusBean.getUserIndex();

                // In light mode the status comes from the two next service values: both parse and
                // either is zero or below gives yellow with text one; both above zero gives green
                // with text two; a null or non-numeric value gives gray with a dash.
                if (myCarObj.isMyCarLightEnabled()) {
                    float valueEu1;
                    float valueEu2;
                    boolean isParsed = false;
                    try {
                        valueEu2 = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2());
                        valueEu1 = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                        isParsed = true;
                    } catch (Exception e) {
                        valueEu1 = 0f;
                        valueEu2 = 0f;
                    }

                    if (isParsed) {
                        if (valueEu1 <= 0F || valueEu2 <= 0f) {
                            liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_yellow);
                            info_index.setText(R.string.mycar_light_user_info_index1);
                        } else {
                            liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_green);
                            info_index.setText(R.string.mycar_light_user_info_index2);
                        }
                    } else {
                        liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_gray);
                        info_index.setText("-");
                    }
                } else {
                    // Otherwise the numeric index picks red, yellow or green for 0, 50 or 100,
                    // with the brand description filling [BRAND] in the red text. Any other value
                    // leaves the icon and text as they were.
                    switch (userIndex) {
                        case 0:
                            liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_red);
                            info_index.setText(getResources().getString(R.string.mycar_user_info_index1).replace("[BRAND]", userDataBean.getBrandDescription()));
                            break;
                        case 50:
                            liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_yellow);
                            info_index.setText(R.string.mycar_user_info_index2);
                            break;
                        case 100:
                            liveStatusUserIndexIcon.setImageResource(R.drawable.mycar_userindex_green);
                            info_index.setText(R.string.mycar_user_info_index3);
                            break;
                    }
                }

                NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

                // set fuel value
                if (!TextUtils.isEmpty(vehicleLiveStatusBean.getFuelValue())) {
                    float f = Float.parseFloat(vehicleLiveStatusBean.getFuelValue());
                    int fuelInteger = (int) f;
                    fuelValue.setText(MyCarStringBuilder.buildString(format.format(fuelInteger), " ", vehicleLiveStatusBean.getFuelUnit()));
                } else {
                    fuelValue.setText(getResources().getString(R.string.mycar_not_available));
                }

                String kmTotalFormat = getString(R.string.mycar_km_total);
                // The km label pattern gets the bean's distance label when one is present,
                // otherwise the default km text.
                if (vehicleLiveStatusBean.getKmLabelEu() != null) {
                    kmLabel.setText(String.format(kmTotalFormat, vehicleLiveStatusBean.getKmLabelEu()));
                } else {
                    kmLabel.setText(String.format(kmTotalFormat, getString(R.string.mycar_km)));
                }

                if (vehicleLiveStatusBean.getKmValueEu() != null && vehicleLiveStatusBean.getKmValueEu().length() > 0) {
                    float f = Float.parseFloat(vehicleLiveStatusBean.getKmValueEu());
                    int kmInteger = (int) f;
                    kmValue.setText(MyCarStringBuilder.buildString(format.format(kmInteger), " ", vehicleLiveStatusBean.getKmLabelEu()));
                } else {
                    kmValue.setText(getResources().getString(R.string.mycar_not_available));
                }

                // Next service text depends on the signs of the distance and day values. Both zero
                // or above gives distance and days, for example 1500.9 km and 30 giving 1,500
                // km/30 days. Only distance positive with days negative shows the distance; only
                // days positive with distance negative shows the days. Any other combination hides
                // the label and value.
                if (vehicleLiveStatusBean.getNextCarServiceValueEu1() != null && vehicleLiveStatusBean.getNextCarServiceValueEu1().length() > 0) {
                    nextCarServiceLabel.setVisibility(View.VISIBLE);
                    liveStatusNextCarServiceValue.setVisibility(View.VISIBLE);
                    if (Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1()) >= 0 && Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2()) >= 0) {
                        float f = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                        int kmInteger = (int) f;
                        liveStatusNextCarServiceValue.setText(MyCarStringBuilder.buildString(format.format(kmInteger), " ", vehicleLiveStatusBean.getNextCarServiceUnitEu1(), "/", vehicleLiveStatusBean.getNextCarServiceValueEu2(), " ", getResources().getString(R.string.mycar_days)));
                    } else if (Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1()) > 0 && Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2()) < 0) {
                        float f = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                        int kmInteger = (int) f;
                        liveStatusNextCarServiceValue.setText(MyCarStringBuilder.buildString(format.format(kmInteger), " ", vehicleLiveStatusBean.getNextCarServiceUnitEu1()));
                    } else if (Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1()) < 0 && Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2()) > 0) {
                        float f = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2());
                        int daysInteger = (int) f;
                        liveStatusNextCarServiceValue.setText(MyCarStringBuilder.buildString(format.format(daysInteger), " ", getResources().getString(R.string.mycar_days)));
                    } else {
                        nextCarServiceLabel.setVisibility(View.INVISIBLE);
                        liveStatusNextCarServiceValue.setVisibility(View.INVISIBLE);
                    }
                } else {
                    liveStatusNextCarServiceValue.setText(getResources().getString(R.string.mycar_not_available));
                }
                // Writes the displayed next service text back onto the bean taken from the
                // session.
                vehicleLiveStatusBean.setNextCarServiceValueUsaEu(liveStatusNextCarServiceValue.getText().toString());

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
                String timestampToFormat = sdf.format(Utils.fromTimestampStringToDate(vehicleLiveStatusBean.getLastUpdateTimestamp()));

                liveStatusLastUpdate.setText(MyCarStringBuilder.buildString(getResources().getString(R.string.UPB_01), " ", timestampToFormat));
                // The history header joins the prefix and date without a space, while the live
                // status page uses one.
                lastUpdate.setText(MyCarStringBuilder.buildString(getResources().getString(R.string.UPB_01), "", timestampToFormat));

                liveStatusView.findViewById(R.id.mycar_banner).setVisibility(bannerEnabled ? View.VISIBLE : View.GONE);

                // The warnings marker is shown with its count only when warnings exist; this
                // method never hides it, and refresh hides it before reloading.
                if (vehicleLiveStatusBean.getWarnings() != null && vehicleLiveStatusBean.getWarnings().size() > 0) {
                    markerButton = liveStatusView.findViewById(R.id.warnings_bck);
                    markerButton.setVisibility(View.VISIBLE);
                    markerNumber = liveStatusView.findViewById(R.id.warnings_number_button);
                    markerNumber.setText(String.valueOf(vehicleLiveStatusBean.getWarnings().size()));
                    markerNumber.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception manageViewLiveStatus: " + e.getMessage());
                MessageUtility.printStackTrace(e);
            }

            warnings.setEnabled(true);
            levels.setEnabled(true);

        } else {
            liveStatusLastUpdate.setText(getResources().getString(R.string.mycar_not_available));
            lastUpdate.setText(getResources().getString(R.string.mycar_not_available));
            requestHandlerLayout.setVisibility(View.GONE);
            kmLabel.setText(String.format(getString(R.string.mycar_km_total), getString(R.string.mycar_km)));
            kmValue.setText(getResources().getString(R.string.mycar_not_available));
            liveStatusNextCarServiceValue.setText(getResources().getString(R.string.mycar_not_available));
            fuelValue.setText(getResources().getString(R.string.mycar_not_available));
        }

        progressBarInfoContainerLiveStatus.setVisibility(View.INVISIBLE);
        progressBarUserInfo.setVisibility(View.GONE);
        findMyCar.setEnabled(true);

    }

    /**
     * Hides all progress bars and re-enables the controls when the running task is stopped.
     */
    public void disableAllProgressBar() {
        progressBarUserInfo = historyView.findViewById(R.id.progress_bar_user_info);
        progressBarUserInfo.setVisibility(View.GONE);

        progressBarScrollView = historyView.findViewById(R.id.progress_bar_scroll_view_history);
        progressBarScrollView.setVisibility(View.INVISIBLE);

        progressBarInfoContainerLiveStatus = liveStatusView.findViewById(R.id.progress_bar_info_container_livestatus);
        progressBarInfoContainerLiveStatus.setVisibility(View.INVISIBLE);

        progressBarRefresh.setVisibility(View.INVISIBLE);
        progressBarRefreshUserInfo.setVisibility(View.GONE);

        backPressed = true;
        backButton.setEnabled(true);
        backRelative.setEnabled(true);
        refreshButton.setEnabled(true);
        findMyCar.setEnabled(true);
    }

    /**
     * launch threads
     */
    public void startAsyncThreads(LiveStatusCalls mycar) {

        // A missing INIT counts as false. The load starts only when INIT is true and sets it to
        // false afterwards, so a second call without a new reset does nothing; refresh, signal
        // removal and onCreate are what set it to true.
        Boolean init = session.get("INIT") != null ? ((Boolean) session.get("INIT")) : false;
        if (init) {
            backPressed = false;
            refreshButton.setEnabled(false);
            myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // Both branches build the same task; the thread pool executor is used where the
                // API level supports it.
                userDataTask = new LoadUserDataTask(myCarObj, mycar, this);
                userDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                userDataTask = new LoadUserDataTask(myCarObj, mycar, this);
                userDataTask.execute();
            }

            session.put("INIT", false);
        }
    }



    @Override
    public void onBackPressed() {
        // Mirrors the back controls: with no load running the normal back behaviour runs, and
        // during a load back cancels the task instead of leaving.
        if (backPressed) {
            super.onBackPressed();
        } else {
            if (userDataTask != null) {
                disableAllProgressBar();
                userDataTask.cancel(true);
            }
        }
    }

    /**
     * Supplies the three pages in the order history, live status and contact, each built with this
     * activity; positions beyond 2 give null and titles are upper-cased in the default locale.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new HistoryFragment(TabActivity.this);
                    break;
                case 1:
                    fragment = new LiveStatusFragment(TabActivity.this);
                    break;
                case 2:
                    fragment = new ContactFragment(TabActivity.this);
                    break;
                default:
                    fragment = null;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.mycar_history).toUpperCase(l);
                case 1:
                    return getString(R.string.MC_02_01).toUpperCase(l);
                case 2:
                    return getString(R.string.mycar_contact).toUpperCase(l);
            }
            return null;
        }
    }

    /**
     * Stores the live status root view for the other methods and applies the light-mode rule to
     * the warnings container straight away.
     */
    public void setLiveStatusView(View liveStatusView) {
        this.liveStatusView = liveStatusView;
        if (this.liveStatusView != null) {
            if (myCarObj != null && myCarObj.isMyCarLightEnabled()) {
                this.liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.GONE);
            } else {
                this.liveStatusView.findViewById(R.id.warnings_button_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be called before historyTab, manageUserInfo, manageViewHistory, manageViewLiveStatus
     * and disableAllProgressBar, which all read this field.
     */
    public void setHistoryView(View historyView) {
        this.historyView = historyView;
    }
}
