/*
 * Draws a bar of image buttons that act as page indicators, with a text label that shows the
 * current page's title. onFinishInflate finds the child views, reads session car data and the
 * default vehicle's subscription catalogue to decide whether the home button is shown, and builds
 * the ordered indicator list. It also attaches a click handler to each button. A click highlights
 * its own button and sets the label, then notifies the optional LevelsPagerClickListener. The
 * set…On methods and getters read fields filled in onFinishInflate, so they need inflation to have
 * finished.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.ArrayList;
import java.util.List;

public class TabBarCustomLevels extends RelativeLayout {

    /**
     * Ordered indicators: the door button at 0, then the home button when shown, then the detail
     * button. updateActiveIndex and the getters index into this list.
     */
    private List<ImageView> pageIndicator;
    /**
     * Optional; while it is null, clicks only update the bar itself.
     */
    private LevelsPagerClickListener levelsPagerClickListener;
    private TextView textLevels;

    /**
     * Each callback runs after the bar has already moved its highlight and label to the clicked
     * button.
     */
    public interface LevelsPagerClickListener {

        void onHomeLevelsClicked();

        void onDetailLevelsClicked();

        void onDoorStatusClicked();

    }

    public TabBarCustomLevels(Context context) {
        super(context);
    }

    public TabBarCustomLevels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarCustomLevels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textLevels = (TextView) findViewById(R.id.text_levels);

        ImageView doorStatusButton = (ImageView) findViewById(R.id.door_status_button);
        ImageView detailLevelsButton = (ImageView) findViewById(R.id.detail_levels_button);
        ImageView homeLevelsButton = (ImageView) findViewById(R.id.home_levels_button);
        pageIndicator = new ArrayList<>();

        // Starts false so that it still has a value if reading the session object throws.
        boolean visibleWheelPressure = false;
        boolean wheelPressureAvailable;
        // A missing session entry or an object of another type throws here. In the catch,
        // wheelPressureAvailable becomes false, and visibleWheelPressure keeps whatever was read
        // before the failure.
        try {
            visibleWheelPressure = ((MyCarObjBean) SessionBean.getInstance().getSession().get("MY_CAR_OBJ")).isMyCarLightEnabled();
            wheelPressureAvailable = ((MyCarObjBean) SessionBean.getInstance().getSession().get("MY_CAR_OBJ")).isWheelPressureLightEnabled();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
            wheelPressureAvailable = false;
        }

        // The door button is always added first, which is why setDoorStatusOn and
        // getDoorPageIndicator use index 0.
        pageIndicator.add(doorStatusButton);

        // With no default VIN the subscription lookup is skipped and isMyTyresSubscription stays
        // false.
        VINObject defaultVINObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        boolean isMyTyresSubscription = false;
        if (defaultVINObject != null) {
            SubscriptionCatalogueManager manager = SubscriptionCatalogueManager.getInstance();
            SubscriptionCatalogue scat = manager.getSubscriptionCatalogue(defaultVINObject.vin);

            // the vehicle has the subscription with id "20000008"
            isMyTyresSubscription = scat.isValid()
                ? (scat.getSubscriptions().where().equalTo("id",
                "20000008").count() > 0)
                : false;
        }

        // && binds tighter than ||, so home is shown when both car flags are false, when there is
        // no default VIN, or when the subscription is found. Example: visible true, available
        // false, a VIN present and no subscription gives GONE, and the list is door, detail.
        if (!visibleWheelPressure && !wheelPressureAvailable || defaultVINObject == null
            || isMyTyresSubscription) {
            pageIndicator.add(homeLevelsButton);
        } else {
            // A GONE button is also left out of pageIndicator, so the highlight loop never touches
            // it.
            homeLevelsButton.setVisibility(GONE);
        }

        // The detail button is last: position 2 when home is present and 1 without it.
        pageIndicator.add(detailLevelsButton);

        // Each handler updates the bar before calling the listener, so the listener sees the new
        // state already drawn.
        homeLevelsButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                setHomeLevelsOn();
                if (levelsPagerClickListener != null) {
                    levelsPagerClickListener.onHomeLevelsClicked();
                }
            }
        });

        detailLevelsButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                setDetailLevelsOn();
                if (levelsPagerClickListener != null) {
                    levelsPagerClickListener.onDetailLevelsClicked();
                }
            }
        });

        doorStatusButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                setDoorStatusOn();
                if (levelsPagerClickListener != null) {
                    levelsPagerClickListener.onDoorStatusClicked();
                }
            }
        });

    }

    public void setDoorStatusOn() {
        updateActiveIndex(getResources().getString(R.string.MC_05_02), 0);
    }

    /**
     * Index 1 is the slot the home button takes when onFinishInflate added it.
     */
    public void setHomeLevelsOn() {
        updateActiveIndex(getResources().getString(R.string.mycar_home_levels_title), 1);
    }

    public void setDetailLevelsOn() {
        // The last index follows the list size: 2 with three indicators, 1 with two.
        updateActiveIndex(getResources().getString(R.string.my_car_tires_pressure), pageIndicator.size() - 1);
    }

    public void setLevelsPagerClickListener(LevelsPagerClickListener levelsPagerClickListener) {
        this.levelsPagerClickListener = levelsPagerClickListener;
    }

    /**
     * Sets the label, then gives only position i the active background and every other indicator
     * the inactive one. An i outside the list leaves all of them inactive.
     */
    private void updateActiveIndex(String textlevel, int i) {

        textLevels.setText(textlevel);

        for (int j = 0; j < pageIndicator.size(); j++) {
            if (j == i) {
                pageIndicator.get(j).setBackgroundResource(R.drawable.my_car_paging_active);
            } else {
                pageIndicator.get(j).setBackgroundResource(R.drawable.my_car_paging_inactive);
            }
        }

    }

    public ImageView getDoorPageIndicator() {
        return pageIndicator.get(0);
    }

    /**
     * Returns the detail button, the last indicator (position 2 with the home button, 1 without).
     */
    public ImageView getDetailsPageIndicator() {
        return pageIndicator.get(pageIndicator.size() - 1);
    }

}
