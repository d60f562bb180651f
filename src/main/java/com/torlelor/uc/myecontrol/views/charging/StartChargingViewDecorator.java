/*
 * Styles the shared view for a vehicle that is not charging. The action, level and status texts
 * are black, and the start oval is shown instead of the circle oval. The ring is solid light blue,
 * and the remaining time and charging icon are hidden. Whether the start oval can be tapped
 * depends on the vehicle's plug status.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.R;

public class StartChargingViewDecorator extends ChargingViewDecorator {
    public StartChargingViewDecorator(Context context, ChargingView chargingView, ElectricVehicle electricVehicle) {
        super(context, chargingView, electricVehicle);
    }

    @Override
    void setChargingAction() {
        chargingView.chargingAction.setText(R.string.BEV_CN_02_01);
        chargingView.chargingAction.setTextColor(
                ContextCompat.getColor(context, R.color.black));
    }

    @Override
    void setChargingLevel() {
        super.setChargingLevel();

        chargingView.chargingLevel.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    void setOvalVisibility() {
        // The vehicle is read without a null check, so this state needs a non-null vehicle. Alpha
        // is set in both branches because the view is reused across states, and a dimmed oval must
        // be restored once the vehicle is plugged in.
        if (electricVehicle.getPlugStatus() == 0) {
            chargingView.startOval.setAlpha(0.5f);
        } else {
            chargingView.startOval.setAlpha(1f);
        }

        // Plug status 0 disables the tap target, so an unplugged vehicle cannot reach
        // changeChargingStatus from this state.
        chargingView.buttonOval.setEnabled(electricVehicle.getPlugStatus() != 0);
        chargingView.startOval.setVisibility(View.VISIBLE);
        chargingView.circleOval.setVisibility(View.GONE);
    }

    @Override
    void  setCircleProgressBar() {
        super.setCircleProgressBar();

        chargingView.circleProgressBar.setProgressStartColor(
                ContextCompat.getColor(context, R.color.light_blue));
        chargingView.circleProgressBar.setProgressEndColor(
                ContextCompat.getColor(context, R.color.light_blue));
    }

    @Override
    void setRemainingToFullCharge() {
        chargingView.remainingToFullCharge.setVisibility(View.GONE);
    }

    @Override
    void setChargingStatus() {
        chargingView.chargingStatus.setText(R.string.BEV_CN_04_02);
        chargingView.chargingStatus.setTextColor(ContextCompat.getColor(context, R.color.black));
        chargingView.chargingStatus.setRegularFont();
    }

    @Override
    void setBatteryLevel() {
        super.setBatteryLevel();
        chargingView.batteryLevel.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
        chargingView.batteryCharging.setVisibility(View.GONE);
    }
}
