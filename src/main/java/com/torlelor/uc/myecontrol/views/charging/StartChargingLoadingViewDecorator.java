/*
 * Styles the shared view while a start request is pending; ChargingView.changeDrawable picks it
 * when an update is pending and chargingStarted is true. The action and level texts turn dark
 * gray, and the tap target is disabled. The circle oval with the charge_complete_oval4 drawable
 * replaces the start oval, and the ring is drawn solid light blue. The remaining time and charging
 * icon are hidden, and the status text is regular black.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.R;

public class StartChargingLoadingViewDecorator extends ChargingViewDecorator {
    public StartChargingLoadingViewDecorator(Context context, ChargingView chargingView, ElectricVehicle electricVehicle) {
        super(context, chargingView, electricVehicle);
    }

    @Override
    void setChargingAction() {
        chargingView.chargingAction.setText(R.string.BEV_CN_02_01);
        chargingView.chargingAction.setTextColor(
                ContextCompat.getColor(context, R.color.dark_gray));
    }

    @Override
    void setChargingLevel() {
        super.setChargingLevel();

        chargingView.chargingLevel.setTextColor(
                ContextCompat.getColor(context, R.color.dark_gray));
    }

    @Override
    void setOvalVisibility() {
        // Disabling the button oval keeps taps from sending another request while this state is
        // shown.
        chargingView.buttonOval.setEnabled(false);

        if (electricVehicle != null && electricVehicle.getPlugStatus() == 0)
            chargingView.startOval.setAlpha(0.5f);

        chargingView.circleOval.setBackgroundResource(R.drawable.charge_complete_oval4);
        chargingView.startOval.setVisibility(View.GONE);
        chargingView.circleOval.setVisibility(View.VISIBLE);
    }

    @Override
    void setCircleProgressBar() {
        super.setCircleProgressBar();

        // The light-blue colours match the plain start state, so the ring looks the same while the
        // start is pending.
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
