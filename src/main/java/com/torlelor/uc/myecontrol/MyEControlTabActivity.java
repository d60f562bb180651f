/*
 * Hosts a tabbed screen of electric-vehicle charging pages: charge now, charging settings and
 * charging schedules. Their fragments live in a pager adapter, and this activity drives them
 * directly. onCreate wires up the remote-update bottom sheet, the charging-status executor and a
 * local broadcast receiver. onPostCreate then finds the pager views, builds the adapter and tabs,
 * and fetches status, so pagerAdapter stays null until onPostCreate has run. pagePosition holds
 * the page last committed, and tab selection, the toolbar's right icon, broadcasts, back handling
 * and status fetching all branch on it. Leaving charging settings with unsaved changes needs a
 * confirmed warning dialog, which resets the level.
 */
package com.torlelor.uc.myecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.interfaces.NegativeDialogListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCLViewPager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.gflibrary.remotemanagement.enums.RemoteUpdateAction;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.myecontrol.adapters.MyEControlPagerAdapter;
import com.torlelor.uc.myecontrol.executors.BaseExecutor;
import com.torlelor.uc.myecontrol.executors.GetChargingStatusExecutor;
import com.torlelor.uc.myecontrol.helpers.EControlNotificationPublisher;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.util.Objects;

/**
 * Implements MyEControlView; its progress, status and level callbacks are at the end of the class.
 */
public class MyEControlTabActivity extends UCLActivity implements MyEControlView {


    private UCLViewPager viewPager;
    private MyEControlPagerAdapter pagerAdapter;
    private UCLTabLayout tabs;
    private UCLTextView nickname;
    private UCLTextView modelName;
    private VINObject vinObject;
    private UCProgressDialog progressDialog;
    /**
     * One executor instance is reused for every status refresh: the toolbar button, charge
     * broadcasts and getChargingStatus.
     */
    public GetChargingStatusExecutor getChargingStatusExecutor;


    private BottomSheetBehavior bottomSheetBehavior;

    private TextView remoteActionStatus;
    private UCLTextView remoteActionType;
    private ContentLoadingProgressBar remoteUpdateProgressBar;
    private Button remoteGoButton;
    private ImageView updateStatusIcon;
    /**
     * Index into MyEControlPage.values() of the committed page; while the unsaved-changes dialog
     * is open it still points at the old page, not the tapped tab.
     */
    private int pagePosition;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myecontrol_activity);

        View bottomSheet = findViewById(R.id.remote_status_bottom_sheet);
        updateStatusIcon = findViewById(R.id.remote_update_status_icon);
        remoteActionType = findViewById(R.id.remote_action_type);
        remoteUpdateProgressBar = findViewById(R.id.remote_update_progress_bar);
        remoteGoButton = findViewById(R.id.remote_go_button);
        remoteActionStatus = findViewById(R.id.remote_action_status);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A zero peek height means both the initial hidden state and the collapsed state used by
        // NONE keep the sheet out of view until an update expands it.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Any drag is forced back to collapsed, so the user cannot pull the sheet open;
                // only updateRemoteUpdateStatusView shows it.
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });


        remoteGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Go button dismisses the sheet by resetting it to NONE, which empties both
                // texts and collapses it.
                updateRemoteUpdateStatusView(RemoteUpdateAction.NONE);
            }
        });

        // vinObject is null when there is no login data; the footer and the nickname/model header
        // are then skipped.
        this.vinObject = CommonLoginDataInterface.getInstance().getLoginData() != null ? CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() : null;

        initActionBar();
        setFooter();

        this.progressDialog = UCProgressDialog.getFullScreenColoredProgressDialog(this, null, null);
        // On success the vehicle is first persisted to Realm, then pushed into the charge-now and
        // settings fragments.
        this.getChargingStatusExecutor = new GetChargingStatusExecutor(this, this, new BaseExecutor.SuccessListener<ElectricVehicle>() {
            @Override
            public void onSuccess(ElectricVehicle electricVehicle) {
                saveElectricVehicleToRealm(electricVehicle);
                pagerAdapter.chargeNowFragment.setElectricVehicle(electricVehicle);

                // While a settings change is still marked as loading, the selector shows the level
                // stored in preferences instead of the vehicle's reported level; Level.valueOf
                // requires that stored string to match a constant name exactly.
                if (SharedPreferencesUtil.isChargeSettingsLoading()) {
                    pagerAdapter.chargingSettingsFragment.setChargingLevel(ChargingLevelSelector.Level.valueOf(SharedPreferencesUtil.getChargeSettingCurrentLevel()));
                } else {
                    pagerAdapter.chargingSettingsFragment.setChargingLevel(electricVehicle.getLevelEV());
                }

            }

            @Override
            public void onFailure() {

            }
        });
        // Starts on the first page, matching the initial tab index 0 passed in initTabs.
        pagePosition = 0;

        initBroadcastReceiver();
    }

    /**
     * Opens the default Realm, writes inside a write transaction (Realm requires one for inserts)
     * and closes the instance again.
     */
    private void saveElectricVehicleToRealm(ElectricVehicle electricVehicle) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(electricVehicle);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the first stored ElectricVehicle, or null when none has been saved yet.
     */
    public ElectricVehicle getElectricVehicle() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ElectricVehicle electricVehicle = realm.where(ElectricVehicle.class).findFirst();
        realm.commitTransaction();
        realm.close();

        return electricVehicle;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();

    }

    private void initBroadcastReceiver() {
        // One receiver handles every ACTION_CHARGING_SCHEDULES broadcast; the extras present
        // decide which blocks run, and an intent carrying several flags runs each matching block.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //layer for schedule update
                if (intent.hasExtra(EControlNotificationPublisher.IS_SCHEDULE_ALARM)) {
                    // A true flag calls setExistingSchedules and false calls getSchedules; if the
                    // extra is absent, neither runs.
                    if (intent.getBooleanExtra(EControlNotificationPublisher.IS_SCHEDULE_ALARM, false)) {
                        pagerAdapter.chargingSchedulesFragment.setExistingSchedules();
                    } else pagerAdapter.chargingSchedulesFragment.getSchedules();

                }
                // A charge start or stop refetches status and refreshes whichever of the two
                // charge pages is currently committed.
                if (intent.hasExtra(EControlNotificationPublisher.IS_CHARGE_NOW_ALARM) || intent.hasExtra(EControlNotificationPublisher.IS_CHARGE_STOP_ALARM)) {
                    getChargingStatusExecutor.execute();
                    if(getPage(pagePosition) == MyEControlPage.CHARGING_SETTINGS){
                        pagerAdapter.chargingSettingsFragment.updatePage();
                        pagerAdapter.chargingSettingsFragment.updateLoadingIcon();
                    }
                    if(getPage(pagePosition)== MyEControlPage.CHARGE_NOW) {
                        pagerAdapter.chargeNowFragment.updatePage();
                    }
                    // Clearing the flag means the next setPage to charge now draws the toolbar
                    // icon without its loading state.
                    if(SharedPreferencesUtil.isChargeNowLoading()){
                        SharedPreferencesUtil.setIsChargeNowLoading(false);
                    }


                }
                //layer for charge settings update
                if (intent.hasExtra(EControlNotificationPublisher.IS_CHARGE_SETTING_ALARM)) {


                    getChargingStatusExecutor.execute();
                    if(getPage(pagePosition) == MyEControlPage.CHARGE_NOW) {
                        pagerAdapter.chargeNowFragment.updatePage();
                    }else if(getPage(pagePosition) == MyEControlPage.CHARGING_SETTINGS){
                        pagerAdapter.chargingSettingsFragment.updatePage();
                        pagerAdapter.chargingSettingsFragment.updateLoadingIcon();
                    }
                    // Clearing this flag also makes later status successes use the vehicle's level
                    // rather than the stored pending one.
                    if(SharedPreferencesUtil.isChargeSettingsLoading()){
                        SharedPreferencesUtil.setIsChargeSettingsLoading(false);
                    }

                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // LocalBroadcastManager delivers only within this app's process.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(EControlNotificationPublisher.ACTION_CHARGING_SCHEDULES));


    }

    private void initActionBar() {
        // Initial right icon is refresh, matching the toolbar that setPage builds for charge now.
        initializeActionBar(getString(R.string.BEV_UM_01), true, R.drawable.refresh_button, R.layout.base_action_bar_layout);

        ImageView backIcon = actionBarView.findViewById(R.id.action_bar_back_icon);
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private void setFooter() {
        if (this.vinObject != null) {
            RelativeLayout footerBrand = findViewById(R.id.footer_logo);
            BrandManager.setBrandFooterUI(this.vinObject.brandCode, footerBrand, this);
        }
    }

    private void findViews() {
        this.viewPager = findViewById(R.id.myecontrol_view_pager);
        this.tabs = findViewById(R.id.myecontrol_tabs);
        this.nickname = findViewById(R.id.vin_nickname);
        this.modelName = findViewById(R.id.vin_model);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViews();
        if (this.vinObject != null) {
            if (this.nickname != null) {
                // A null or empty nickname falls back to a default string.
                this.nickname.setText(TextUtils.isEmpty(this.vinObject.nickName) ? getString(R.string.HMI_TXT_0503) : this.vinObject.nickName);
            }
            if (this.modelName != null) {
                this.modelName.setText(BrandHelper.Models.getModelName(this.vinObject.modelType, this.vinObject.version, this.vinObject.brandCode));
            }
        }
        initViewPager();
        this.getChargingStatus();
    }

    private void initViewPager() {
        // Titles are built in enum order, so adapter position i corresponds to
        // MyEControlPage.values()[i], which getPage relies on.
        MyEControlPage[] myEControlPages = MyEControlPage.values();
        String[] pageTitles = new String[myEControlPages.length];

        for (int i = 0; i < myEControlPages.length; i++) {
            pageTitles[i] = getString(myEControlPages[i].titleResId);
        }
        this.pagerAdapter = new MyEControlPagerAdapter(getSupportFragmentManager(), pageTitles);

        // Swiping is off, so page changes only go through tab taps and setPage, where the
        // unsaved-changes check lives.
        this.viewPager.setSwipeAllowed(false);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so fragments held by the
        // adapter are not dropped when off screen.
        this.viewPager.setOffscreenPageLimit(2);

        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabs.updateActiveRemoteManagementTab(position);
            }
        });
        initTabs();
    }


    private void initTabs() {
        this.tabs.setupWithViewPager(viewPager);
        tabs.initializeRemoteManagementTabs(this, this.pagerAdapter, 0);
        // Removes the listener that setupWithViewPager installs, so a tab tap no longer moves the
        // pager directly and goes through setPage instead.
        this.tabs.clearOnTabSelectedListeners();
        this.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Example with unsaved settings changes: tapping another tab shows the dialog and snaps the
     * pager back to pagePosition. OK resets the level and moves to the tapped page. Cancel
     * reselects the old tab, which re-enters here with position equal to pagePosition, so no
     * dialog appears.
     */
    private void setPage(final int position) {
        if (getPage(position) == MyEControlPage.CHARGING_SETTINGS) {
            updateToolbarIcon(R.drawable.check_icon_white, SharedPreferencesUtil.isChargeSettingsLoading());
            this.pagerAdapter.chargingSettingsFragment.updatePage();
        }
        if (getPage(position) == MyEControlPage.CHARGE_NOW) {
            updateToolbarIcon(R.drawable.refresh_button, SharedPreferencesUtil.isChargeNowLoading());
        }
        if(getPage(position) == MyEControlPage.CHARGING_SCHEDULES){
            updateToolbarIcon(R.drawable.refresh_button, false);
        }
        if (hasChangesForChargingSettings() && getPage(this.pagePosition) == MyEControlPage.CHARGING_SETTINGS) {
            if (position != this.pagePosition) {
                showWarningDialog(new PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialog) {
                        pagerAdapter.chargingSettingsFragment.setFirstLevel();
                        pagePosition = position;
                        viewPager.setCurrentItem(position);
                    }
                });
            }
            // Runs right away, before the dialog is answered, holding the pager on the committed
            // page; only the OK callback moves it on.
            viewPager.setCurrentItem(this.pagePosition);
        } else {
            this.pagePosition = position;
            viewPager.setCurrentItem(this.pagePosition);
        }
    }

    /**
     * Rebuilds the action bar with the given icon and loading state, then rebinds the right icon.
     * Its click action reads pagePosition at click time, not the page this was called for.
     */
    public void updateToolbarIcon(int drawableId, boolean isLoading) {
        initializeActionBar(getString(R.string.BEV_UM_01), true, drawableId, R.layout.base_action_bar_layout, isLoading);
        getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPage(pagePosition) == MyEControlPage.CHARGE_NOW) {
                    getChargingStatusExecutor.execute();
                }
                if(getPage(pagePosition) == MyEControlPage.CHARGING_SCHEDULES){
                    pagerAdapter.chargingSchedulesFragment.getSchedules();
                }
                if (getPage(pagePosition) == MyEControlPage.CHARGING_SETTINGS) {
                    // On the settings page the right icon is a check mark that applies the pending
                    // changes.
                    pagerAdapter.chargingSettingsFragment.applyChanges();
                }

            }
        });
    }

    /**
     * Positive runs the caller's listener; negative reselects the committed tab. requireNonNull
     * throws if no tab exists at pagePosition.
     */
    private void showWarningDialog(final PositiveDialogListener listener) {
        DialogHelper.getTwoChoicesDialog(this, getString(R.string.RM_28_01), getString(R.string.RM_28_02), getString(R.string.RM_28_04),
                listener, getString(R.string.RM_28_03), new NegativeDialogListener() {
                    @Override
                    public void cancel(DialogInterface iD) {
                        Objects.requireNonNull(tabs.getTabAt(pagePosition)).select();
                    }
                }).show();
    }

    private boolean hasChangesForChargingSettings() {
        // False while the settings fragment does not exist yet; pagerAdapter itself must already
        // be set by onPostCreate.
        return this.pagerAdapter.chargingSettingsFragment != null && this.pagerAdapter.chargingSettingsFragment.hasChanges();
    }

    /**
     * NONE collapses the sheet, which the zero peek height hides; every other action expands it.
     * UPDATING shows the spinner with a title and an empty status. UPDATE_FAILED_MINUS_2001
     * differs from UPDATE_FAILED only in its status string.
     */
    public void updateRemoteUpdateStatusView(RemoteUpdateAction remoteUpdateAction) {
        switch (remoteUpdateAction) {
            case NONE:
                updateRemoteViewTextAndIcons(false, -1, "", "");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case UPDATING:
                updateRemoteViewTextAndIcons(true, -1, getString(R.string.RM_05_01), "");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case UPDATE_SUCCESSFUL:
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_successful_icon, getString(R.string.RM_06_01), getString(R.string.RM_06_03));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case UPDATE_FAILED:
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_failed_icon, getString(R.string.RM_08_01), getString(R.string.RM_08_02));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case UPDATE_FAILED_MINUS_2001:
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_failed_icon, getString(R.string.RM_08_01), getString(R.string.PM_04_09));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    private void updateRemoteViewTextAndIcons(boolean isRemoteProgressVisible, int remoteUpdateStatusResID,
                                              String remoteUpdateActionString, String remoteUpdateActionStatusString) {
        // The spinner and the icon-plus-button pair are mutually exclusive; INVISIBLE keeps their
        // layout space so the sheet's height stays the same.
        if (isRemoteProgressVisible) {
            this.remoteUpdateProgressBar.setVisibility(View.VISIBLE);
            this.updateStatusIcon.setVisibility(View.INVISIBLE);
            this.remoteGoButton.setVisibility(View.INVISIBLE);
        } else {
            this.remoteUpdateProgressBar.setVisibility(View.INVISIBLE);
            this.updateStatusIcon.setVisibility(View.VISIBLE);
            this.remoteGoButton.setVisibility(View.VISIBLE);
        }

        // -1 means keep the current icon background, as NONE and UPDATING pass.
        if (remoteUpdateStatusResID != -1) {
            this.updateStatusIcon.setBackgroundResource(remoteUpdateStatusResID);
        }
        this.remoteActionType.setText(remoteUpdateActionString);
        this.remoteActionStatus.setText(remoteUpdateActionStatusString);


    }

    public MyEControlPage getPage(int page) {
        // Positions must follow enum order; an index outside values() throws
        // ArrayIndexOutOfBoundsException.
        return MyEControlPage.values()[page];
    }


    @Override
    public void onBackPressed() {
        // Uses the same guard as setPage: OK resets the level and then runs the default back
        // handling, while cancel only reselects the current tab.
        if (hasChangesForChargingSettings() && getPage(pagePosition) == MyEControlPage.CHARGING_SETTINGS) {
            showWarningDialog(new PositiveDialogListener() {
                @Override
                public void ok(DialogInterface dialog) {
                    pagerAdapter.chargingSettingsFragment.setFirstLevel();
                    MyEControlTabActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showProgress() {
        // The full-screen progress dialog is created once in onCreate and reused for every show
        // and hide.
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hideDialog();
    }

    @Override
    public void getChargingStatus() {
        if (getPage(pagePosition) == MyEControlPage.CHARGE_NOW) {
            getChargingStatusExecutor.execute();
        }
    }

    @Override
    public void setChargingLevel(ChargingLevelSelector.Level level) {
        // Guarded because the charge-now fragment may not have been created yet.
        if (this.pagerAdapter.chargeNowFragment != null) {
            this.pagerAdapter.chargeNowFragment.setChargingLevel(level);
        }
    }
}
