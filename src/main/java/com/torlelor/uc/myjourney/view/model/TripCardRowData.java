package com.torlelor.uc.myjourney.view.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.myjourney.base.CategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.Trip;

import java.util.Date;
import java.util.Locale;

/**
 * Row data of a trip card.
 *
 */
public class TripCardRowData extends Trip implements Comparable<TripCardRowData> {

    private CategoryType categoryType;
    private int globalPosition;
    private boolean checkable;
    private boolean isChecked;
    private boolean editable;
    /**
     * Rows start unchecked. checkable and editable default to false until set.
     */
    public TripCardRowData(Trip trip, int position, CategoryType type) {
        super(trip);
        globalPosition = position;
        isChecked = false;
        categoryType = type;

    }

    /**
     * Sorts by end date, latest first, because the other row's date is compared to this one. If
     * this row ends on day 5 and the other on day 3, the result is negative, so this row sorts
     * first. Rows that end at the same time are told apart by trip id, so the sorted set keeps both.
     */
    @Override
    public int compareTo(@NonNull TripCardRowData preData) {
        final Date curDate = new Date(preData.getEndDate().getTime());
        final Date preDate = new Date(this.getEndDate().getTime());
        int byDate = curDate.compareTo(preDate);
        return byDate != 0 ? byDate : Integer.compare(preData.getID(), this.getID());
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Returns HTML with bold markup and the distance rounded to a whole number in the default
     * locale. getDistance is treated as kilometres and converted to miles unless the unit setting
     * is km. For example, 12.6 km gives "<b>13</b> km".
     */
    public String getDistanceAsString(Context c) {
        final boolean isKM = SettingsManager.getGeneralUnitMeasurement(c) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C;

        if (isKM) {
            return String.format(Locale.getDefault(),"<b>%.0f</b> km",super.getDistance());
        }

        return String.format(Locale.getDefault(),"<b>%.0f</b> mi",MeasureConverter.convertKmToMiles(super.getDistance()));
    }

    public int getGlobalPosition() {
        return globalPosition;
    }

    public void setGlobalPosition(int globalPosition) {
        this.globalPosition = globalPosition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
