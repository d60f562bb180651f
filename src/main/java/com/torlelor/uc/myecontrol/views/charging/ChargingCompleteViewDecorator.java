/*
 * Styles the shared charging view for the charge-complete state when decorate() runs. The action
 * text turns gray and the level text dark green, and the tap target is disabled. The circle oval
 * shows the charge_complete_oval3 drawable, the ring is drawn solid green, the remaining time and
 * charging icon are hidden, and the status text is bold blue. Each override either fills an
 * abstract step or calls the base step first and then adjusts only colours or visibility.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.R;

public class ChargingCompleteViewDecorator extends ChargingViewDecorator {
    public ChargingCompleteViewDecorator(Context context, ChargingView chargingView, ElectricVehicle electricVehicle) {
        super(context, chargingView, electricVehicle);
    }

    @Override
    void setChargingAction() {
        chargingView.chargingAction.setText(context.getString(R.string.BEV_CN_02_01));
        chargingView.chargingAction.setTextColor(
                ContextCompat.getColor(context, R.color.gray_alfa_50));
    }

    @Override
    void setChargingLevel() {
        super.setChargingLevel();

        chargingView.chargingLevel.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green));
    }

    @Override
    void setOvalVisibility() {
        // Disabling the button oval keeps taps from reaching changeChargingStatus while this state
        // is shown.
        chargingView.buttonOval.setEnabled(false);
        chargingView.circleOval.setBackgroundResource(R.drawable.charge_complete_oval3);
        chargingView.startOval.setVisibility(View.GONE);
        chargingView.circleOval.setVisibility(View.VISIBLE);
    }

    @Override
    void  setCircleProgressBar() {
        super.setCircleProgressBar();

        // Start and end colours are the same, so the ring has no gradient; the base call has
        // already started the progress animation.
        chargingView.circleProgressBar.setProgressStartColor(
                ContextCompat.getColor(context, R.color.mycar_battery_green));
        chargingView.circleProgressBar.setProgressEndColor(
                ContextCompat.getColor(context, R.color.mycar_battery_green));
    }

    @Override
    void setRemainingToFullCharge() {
        chargingView.remainingToFullCharge.setVisibility(View.GONE);
    }

    @Override
    void setChargingStatus() {
        chargingView.chargingStatus.setText(context.getString(R.string.BEV_CN_04_03));
        chargingView.chargingStatus.setTextColor(ContextCompat.getColor(context, R.color.mycar_blue));
        chargingView.chargingStatus.setBoldFont();
    }

    @Override
    void setBatteryLevel() {
        super.setBatteryLevel();
        chargingView.batteryLevel.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
        chargingView.batteryCharging.setVisibility(View.GONE);
    }
}
