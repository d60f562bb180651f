/*
 * Base for the charging view's visual states. decorate() runs eight steps in a fixed order. Four
 * are abstract and filled by each state. The other four are shared: they fill the ring, level,
 * battery and plug texts from the vehicle, and subclasses extend them by calling super and then
 * recolouring. It also turns a remaining charge time in seconds into localized text.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class ChargingViewDecorator {
    protected Context context;

    protected ChargingView chargingView;

    protected ElectricVehicle electricVehicle;

    public ChargingViewDecorator(Context context, ChargingView chargingView, ElectricVehicle electricVehicle) {
        this.context = context;
        this.chargingView = chargingView;
        this.electricVehicle = electricVehicle;
    }

    void setCircleProgressBar() {
        if (electricVehicle != null) {
            // The level is scaled to a percentage and truncated; for example, 0.875 gives 87.
            chargingView.setProgress((int) (electricVehicle.getBatteryLevelHV() * 100.0));
        }
    }

    void setChargingLevel() {
        try {
            if (electricVehicle != null && electricVehicle.getLevelEV() != null) {

                // valueOf throws IllegalArgumentException for a stored string that names no Level
                // constant; the catch logs it and leaves the text unchanged.
                ChargingLevelSelector.Level level = ChargingLevelSelector.Level.valueOf(electricVehicle.getLevelEV());

                switch (level) {
                    case MEDIUM:
                        chargingView.chargingLevel.setText(R.string.BEV_CS_04);
                        break;
                    case HIGH:
                        chargingView.chargingLevel.setText(R.string.BEV_CS_02);
                        break;
                    default:
                        chargingView.chargingLevel.setText(R.string.BEV_CS_03);
                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            MessageUtility.printStackTrace(e);
        }
    }

    void setBatteryLevel() {
        if (electricVehicle != null) {
            chargingView.batteryLevel.setText(String.format(Locale.getDefault(), "%d%%", (int) (electricVehicle.getBatteryLevelHV() * 100.0)));
        }
    }

    void setPowerConnection() {
        // plug status 0: vehicle is not plugged in
        if (electricVehicle != null)
            chargingView.powerConnection.setText(electricVehicle.getPlugStatus() == 0 ? R.string.BEV_CN_06_02 : R.string.BEV_CN_06_01);
    }

    /**
     * Each step writes its own set of views, so a subclass can change one step without affecting
     * the others.
     */
    void decorate() {
        setChargingAction();

        setOvalVisibility();

        setRemainingToFullCharge();

        setChargingStatus();

        setCircleProgressBar();

        setChargingLevel();

        setBatteryLevel();

        setPowerConnection();
    }

    public void setChargingLevel(ChargingLevelSelector.Level chargingLevel) {
        // Only stores the level's name in the vehicle; the no-argument setChargingLevel reads it
        // back with valueOf on the next decorate().
        electricVehicle.setLevelEV(chargingLevel.name());
    }

    abstract void setChargingAction();

    abstract void setOvalVisibility();

    abstract void setRemainingToFullCharge();

    abstract void setChargingStatus();

    protected static String getRemainingDescriptionForCharging(Context context, int remaining) {
        String time = null;

        // For example, 5400 s gives 1 hour and 90 % 60 = 30 minutes, so BEV_CN_09 with (1, 30).
        // 3600 s gives BEV_CN_09_01 with 1, and 600 s gives BEV_CN_09_02 with 10.
        int hours = (int) TimeUnit.SECONDS.toHours(remaining);
        int minutes = (int) TimeUnit.SECONDS.toMinutes(remaining) % 60;

        // Above 65000 s no text is returned, whatever the computed hours and minutes are.
        if (remaining > 65000)
            return null;

        if (hours != 0) {
            if (minutes == 0)
                time = context.getString(R.string.BEV_CN_09_01, hours);
            else
                time = context.getString(R.string.BEV_CN_09, hours, minutes);
        } else if (minutes != 0)
            time = context.getString(R.string.BEV_CN_09_02, minutes);

        // Null is also returned when hours and minutes are both zero, for example for 0 to 59 s.
        return time;
    }
}
