/*
 * Styles the shared view while a stop request is pending; ChargingView.changeDrawable picks it
 * when an update is pending and chargingStarted is false. The action and level texts turn gray,
 * and the tap target is disabled. The circle oval shows the charge_now_oval4 drawable, the ring is
 * solid green, the status text is bold green, and the remaining time and charging icon are shown.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.R;

public class StopChargingLoadingViewDecorator extends ChargingViewDecorator {
    public StopChargingLoadingViewDecorator(Context context, ChargingView chargingView, ElectricVehicle electricVehicle) {
        super(context, chargingView, electricVehicle);
    }

    @Override
    void setChargingAction() {
        chargingView.chargingAction.setText(R.string.BEV_CN_02_02);
        chargingView.chargingAction.setTextColor(
                ContextCompat.getColor(context, R.color.text_gray));
    }

    @Override
    void setChargingLevel() {
        super.setChargingLevel();

        chargingView.chargingLevel.setTextColor(
                ContextCompat.getColor(context, R.color.text_gray));
    }

    @Override
    void setOvalVisibility() {
        // The button stays disabled so no second request is sent while the stop is pending.
        chargingView.buttonOval.setEnabled(false);
        chargingView.startOval.setVisibility(View.GONE);
        chargingView.circleOval.setBackgroundResource(R.drawable.charge_now_oval4);
        chargingView.circleOval.setVisibility(View.VISIBLE);
    }

    @Override
    void setCircleProgressBar() {
        super.setCircleProgressBar();

        chargingView.circleProgressBar.setProgressStartColor(
                ContextCompat.getColor(context, R.color.mycar_battery_green));
        chargingView.circleProgressBar.setProgressEndColor(
                ContextCompat.getColor(context, R.color.mycar_battery_green));
    }

    @Override
    void setRemainingToFullCharge() {
        // With a null vehicle the remaining text keeps whatever an earlier state wrote, but the
        // view is still made visible.
        if (electricVehicle != null) {
            // The helper returns null for more than 65000 s or less than a minute, and that null
            // is passed to setText unchanged.
            chargingView.remainingToFullCharge.setText(
                    getRemainingDescriptionForCharging(
                            context, electricVehicle.getEstimatedTimeToFullCharge()));
        }
        chargingView.remainingToFullCharge.setVisibility(View.VISIBLE);
    }

    @Override
    void setChargingStatus() {
        chargingView.chargingStatus.setText(R.string.BEV_CN_04_01);
        chargingView.chargingStatus.setTextColor(ContextCompat.getColor(context, R.color.mycar_battery_green));
        chargingView.chargingStatus.setBoldFont();
    }

    @Override
    void setBatteryLevel() {
        super.setBatteryLevel();
        // Ring, status and battery styling match the charging state, so only the action colour,
        // level colour and oval differ from it.
        chargingView.batteryLevel.setTextColor(ContextCompat.getColor(context, R.color.mycar_battery_green));
        chargingView.batteryCharging.setVisibility(View.VISIBLE);
    }
}
