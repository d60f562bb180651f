/*
 * Renders one charging schedule as a card: a numbered title, a description line built from a
 * ChargingSchedule, seven day labels coloured by selection, an embedded SwitchButton and a
 * progress banner. initView inflates the layout, looks up the child views and fills in defaults,
 * so every other method relies on those views existing. setSchedule is the main entry point: it
 * colours the days, sets the switch state and alpha through setEnabled, and builds the description
 * from the schedule type. showProgressBanner and hideProgressBanner switch the banner together
 * with the isTouchable flag, which onInterceptTouchEvent reads to block touches to the children.
 */
package com.torlelor.uc.myecontrol.views.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.views.switchbutton.SwitchButton;

import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleView extends ConstraintLayout {

    private static final float DISABLED_ALPHA = 0.4f;
    public static final String FORMAT_24_HOUR = "HH:mm";
    private SwitchButton switchButton;
    private UCLTextView title;
    private UCLTextView description;
    private ViewGroup daysLayout;
    private DateTimeFormatter timeFormat24;
    /**
     * When false, onInterceptTouchEvent returns true, so touches never reach child views such as
     * the switch.
     */
    private boolean isTouchable;
    private View progressBanner;
    private ProgressBar progressBar;

    private DateTimeFormatter timeFormat12;

    /**
     * Declaration order matters: each constant's ordinal is used as a child index in the days
     * layout, so SUNDAY maps to the first child and SATURDAY to the seventh.
     */
    public enum Day {
        SUNDAY(R.string.BEV_CI_12),
        MONDAY(R.string.BEV_CI_06),
        TUESDAY(R.string.BEV_CI_07),
        WEDNESDAY(R.string.BEV_CI_08),
        THURSDAY(R.string.BEV_CI_09),
        FRIDAY(R.string.BEV_CI_10),
        SATURDAY(R.string.BEV_CI_11);
        int textResId;
        Day(int textResId) {
            this.textResId = textResId;
        }
    }

    /**
     * Only DEPARTURE is checked by name in setSchedule; any other type string, INTERVAL included,
     * takes the interval branch.
     */
    public enum Type {
        INTERVAL,
        DEPARTURE
    }

    public ScheduleView(Context context) {
        super(context);
        initView();
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // The scheduleId attribute is read as the schedule number and defaults to 1. The finally
        // block recycles the TypedArray even if setScheduleId throws.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScheduleView, 0, 0);
        try {
            int scheduleId = styledAttributes.getInteger(R.styleable.ScheduleView_scheduleId, 1);
            setScheduleId(scheduleId);
        } finally {
            styledAttributes.recycle();
        }
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.myecontrol_component_schedule_view, this);
        setBackgroundResource(R.drawable.rounded_rectangle_gray);
        findViews();
        // Sets the default title number; the attribute constructor replaces it afterwards with the
        // scheduleId attribute.
        setScheduleId(1);
        setProgressColor();
        setDays();
        timeFormat24 = DateTimeFormat.forPattern(FORMAT_24_HOUR).withLocale(Locale.ENGLISH);
        isTouchable = true;
    }

    private void findViews() {
        switchButton = findViewById(R.id.button_switch);
        title = findViewById(R.id.text_schedule_title);
        description = findViewById(R.id.text_schedule_description);
        daysLayout = findViewById(R.id.layout_schedule_days);
        progressBanner = findViewById(R.id.layout_schedule_progress_banner);
        progressBar = findViewById(R.id.progress_schedule);
    }

    private void setProgressColor() {
        // mutate gives this progress bar its own drawable state, so the green colour filter is not
        // applied to other views that share the same drawable.
        Drawable progressDrawable = progressBar.getIndeterminateDrawable().mutate();
        progressDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.mycar_battery_green), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
    }

    private void setDays() {
        for (Day day : Day.values()) {
            // The cast assumes that each of the first seven children of the days layout is a
            // UCLTextView.
            UCLTextView dayTextView = (UCLTextView) daysLayout.getChildAt(day.ordinal());
            dayTextView.setText(day.textResId);
        }
    }

    /**
     * Does not call the superclass: enabling here means turning the switch on and restoring full
     * opacity, while disabling turns the switch off and dims the card to 0.4 alpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setChecked(enabled);
        setAlpha(enabled ? 1 : DISABLED_ALPHA);
    }

    public void setScheduleId(int id) {
        title.setText(String.format(getContext().getString(R.string.BEV_CI_03), id));
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    public void showProgressBanner() {
        // Forces the switch on and full opacity before touches are blocked, so the card looks
        // active while the banner is shown.
        setEnabled(true);
        progressBanner.setVisibility(VISIBLE);
        setTouchable(false);
    }

    public void hideProgressBanner() {
        progressBanner.setVisibility(GONE);
        setTouchable(true);
    }

    public void selectDays(String[] selectedDays) {
        for (Day day : Day.values()) {
            UCLTextView dayTextView = (UCLTextView) daysLayout.getChildAt(day.ordinal());
            // Matching uses exact enum names, e.g. {"MONDAY","FRIDAY"} turns those two labels
            // green and the other five black; a null or empty array leaves all seven black.
            dayTextView.setTextColor(ContextCompat.getColor(getContext(), ArrayUtils.contains(selectedDays, day.name()) ? R.color.green_text : R.color.black));
        }
    }

    public void setSchedule(ChargingSchedule schedule) {
        selectDays(schedule.getDaysAsStringArray());
        setEnabled(schedule.isEnabled());
        if (schedule.getType().equals(Type.DEPARTURE.name())) {
            // With air condition 0 the description is only the end time; 1 adds the BEV_DC_18
            // label and any other value adds the BEV_DC_19 label, each lowercased and placed into
            // BEV_DC_04 after the time.
            setDescription(schedule.getAirCondition() == 0
                    ? convertTo24h(schedule.getEndTime())
                    : String.format(getResources().getString(R.string.BEV_DC_04),
                    convertTo24h(schedule.getEndTime()),
                    schedule.getAirCondition() == 1
                            ? String.format(getResources().getString(R.string.BEV_DC_18)).toLowerCase()
                            : String.format(getResources().getString(R.string.BEV_DC_19)).toLowerCase()));
        } else {
            // Until-full-charge schedules show only the start time; other schedules put both the
            // start and end times into BEV_CI_04.
            setDescription(schedule.getUntilFullCharge()
                    ? String.format(getResources().getString(R.string.BEV_CI_04_01), convertTo24h(schedule.getStartTime()))
                    : String.format(getResources().getString(R.string.BEV_CI_04), convertTo24h(schedule.getStartTime()), convertTo24h(schedule.getEndTime())));
        }

    }

    private String convertTo24h(String value) {
        // Parsing and reprinting with the same HH:mm formatter yields a two-digit hour and minute;
        // input the formatter cannot parse throws from parseLocalTime and is not caught here.
        LocalTime time = timeFormat24.parseLocalTime(value);
        return timeFormat24.print(time);
    }

    public void setOnToggleListener(SwitchButton.OnToggleListener listener) {
        switchButton.setOnToggleListener(listener);
    }

    public void setChecked(boolean isChecked) {
        switchButton.setChecked(isChecked);
    }

    public void setTouchable(boolean value) {
        isTouchable = value;
        setClickable(value);
        setFocusable(value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while untouchable makes this layout take every touch event instead of
        // passing it to its children.
        return !isTouchable;
    }
}
