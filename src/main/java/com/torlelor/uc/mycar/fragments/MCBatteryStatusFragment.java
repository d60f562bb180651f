/*
 * Shows a battery voltage as an animated circular gauge plus voltage and status text. newInstance
 * stores the value in the argument Bundle, onCreateView reads it back, and onViewCreated binds the
 * views before calling updateCircleProgress and updateLabels, both of which need batteryStatus and
 * the views already set. A negative voltage is treated as no reading.
 */
package com.torlelor.uc.mycar.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.common.ui.CircleProgressBar;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.mycar.R;

import java.util.Locale;

public class MCBatteryStatusFragment extends Fragment {
    
    private static String BATTERY_STATUS_KEY = "battery_status_key";
    /**
     * Voltages strictly below this are shown as low, in orange.
     */
    private static double LOW_TRESHOLD = 11.5;
    /**
     * MIN_LEVEL and MAX_LEVEL bound the 10 V to 15 V span that is mapped onto gauge progress 0 to
     * 100.
     */
    private static double MIN_LEVEL = 10.0;
    private static double MAX_LEVEL = 15.0;
        
    private double batteryStatus;
    
    private CircleProgressBar circleProgressBar;
    
    private UCLTextView voltageLabel;
    private UCLTextView statusLabel;
    
    public static MCBatteryStatusFragment newInstance (double batteryStatus) {
        MCBatteryStatusFragment fragment = new MCBatteryStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(BATTERY_STATUS_KEY, batteryStatus);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects the arguments set by newInstance; if getArguments() returned null, this call
        // would throw a NullPointerException.
        batteryStatus = getArguments().getDouble(BATTERY_STATUS_KEY);
        
        View view = inflater.inflate(R.layout.mc_battery_status_fragment, container, false);
        
        return view;
    }
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar);
        circleProgressBar.setMax(200);
        
        voltageLabel = (UCLTextView) view.findViewById(R.id.voltage_label);
        statusLabel = (UCLTextView) view.findViewById(R.id.status_label);
        
        updateCircleProgress();
        updateLabels();
    }
    
    
    private void updateCircleProgress () {
        
        // Maps volts linearly onto 0 to 100: 12.5 V gives (12.5 - 10) / 5 * 100 = 50, and the int
        // cast truncates toward zero.
        int progressValue = (int) ((batteryStatus - MIN_LEVEL) / (MAX_LEVEL - MIN_LEVEL) * 100.0);
        
        // Clamps out-of-range readings: an unavailable value of -1 gives -220 and becomes 0, while
        // 16 V gives 120 and becomes 100.
        if(progressValue < 0) {
            progressValue = 0;
        }
        
        if (progressValue > 100) {
            progressValue = 100;
        }
        
        // Animates the progress property from 0 to the target over 500 ms each time the view is
        // created.
        ObjectAnimator animation = ObjectAnimator.ofInt(circleProgressBar, "progress", 0, progressValue);
        animation.setDuration(500);
        animation.start();
    }
    
    private void updateLabels () {
        // A negative value means no reading, so both labels show the not-available text and the
        // gauge colors are left unchanged.
        if (batteryStatus < 0) {
            voltageLabel.setText(R.string.mycar_not_available);
            statusLabel.setText(R.string.mycar_not_available);
        } else {
            
            voltageLabel.setText(String.format(Locale.getDefault(), "%.2f V", batteryStatus));
    
            // Only values below 11.5 V count as low, so exactly 11.5 is normal. The chosen color
            // is applied to the status text and to both ends of the gauge.
            boolean isLow = batteryStatus < LOW_TRESHOLD;
            statusLabel.setText(isLow ? R.string.MC_MYCAR_02C : R.string.MC_MYCAR_02B);
    
            int color = getResources().getColor(isLow ? R.color.orange : R.color.light_blue);
            statusLabel.setTextColor(color);
            circleProgressBar.setProgressStartColor(color);
            circleProgressBar.setProgressEndColor(color);
        }
    }
}
