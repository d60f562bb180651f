package com.torlelor.uc.mycar.ui.component.listener;

import android.widget.SeekBar;

import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;

/**
 * <p>
 *     This class implements {@link android.widget.SeekBar.OnSeekBarChangeListener} and is used
 *     in order to switch between two modes:
 *     <ul>
 *         <li>YES -> to save the parking position</li>
 *         <li>NO -> to not save parking position</li>
 *     </ul>
 * </p>
 * */
public class SeekBarCustomChangeListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Two references to the {@link android.widget.SeekBar} in order to set a behavior
     * */
    private SeekBar seekBarNo,seekBarSi;

    /**
     * Reference to the main activity
     * */
    private FindMyCarActivity findMyCarActivity;
    public SeekBarCustomChangeListener(SeekBar seekBarNo, SeekBar seekBarSi, FindMyCarActivity findMyCarActivity) {
        this.seekBarNo = seekBarNo;
        this.seekBarSi = seekBarSi;
        this.findMyCarActivity = findMyCarActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snaps the choice on release. Progress under 110 means NO and resets that bar to 0. Progress
     * of 110 or more means YES and sets the YES bar to 200. Only the chosen bar stays visible.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if(seekBar.getProgress()<110){
            seekBarNo.setProgress(0);
            seekBarNo.setVisibility(SeekBar.VISIBLE);
            seekBarSi.setVisibility(SeekBar.INVISIBLE);
            findMyCarActivity.saveSettingsPreferences("mycar_auto_position_saving_NO");
        }
        else{
            seekBarSi.setProgress(200);
            seekBarNo.setVisibility(SeekBar.INVISIBLE);
            seekBarSi.setVisibility(SeekBar.VISIBLE);
            findMyCarActivity.saveSettingsPreferences("mycar_auto_position_saving_YES");
            // On YES the settings panel is also slid away; when no marker listener exists, the
            // panel stays open.
            MarkerMapOnCLickListener listener = findMyCarActivity.getMarkerClickListener();
            if(listener!=null)
                listener.closeSettings();
        }
    }

}
