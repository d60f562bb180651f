/*
 * Hosts the charging widget: it inflates its layout, keeps references to the ring, texts and oval
 * images, and hands all styling to five decorator objects that write straight into those
 * package-visible fields. setElectricVehicle must run first, since it builds the decorators around
 * one shared vehicle and draws the state for its charging status. After that,
 * setChargingStatusView and changeDrawable redraw other states, and setChargingLevel stores a new
 * level in that vehicle. Taps on the button oval become a start or stop request sent to the
 * registered listener.
 */
package com.torlelor.uc.myecontrol.views.charging;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ui.CircleProgressBar;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector;

public class ChargingView extends ConstraintLayout {
    CircleProgressBar circleProgressBar;

    UCLTextView remainingToFullCharge;

    UCLTextView batteryLevel;

    UCLTextView powerConnection;

    UCLTextView chargingStatus;

    UCLTextView chargingAction;

    UCLTextView chargingLevel;

    public View startOval;

    public View buttonOval;

    public View circleOval;

    public View batteryCharging;

    /**
     * Called without a null check, so it must be registered before a tap reaches
     * changeChargingStatus with a plugged-in vehicle.
     */
    private OnChargingStatusChangedListener onChargingStatusChangedListener;

    /**
     * All five decorators stay null until setElectricVehicle runs, so setChargingStatusView and
     * setChargingLevel must not be called before it.
     */
    private ChargingViewDecorator startChargingViewDecorator;

    private ChargingViewDecorator stopChargingViewDecorator;

    private ChargingViewDecorator chargingCompleteViewDecorator;

    private ChargingViewDecorator startChargingLoadingViewDecorator;

    private ChargingViewDecorator stopChargingLoadingViewDecorator;

    private ElectricVehicle electricVehicle;

    public ChargingView(Context context) {
        super(context);
        initView();
    }

    public ChargingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChargingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children here, which findViews needs before
        // it can look them up.
        inflate(getContext(), R.layout.myecontrol_component_charging_view, this);

        findViews();

        buttonOval.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChargingStatus();
            }
        });
    }

    private void findViews(){
        circleProgressBar   = findViewById(R.id.circle_progress_bar);
        remainingToFullCharge = findViewById(R.id.text_remaining);
        batteryLevel = findViewById(R.id.text_battery_level);
        powerConnection     = findViewById(R.id.text_power_connection);
        chargingStatus     = findViewById(R.id.text_charging_status);
        chargingAction     = findViewById(R.id.text_charging_action);
        chargingLevel      = findViewById(R.id.text_charging_level);
        batteryCharging    = findViewById(R.id.image_battery_charging);
        startOval          = findViewById(R.id.image_oval_start);
        buttonOval         = findViewById(R.id.image_oval_button);
        circleOval         = findViewById(R.id.image_oval_circle);
    }

    /**
     * Does nothing unless setElectricVehicle has created the loading decorators and an update is
     * pending. When both hold, chargingStarted true draws the start-loading state and false draws
     * the stop-loading state.
     */
    public void changeDrawable(boolean chargingStarted, boolean isUpdatePending){
        if (startChargingLoadingViewDecorator != null && stopChargingLoadingViewDecorator != null){
            if (isUpdatePending){
                if (chargingStarted)
                    startChargingLoadingViewDecorator.decorate();
                else
                    stopChargingLoadingViewDecorator.decorate();
            }
        }
    }

    public void setElectricVehicle(ElectricVehicle electricVehicle) {
        this.electricVehicle = electricVehicle;
        // Each call rebuilds all five decorators, so later drawing reads the newest vehicle. With
        // a null vehicle they are still created, but nothing is drawn.
        startChargingViewDecorator = new StartChargingViewDecorator(getContext(), this, electricVehicle);
        stopChargingViewDecorator = new StopChargingViewDecorator(getContext(), this, electricVehicle);
        chargingCompleteViewDecorator = new ChargingCompleteViewDecorator(getContext(), this, electricVehicle);
        startChargingLoadingViewDecorator = new StartChargingLoadingViewDecorator(getContext(), this, electricVehicle);
        stopChargingLoadingViewDecorator = new StopChargingLoadingViewDecorator(getContext(), this, electricVehicle);

        if (electricVehicle != null) {
            setChargingStatusView(electricVehicle.getChargingStatus());
        }
    }

    public void setChargingStatusView(int chargingStatus) {
        // Status 2, or any value other than the three constants, matches no branch and leaves the
        // current drawing as it is.
        if (chargingStatus == ChargingStatus.NOT_CHARGING) {
            startChargingViewDecorator.decorate();
        } else if (chargingStatus == ChargingStatus.CHARGING) {
            stopChargingViewDecorator.decorate();
        } else if (chargingStatus == ChargingStatus.CHARGING_COMPLETE) {
            chargingCompleteViewDecorator.decorate();
        }
    }

    public void setProgress(int progress) {
        // Each call animates from 0 to the target over 1000 ms, not from the current value.
        // ObjectAnimator reaches the ring through a setProgress(int) setter found by the property
        // name.
        ObjectAnimator.ofInt(circleProgressBar, "progress", 0, progress).setDuration(1000).start();
    }

    public void setOnChargingStatusChangedListener(OnChargingStatusChangedListener onChargingStatusChangedListener) {
        this.onChargingStatusChangedListener = onChargingStatusChangedListener;
    }

    public void setChargingLevel(ChargingLevelSelector.Level chargingLevel) {
        // All three decorators hold the same vehicle, so each call writes the same level name;
        // nothing is redrawn until a decorator's decorate() runs.
        startChargingViewDecorator.setChargingLevel(chargingLevel);
        stopChargingViewDecorator.setChargingLevel(chargingLevel);
        chargingCompleteViewDecorator.setChargingLevel(chargingLevel);
    }

    public void changeChargingStatus() {
        // plug status 0: vehicle is not plugged in
        if (electricVehicle == null || electricVehicle.getPlugStatus() == 0)
            return;

        // True asks to start and false to stop. NOT_CHARGING (0) and CHARGING_COMPLETE (3) give
        // true; CHARGING (1) gives false.
        boolean currentStatus = electricVehicle.getChargingStatus() != ChargingStatus.CHARGING;
        onChargingStatusChangedListener.onChargingStatusChanged(currentStatus);
    }

    public interface OnChargingStatusChangedListener {
        void onChargingStatusChanged(boolean newStatus);
    }

    public static class ChargingStatus {
        public static final int NOT_CHARGING = 0;
        public static final int CHARGING = 1;
        public static final int CHARGING_COMPLETE = 3;
    }
}
