/*
 * Tabbed vehicle screen for the default VIN, where the set of tabs and the data loaded depend on
 * whether the vehicle has UCLive and gap-filler support. refresh starts one or more remote
 * requests: user data, timeline, live status and last event. Each request raises its loading flag
 * before it starts and clears it in its callback. Results go to SessionBean observers. notifyPages
 * acts only once every flag is clear: it dismisses the loader, shows at most one generic error
 * dialog and notifies observers. Timeline and live-status requests need user data, so a missing
 * user-data bean makes them run as a chain.
 */
package com.torlelor.uc.mycar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.ui.UCLViewPager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.mycar.adapters.MyCarPagerAdapter;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.dto.VehicleTimelineBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.network.executors.RetrieveLiveStatusExecutor;
import com.torlelor.uc.mycar.network.executors.RetrieveMyCarLastEventExecutor;
import com.torlelor.uc.mycar.network.executors.RetrieveUserDataExecutor;
import com.torlelor.uc.mycar.network.executors.RetrieveVehicleTimelineExecutor;
import com.torlelor.uc.mycar.network.interfaces.RetrieveLiveStatusListener;
import com.torlelor.uc.mycar.network.interfaces.RetrieveMyCarLastEventListener;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.network.interfaces.RetrieveVehicleTimelineListener;

public class MyCarTabActivity extends UCLActivity {

    protected UCLViewPager myCarViewPager;
    protected UCLTabLayout myCarTabs;
    protected MyCarPagerAdapter myCarPagerAdapter;
    /**
     * Only isUConnectOnly has an initializer, and isTBoxOnly starts false. onCreate overwrites
     * both when a default VIN exists. Otherwise the screen behaves as a three-page, UConnect-only
     * screen.
     */
    protected boolean isTBoxOnly, isUConnectOnly = true;
    private UCProgressDialog loader;
    private UserDataBean userDataBean;
    private VehicleLiveStatusBean vehicleLiveStatusBean;
    /**
     * Only lastEventLoading is initialized explicitly, but all three start false. notifyPages
     * returns early while any of them is true.
     */
    private boolean timelineLoading, liveStatusLoading,
            lastEventLoading = false;
    /**
     * Failure callbacks set this flag, and notifyPages clears it after showing the dialog, so one
     * batch of requests produces at most one generic error dialog.
     */
    private boolean showGenericError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_tab_activity_layout);
        initializeActionBar(getString(R.string.mycar_dialog_find_my_car_title), true, R.drawable.refresh_button);
        myCarViewPager = (UCLViewPager) findViewById(R.id.mycar_view_pager);
        myCarTabs = (UCLTabLayout) findViewById(R.id.mycar_tabs);
        // With no login data or no default VIN, the footer is not branded and both capability
        // flags keep their initial values.
        VINObject vinObject = CommonLoginDataInterface.getInstance().getLoginData() != null ? CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() : null;
        if (vinObject != null) {
        	RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.footer_logo);
        	BrandManager.setBrandFooterUI(vinObject.brandCode, footerLayout, this);
            // Examples: with UCLive present the result is false whatever else holds; with no
            // UCLive but a gap filler it is true; with neither it is false. isUConnectOnly is true
            // exactly when there is no gap filler.
            isTBoxOnly = vinObject.hasUCLive() ? false : vinObject.hasGapFiller() ? true : false;
            isUConnectOnly = !vinObject.hasGapFiller();
        }
    }




    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Beans handed over by the previous screen. On vehicles that are not TBox-only, refresh
        // fetches whichever of them is null instead of reusing it.
        userDataBean = (UserDataBean) getIntent().getSerializableExtra("userDataBeanKey");
        vehicleLiveStatusBean = (VehicleLiveStatusBean) getIntent().getSerializableExtra("vehicleLiveStatusBeanKey");
        // The adapter receives these beans, so the pager is built after they are read and before
        // refresh starts any request.
        initializeViewPager();
        refresh(true);
    }


    public void uclRequestComplete(boolean complete) {

    }

    private void initializeViewPager() {
        // The contact page is always last: index 1 with two pages and index 2 with three.
        // onPageSelected relies on this layout.
        String[] pageTitles = isTBoxOnly ? new String[]{
                getString(R.string.MC_02_01),
                getString(R.string.mycar_contact)
        } : new String[]{
                getString(R.string.mycar_history),
                getString(R.string.MC_02_01),
                getString(R.string.mycar_contact)
        };

        myCarPagerAdapter = new MyCarPagerAdapter(getSupportFragmentManager(), pageTitles, isTBoxOnly, isUConnectOnly, userDataBean, vehicleLiveStatusBean);
        myCarViewPager.setSwipeAllowed(false);
        myCarViewPager.setAdapter(myCarPagerAdapter);
        // A limit of 2 keeps every page of the three-page layout alive whichever page is shown.
        myCarViewPager.setOffscreenPageLimit(2);
        // Opens on the MC_02_01 page, which is index 0 without the history page and index 1 with
        // it.
        myCarViewPager.setCurrentItem(isTBoxOnly ? 0 : 1);
        myCarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                myCarTabs.updateActiveRemoteManagementTab(position);
                // The refresh icon is hidden on the contact page
                if (position != (isTBoxOnly ? 1 : 2)) {
                    getRightIcon().setVisibility(View.VISIBLE);
                } else {
                    getRightIcon().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myCarTabs.setupWithViewPager(myCarViewPager);
        // Runs after setupWithViewPager and receives the pager's current item, so the tabs start
        // on the same page as the pager.
        myCarTabs.initializeRemoteManagementTabs(this, myCarPagerAdapter, myCarViewPager.getCurrentItem());
    }

    @Override
    protected void onActionBarRightIconClicked() {
        // A manual refresh passes isInit false, so the timeline is reloaded only on tab 0 and live
        // status only on tab 1, unless a bean is missing.
        refresh(false);
    }

    /**
     * Shows the loader, then chooses requests by vehicle type and current tab. Example: on the
     * first call for a three-page, UConnect-only screen with both beans passed in, no last-event
     * request runs, the timeline is requested because isInit is true, and live status is skipped
     * because the bean exists.
     */
    private void refresh(boolean isInit) {
        if (loader == null) loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        loader.show();
        int currentTab = myCarViewPager.getCurrentItem();

        // The last-event request runs on every refresh for TBox-only vehicles. For vehicles with
        // both UCLive and a gap filler, it runs only while tab 1 is shown.
        if (isTBoxOnly || (!isUConnectOnly && currentTab == 1)) {
            performTargaRequest();
        }

        if (!isTBoxOnly) {
            // The timeline and live-status executors are built from userDataBean, so without it
            // they are chained behind performRetrieveUserData.
            if (userDataBean == null) {
                performRetrieveUserData();
            } else {
                if (isInit || currentTab == 0) {
                    performTimelineRequest();
                }
                // Evaluated as (!isInit && currentTab == 1) || vehicleLiveStatusBean == null, so a
                // missing bean forces the request even at start-up.
                if (!isInit && currentTab == 1 || vehicleLiveStatusBean == null) {
                    performLiveStatusRequest();
                }
            }
        }
    }


    /**
     * Both flags are raised before the chain so that notifyPages cannot finish between user data
     * and the requests that follow. On failure both are cleared here, because neither follow-up
     * runs.
     */
    private void performRetrieveUserData() {
        timelineLoading = true;
        liveStatusLoading = true;
        RetrieveUserDataExecutor executor = new RetrieveUserDataExecutor(this);
        executor.setRetrieveUserDataListener(new RetrieveUserDataListener() {
            @Override
            public void onUserDataRetrieveFailed() {
                timelineLoading = false;
                liveStatusLoading = false;
                showGenericError = true;
                notifyPages();
            }

            @Override
            public void onUserDataRetrieved(UserDataBean userDataBean) {
                MyCarTabActivity.this.userDataBean = userDataBean;
                // Observers receive the bean first. The follow-up requests then read the
                // userDataBean field set on the line above.
                SessionBean.getInstance().notifyObservers(userDataBean);
                performTimelineRequest();
                performLiveStatusRequest();
            }
        });
        executor.run();
    }

    private void performTimelineRequest() {
        timelineLoading = true;
        RetrieveVehicleTimelineExecutor executor = new RetrieveVehicleTimelineExecutor(this, userDataBean);
        executor.setRetrieveVehicleTimelineListener(new RetrieveVehicleTimelineListener() {
            @Override
            public void onLiveStatusRetrieveFailed() {
                timelineLoading = false;
                showGenericError = false;
                notifyPages();
            }

            @Override
            public void onVehicleTimelineRetrieved(VehicleTimelineBean timeline) {
                timelineLoading = false;
                SessionBean.getInstance().notifyObservers(timeline);
                notifyPages();
            }
        });
        executor.run();
    }


    private void performLiveStatusRequest() {
        liveStatusLoading = true;
        RetrieveLiveStatusExecutor executor = new RetrieveLiveStatusExecutor(this,
                userDataBean.getModelType(),
                userDataBean.getSeries(),
                SettingsManager.getGeneralUnitMeasurement(this), null);
        executor.setRetrieveLiveStatusListener(new RetrieveLiveStatusListener() {
            @Override
            public void onLiveStatusRetrieveFailed() {
                liveStatusLoading = false;
                showGenericError = true;
                notifyPages();
            }

            @Override
            public void onLiveStatusRetrievedKO() {
                liveStatusLoading = false;
                showGenericError = false;
                notifyPages();
            }

            @Override
            public void onLiveStatusRetrieved(VehicleLiveStatusBean liveStatus, int flag) {
                liveStatusLoading = false;
                // Stored so that later non-initial refreshes skip the live-status request unless
                // tab 1 is shown.
                vehicleLiveStatusBean = liveStatus;
                SessionBean.getInstance().notifyObservers(liveStatus);
                notifyPages();
            }
        });
        executor.run();
    }

    private void performTargaRequest() {
        lastEventLoading = true;
        RetrieveMyCarLastEventExecutor executor = new RetrieveMyCarLastEventExecutor(this);
        executor.setRetrieveMyCarLastEventListener(new RetrieveMyCarLastEventListener() {
            @Override
            public void onRetrieveLastEventFailed(int errorCode) {
                // Error code 5100 bypasses notifyPages: the loader is dismissed here, and a dialog
                // whose button closes this screen is shown. Other codes become a generic error,
                // reported once all loading completes. Nothing is shown if the activity is already
                // finishing.
                lastEventLoading = false;
                if (!isFinishing()) {
                    if (errorCode == 5100) {
                        if (loader != null) loader.dismiss();
                        DialogHelper.getSingleChoiceAlertDialog(MyCarTabActivity.this,
                                getString(R.string.PU_01_01),
                                getString(R.string.PU_01_02),
                                getString(R.string.PU_01_03),
                                new PositiveDialogListener() {
                                    @Override
                                    public void ok(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                    } else {
                        showGenericError = true;
                        notifyPages();
                    }
                }
            }

            @Override
            public void onMyCarLastEventRetrieved(MyCarLastEvent myCarLastEvent) {
                lastEventLoading = false;
                // Stored on SessionBean directly instead of passed through notifyObservers.
                // notifyPages then notifies observers without an argument.
                SessionBean.getInstance().setMyCarLastEvent(myCarLastEvent);
                notifyPages();
            }
        });
        executor.run();
    }

    /**
     * Called from every completion callback, and only the call that clears the last raised flag
     * gets past the guard. Example: if the timeline finishes while live status is still loading,
     * this returns. When live status completes, the loader is dismissed and observers are
     * notified.
     */
    private void notifyPages() {
        if (timelineLoading || liveStatusLoading || lastEventLoading) {
            return;
        }

        if (loader != null) loader.dismiss();
        // Once the activity is finishing, neither the error dialog nor the observer notification
        // happens, though the loader is still dismissed.
        if (!isFinishing()) {
            if (showGenericError) {
                showGenericError = false;
                DialogHelper.getSingleChoiceAlertDialog(this,
                        getString(R.string.mycar_dialog_error_title),
                        getString(R.string.mycar_generic_error_message),
                        getString(R.string.mycar_ok_button),
                        null).show();
            }
            SessionBean.getInstance().notifyObservers();
        }
    }
}
