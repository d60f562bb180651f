package com.torlelor.uc.telepasspay.parkingpayment.setextendparking;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

import java.util.Date;
import java.util.Locale;

/**
 * Common screen of starting and extending a parking: zone, authority and plate, an hours picker,
 * the resulting span and its price, and the confirm button. Each picked span goes through
 * setParkingTime, which reports it to the OnTimeSetListener (where the subclass asks for a price).
 */
public class SetExtendBaseActivity extends GenericFragment {

    private static final String TAG = SetExtendBaseActivity.class.getName();

    public interface OnTimeSetListener {
        void onTimeSet(long start, long end);
    }

    protected Button button;
    protected TextView zone;
    protected TextView address;
    protected TextView plate;
    protected TextView price;
    protected UCProgressDialog loader;
    protected DurationPicker hoursPicker;
    protected long startTime;
    protected long endTime;
    protected boolean time_set_to_zero = false;
    protected OnTimeSetListener onTimeSetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_set_extend_parking_screen);
        button = findViewById(R.id.telepass_parking_button);
        zone = findViewById(R.id.telepass_parking_zone);
        address = findViewById(R.id.telepass_parking_address);
        plate = findViewById(R.id.telepass_parking_plate);
        price = findViewById(R.id.telepass_parking_price);
        loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        hoursPicker = new DurationPicker(this, (LinearLayout) findViewById(R.id.telepass_parking_hours_picker));
        hoursPicker.setOnHoursPickedListener(new DurationPicker.OnHoursPickedListener() {
            @Override
            public void onHoursPicked(int hours) {
                setParkingTime(hours * 60 * 60 * 1000L);
            }
        });
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    /**
     * The span shown when the screen opens, before the user picks one.
     */
    public void setInitialTime(long time) {
        setParkingTime(time);
    }

    /**
     * A new parking starts now and lasts the given time.
     */
    protected void setParkingTime(long additional) {
        startTime = new Date().getTime();
        endTime = startTime + additional;
        try {
            MyJourneyUtil.convertToHTML(String.format(Locale.getDefault(), getString(R.string.telepass_parking_until),
                    "<b>" + MyJourneyUtil.dateToString(new Date(endTime), "HH:mm") + "</b>",
                    "<b>" + MyJourneyUtil.dateToString(new Date(endTime), "dd/MM/yyyy") + "</b>"),
                    (TextView) findViewById(R.id.telepass_parking_time));
        } catch (Exception e) {
            Log.e(TAG, "[setParkingTime] exception: " + e);
        }
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(startTime, endTime);
        }
    }
}
