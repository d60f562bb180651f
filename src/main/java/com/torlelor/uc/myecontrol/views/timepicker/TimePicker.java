/*
 * Wraps two wheel pickers, one for hours and one for minutes in five-minute steps, and converts
 * between their positions and HH:mm strings. setTime turns a string into wheel positions, and
 * getTime builds a string back from them. Both go through convertTo24h, which maps an hour of 24
 * or a minute of 60 to 00 before parsing with the HH:mm formatter. The position arithmetic depends
 * on the exact lists built by getHours and getMinutes.
 */
package com.torlelor.uc.myecontrol.views.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimePicker extends ConstraintLayout {

    public static final String FORMAT_24_HOUR = "HH:mm";
    public static final String TIME_SEPERATOR = ":";
    WheelPicker hourPicker;
    WheelPicker minutePicker;
    DateTimeFormatter timeFormat24;

    public TimePicker(Context context) {
        super(context);
        initView();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.myecontrol_component_time_picker, this);
        timeFormat24 = DateTimeFormat.forPattern(FORMAT_24_HOUR).withLocale(Locale.ENGLISH);
        findViews();
        setPickers();
    }

    private void setPickers() {
        hourPicker.setData(getHours());
        minutePicker.setData(getMinutes());
    }

    private List<String> getHours() {
        List<String> hours = new ArrayList<>();
        // Builds 24 entries, 01 to 23 followed by 00, so position p shows hour p + 1 and the last
        // position, 23, shows 00.
        for (int hour = 1; hour <= 24; hour++) {
            if (hour == 24)  {
                hours.add("00");
            } else {
                hours.add(hour < 10 ? "0" + hour : String.valueOf(hour));
            }
        }
        return hours;
    }

    private List<String> getMinutes() {
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            // Keeps only multiples of five, giving 12 entries from 00 to 55, so position p shows
            // minute p * 5.
            if (minute % 5 == 0){
                minutes.add(minute < 10 ? "0" + minute : String.valueOf(minute));
            }
        }
        return minutes;
    }

    private void findViews() {
        hourPicker = findViewById(R.id.picker_hour);
        minutePicker = findViewById(R.id.picker_minute);
    }

    public void setTime(String time) {
        String[] timeElements = convertTo24h(time).split(TIME_SEPERATOR);
        // hour list runs 01..23 then 00, so hour 00 sits at the last position
        hourPicker.setSelectedItemPosition((Integer.parseInt(timeElements[0]) + 23) % 24, false);
        // Integer division rounds down to the five-minute step, e.g. 07:47 selects hour position 6
        // and minute position 9, shown as 07 and 45.
        int minutes = Integer.parseInt(timeElements[1]) / 5;
        minutePicker.setSelectedItemPosition(minutes, false);

    }

    public String getTime() {
        String minutes = String.valueOf(minutePicker.getCurrentItemPosition());
        int min = Integer.parseInt(minutes) * 5;
        String minuteString;
        if (min < 10) {
            minuteString = "0" + min;
        }else {
            minuteString = Integer.toString(min);
        }

        // Position 23 yields 24 here, which convertTo24h turns into 00; hour position 6 with
        // minute position 9 gives 07:45.
        String hour = String.valueOf(hourPicker.getCurrentItemPosition() + 1);
        int h = Integer.parseInt(hour);
        String hourString;
        if(h < 10) {
            hourString = "0" + hour;
        } else {
            hourString = hour;
        }

        return convertTo24h(hourString + TIME_SEPERATOR + minuteString);
    }

    public String convertTo24h(String time) {
        LocalTime date;
        try {
            // Assumes at least five characters, with the hour in the first two and the minute in
            // the fourth and fifth; the character between them is not checked.
            String hour = time.substring(0, 2);
            String minute = time.substring(3, 5);
            String hh = hour.length() == 1 ? "0" + hour : hour;
            if (hh.equals("24")) {
                hh = "00";
            }
            if (minute.equals("60")) {
                minute = "00";
            }
            time = hh + TIME_SEPERATOR + minute;
            date = timeFormat24.parseLocalTime(time);
        } catch (IllegalFieldValueException exception) {
            MessageUtility.printStackTrace(exception);
            date = null;
        }

        // A rejected field value is logged and produces an empty string instead of a time.
        return date != null ? timeFormat24.print(date) : "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        setAlpha(enabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isEnabled();
    }
}
