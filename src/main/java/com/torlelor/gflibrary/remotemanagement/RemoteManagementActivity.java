/*
 * Hosts a tabbed remote-management screen for the account's default vehicle. onCreate inflates the
 * layout and action bar. onPostCreate then fills the vehicle header and builds the pager, whose
 * tabs come from subscription checks. A page-change listener hands pause and resume between tab
 * fragments and shows the refresh icon only on tab 0; tapping that icon sends a local broadcast.
 * The last vehicle position reported through setLocationUpdate is kept for getMyCarLastPosition.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCLViewPager;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.adapters.RemoteManagementPagerAdapter;
import com.torlelor.gflibrary.remotemanagement.interfaces.RemoteManagementInterface;
import com.torlelor.gflibrary.remotemanagement.models.RemoteTabItem;

import java.util.ArrayList;

public class RemoteManagementActivity extends  UCLActivity implements RemoteManagementInterface {
    private final static String TAG=RemoteManagementActivity.class.getName();
    @BindView(R2.id.remote_management_view_pager)
    protected UCLViewPager remoteManagementViewPager;
    @BindView(R2.id.remote_management_tabs)
    protected UCLTabLayout remoteManagementTabs;
    @BindView(R2.id.vin_nickname)
    protected UCLTextView nickname;
    @BindView(R2.id.vin_model)
    protected UCLTextView modelName;
    /**
     * Last position pushed by setLocationUpdate; null until the first call.
     */
    private VehiclePosition lastPosition;
    /**
     * True when the default vehicle has a non-empty Telepass token; set once in onCreate and left
     * false if reading it throws.
     */
    boolean isTelepass = false;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        int customActionBarLayout = R.layout.base_action_bar_layout;
        try
        {
            // Any failure along this call chain, such as missing login data, lands in the catch
            // below, so isTelepass stays false and the screen still opens.
            isTelepass = TextUtils.isEmpty(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().getTelepassToken())==false;
        }
        catch (Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.remote_management_layout);
        initializeActionBar(getString(R.string.RM_01_01), true, R.drawable.refresh_button, customActionBarLayout);
        // Binding must follow setContentView so the annotated views exist; the binding class
        // throws if one of them is missing.
        ButterKnife.bind(this);
        // The null check lets an action bar layout without a back icon pass without a listener.
        ImageView backBtn = this.actionBarView.findViewById(R.id.action_bar_back_icon);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Login data may be null here; then the header keeps its layout text, but the pager is
        // still built below.
        final VINObject defaultVIN = CommonLoginDataInterface.getInstance().getLoginData() != null ? CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() : null;
        if (defaultVIN != null) {

            // An empty or null nickname falls back to a generic label.
            nickname.setText(TextUtils.isEmpty(defaultVIN.nickName) ? getString(R.string.HMI_TXT_0503) : defaultVIN.nickName);

            modelName.setText(BrandHelper.Models.getModelName(defaultVIN.modelType, defaultVIN.version, defaultVIN.brandCode));
        }

        initializeViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the adapter from the available tabs, disables swiping so only tab taps change pages,
     * and links the tab layout to the pager.
     */
    private void initializeViewPager() {
        RemoteTabItem[] tabItems = getActivePagesTitles();
        RemoteManagementPagerAdapter adapter = new RemoteManagementPagerAdapter(this.getSupportFragmentManager(), tabItems);
        remoteManagementViewPager.setSwipeAllowed(false);
        remoteManagementViewPager.setAdapter(adapter);
        // getActivePagesTitles yields at most three tabs, so a limit of two keeps every tab's
        // fragment alive from any position. That lets the listener below call onPause and onResume
        // on fragments the adapter still holds.
        remoteManagementViewPager.setOffscreenPageLimit(2);

        remoteManagementViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
             // Index of the tab left on the previous change; starts at 0, the tab shown first.
             private int oldPosition=0;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                RemoteManagementPagerAdapter adapter = ((RemoteManagementPagerAdapter) remoteManagementViewPager.getAdapter());
                // Fragments are paused and resumed by hand because pages that are swiped away stay
                // created; the old one is paused before the new one resumes. Example: moving from
                // tab 0 to tab 2 pauses fragment 0, hides the refresh icon and resumes fragment 2.
                adapter.getFragment(oldPosition).onPause();
                oldPosition = position;
                remoteManagementTabs.updateActiveRemoteManagementTab(position);
                // The refresh icon only applies to the first tab
                if(position==0)
                {
                    getRightIcon().setVisibility(View.VISIBLE);
                }
                else
                {
                    getRightIcon().setVisibility(View.INVISIBLE);
                }
                adapter.getFragment(position).onResume();
            }
     });

        remoteManagementTabs.setupWithViewPager(remoteManagementViewPager);
        // Tabs are initialised after the pager is linked, with tab 0 marked active.
        remoteManagementTabs.initializeRemoteManagementTabs(this, adapter, 0);
    }

    /**
     * Builds up to three tabs in a fixed order, each added only if at least one service in its
     * group is available. The second and third tabs always take the first service of their group
     * as their type, whichever one matched. If no service is available the array is empty.
     */
    private RemoteTabItem[] getActivePagesTitles() {
        ArrayList<RemoteTabItem> items = new ArrayList<>();

        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerFindMyCar, true)) {
            items.add(new RemoteTabItem(getString(R.string.RM_01_04), SubscriptionCatalogueUtils.ServiceType.GapFillerFindMyCar));
        }

        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerRemoteControl, true) ||
        SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerOpenTrunk, true) ||
        SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerFlashLight, true))
        {
            items.add(new RemoteTabItem(getString(R.string.RM_02_01), SubscriptionCatalogueUtils.ServiceType.GapFillerRemoteControl));
        }

        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerGeoFence,true) ||
        SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerSpeedFence,true) ||
        SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerAlerReminder,true))
        {
            items.add(new RemoteTabItem(getString(R.string.RM_09_01), SubscriptionCatalogueUtils.ServiceType.GapFillerGeoFence));
        }

        // Sizing the target array exactly lets toArray fill and return it without allocating
        // another.
        return items.toArray(new RemoteTabItem[items.size()]);
    }

    @Override
    protected void onActionBarRightIconClicked() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Only receivers registered with the local broadcast manager for this action see it; the
        // activity does nothing else on refresh.
        Intent intent = new Intent("onFindMyCarRefresh");
        localBroadcastManager.sendBroadcast(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setLocationUpdate(VehiclePosition position) {
        // Stored as given, null included; getMyCarLastPosition hands back the same reference.
        this.lastPosition = position;
    }

    @Override
    public VehiclePosition getMyCarLastPosition() {
        return this.lastPosition;
    }
}
