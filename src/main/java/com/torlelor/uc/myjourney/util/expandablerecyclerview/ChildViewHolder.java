/*
 * Binds one row of the expandable trip list. The constructor looks up the child views once and
 * installs one tap handler. The adapter then calls setData and the helpers that set the category
 * icon, the day header, the title and the row alpha. The tap handler reads the data last passed to
 * setData, so setData must run before the row can be tapped.
 */
package com.torlelor.uc.myjourney.util.expandablerecyclerview;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLCheckBox;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.trip.MyJourneyTripSelector;
import com.torlelor.uc.myjourney.trip.adapter.TripRowDataClickListener;
import com.torlelor.uc.myjourney.util.MyJourneyConstants;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;

import java.util.Calendar;
import java.util.Date;

class ChildViewHolder extends RecyclerView.ViewHolder {

    private final ConstraintLayout mainContainer;
    private final ImageView icon, rightArrow, tripCounterCircle;
    private final UCLTextView distance, label, time;
    private UCLTextView tripCounterTextView;
    private final UCLCheckBox checkBox;
    private final TripRowDataClickListener mainContainerClickListener;
    /**
     * Holds the last row given to setData. The tap handler reads this field at tap time, so a
     * recycled holder reports its current row, not the row it was created for.
     */
    private TripCardRowData data;
    private final View divider;
    private final MyJourneyTripSelector tripSelector;

    ChildViewHolder(ConstraintLayout containerLayout, TripRowDataClickListener mainContainerClickListener,
                    MyJourneyTripSelector tripSelector) {
        super(containerLayout);
        mainContainer = containerLayout;
        icon = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_icon);
        distance = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_distance);
        label = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_label);
        rightArrow = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_right_arrow);
        time = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_time);
        checkBox = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_check_box);
        tripCounterTextView = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_trip_counter_label);
        tripCounterCircle = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_trip_counter_circle);
        divider = containerLayout.findViewById(R.id.myjourney_trip_card_item_row_separator);
        this.mainContainerClickListener = mainContainerClickListener;
        // Installed once per holder. It captures the holder rather than a row, so rebinding needs
        // only setData, not a new listener.
        getMainContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedByTheUser(data);
            }
        });
        this.tripSelector = tripSelector;
    }

    public UCLTextView getDistance() {
        return distance;
    }

    public View getDivider() {
        return divider;
    }

    public ImageView getIcon() {
        return icon;
    }

    public UCLTextView getLabel() {
        return label;
    }

    public UCLTextView getTime() {
        return time;
    }

    public void setData(TripCardRowData data) {
        this.data = data;
    }

    /**
     * Hides the day header when the date falls today or yesterday. Otherwise it shows the
     * capitalized weekday and date in the first configured locale, or in English if that locale is
     * not supported.
     */
    void checkIfToday(UCLTextView headerLabelView, Date data) {
        Calendar cal = Calendar.getInstance();
        Calendar tripCal = Calendar.getInstance();
        tripCal.setTime(data);
        int todayDoy = cal.get(Calendar.DAY_OF_YEAR);
        int tripDoy = tripCal.get(Calendar.DAY_OF_YEAR);
        int diff = todayDoy - tripDoy;

        // Across a year boundary the day-of-year difference goes negative, so the length of the
        // trip's year is added: today as day 1 and a trip on day 365 of the previous 365-day year
        // give 1 - 365 + 365 = 1, which counts as yesterday.
        if ((cal.get(Calendar.YEAR) - 1) == (tripCal.get(Calendar.YEAR))){
            diff += tripCal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // The year check keeps trips two or more years back from passing on a small day
        // difference. Dates later than today give a negative diff, so the header shows.
        if (((diff == 0) || (diff == 1)) && (cal.get(Calendar.YEAR) - tripCal.get(Calendar.YEAR)) <= 1) {
            headerLabelView.setVisibility(View.GONE);
        } else {
            headerLabelView.setVisibility(View.VISIBLE);
            String formattedDate = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    String.valueOf(MyJourneyUtil.dateToString(data, MyJourneyConstants.DATEFORMATER_OUT_TRIPCARD_LIST,
                            label.getContext().getResources().getConfiguration().getLocales().get(0))) :
                    String.valueOf(MyJourneyUtil.dateToString(data, MyJourneyConstants.DATEFORMATER_OUT_TRIPCARD_LIST,
                            label.getContext().getResources().getConfiguration().locale)));
            formattedDate = MyJourneyUtil.capitalizeString(formattedDate);
            // Writes the text only when it differs, so rebinding with the same date leaves the
            // view untouched.
            if (headerLabelView.getText().toString().compareTo(formattedDate) != 0) {
                headerLabelView.setText(formattedDate);
            }
        }
    }

    UCLCheckBox getCheckBox() {
        return checkBox;
    }

    ConstraintLayout getMainContainer() {
        return mainContainer;
    }

    ImageView getTripCounterCircle() {
        return tripCounterCircle;
    }

    UCLTextView getTripCounterTextView() {
        return tripCounterTextView;
    }

    /**
     * Compares drawables by reference, so the image changes only when a different instance is
     * passed. A category outside the three cases leaves the current icon in place.
     */
    void setIcon(TripCardRowData tripCardRowData, Drawable businessDrawable, Drawable privateDrawable, Drawable uncategorizedDrawable) {
        switch (tripCardRowData.getCategory()) {
            case BUSINESS:
                if (icon.getDrawable() != businessDrawable) {
                    icon.setImageDrawable(businessDrawable);
                }
                break;
            case PRIVATE:
                if (icon.getDrawable() != privateDrawable) {
                    icon.setImageDrawable(privateDrawable);
                }
                break;
            case UNCATEGORIZED:
                if (icon.getDrawable() != uncategorizedDrawable) {
                    icon.setImageDrawable(uncategorizedDrawable);
                }
                break;
        }
    }

    void toggleRowVisibility(float alpha) {
        getIcon().setAlpha(alpha);
        getDistance().setAlpha(alpha);
        getLabel().setAlpha(alpha);
        getTime().setAlpha(alpha);
        getTripCounterCircle().setAlpha(alpha);
        getTripCounterTextView().setAlpha(alpha);
        getRightArrow().setAlpha(alpha);
        getCheckBox().setAlpha(alpha);
    }

    /**
     * Without a custom name the header shows the start and end times in English, such as "08:15 -
     * 09:40", and the tap-to-add label keeps its visibility. With a name, the header shows the
     * name and the label is hidden.
     */
    void updateLabel(String customTripName, UCLTextView headerLabelView, UCLTextView tapToAddLabelView, Date startDate, Date endDate) {
        if (TextUtils.isEmpty(customTripName)) {
            headerLabelView.setText(String.format("%s - %s",
                    MyJourneyUtil.dateToString(startDate, MyJourneyConstants.DATEFORMATER_OUT_TRIPCARD_LIST_HOURS),
                    MyJourneyUtil.dateToString(endDate, MyJourneyConstants.DATEFORMATER_OUT_TRIPCARD_LIST_HOURS)));
        } else {
            headerLabelView.setText(customTripName);
            tapToAddLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the check box state before flipping it, so the selector hears the change: a checked
     * row reports onUnselected and an unchecked one onSelected. A row that is not checkable
     * reaches the click listener only when it is not editable. Taps on a row that is editable but
     * not checkable do nothing.
     */
    private void clickedByTheUser(TripCardRowData data) {
        if (data.getCheckable()) {
            boolean isSelected = checkBox.isChecked();
            if (isSelected) {
                tripSelector.onUnselected(data);
            } else {
                tripSelector.onSelected(data);
            }
            checkBox.setChecked(!isSelected);
        } else {
            if (!data.isEditable()) {
                mainContainerClickListener.onClicked(data);
            }
        }
    }

    private ImageView getRightArrow() {
        return rightArrow;
    }
}
