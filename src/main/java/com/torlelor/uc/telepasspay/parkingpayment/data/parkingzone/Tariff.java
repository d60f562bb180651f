/*
 * Describes one tariff of a parking zone: string fields read by Gson plus three lists of TimeSlot,
 * ValidityHour and ValidityMonth entries. It is Parcelable so Properties can carry its tariff
 * list. writeToParcel and the Parcel constructor must handle the seven fields in the same order,
 * and the nested lists are rebuilt through each element class's CREATOR.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tariff implements Parcelable {

    @SerializedName("applicabilityDay")
    @Expose
    private String applicabilityDay;
    @SerializedName("granularityUnit")
    @Expose
    private String granularityUnit;
    @SerializedName("minDuration")
    @Expose
    private String minDuration;
    /**
     * Lists start null and stay null when the key is absent, and a Parcel carries a null list back
     * as null. Code reading these lists must therefore allow both null and empty.
     */
    @SerializedName("timeSlot")
    @Expose
    private List<TimeSlot> timeSlot = null;
    @SerializedName("validityDays")
    @Expose
    private String validityDays;
    @SerializedName("validityHour")
    @Expose
    private List<ValidityHour> validityHour = null;
    @SerializedName("validityMonth")
    @Expose
    private List<ValidityMonth> validityMonth = null;

    public Tariff() {

    }

    /**
     * The order is string, string, string, TimeSlot list, string, ValidityHour list, ValidityMonth
     * list, the same as writeToParcel. A list read in a string's place would consume the wrong
     * bytes and shift everything after it.
     */
    protected Tariff(Parcel in) {
        applicabilityDay = in.readString();
        granularityUnit = in.readString();
        minDuration = in.readString();
        timeSlot = in.createTypedArrayList(TimeSlot.CREATOR);
        validityDays = in.readString();
        validityHour = in.createTypedArrayList(ValidityHour.CREATOR);
        validityMonth = in.createTypedArrayList(ValidityMonth.CREATOR);
    }

    /**
     * Used by createTypedArrayList when Properties restores its tariff list.
     */
    public static final Creator<Tariff> CREATOR = new Creator<Tariff>() {
        @Override
        public Tariff createFromParcel(Parcel in) {
            return new Tariff(in);
        }

        @Override
        public Tariff[] newArray(int size) {
            return new Tariff[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getApplicabilityDay() {
        return applicabilityDay;
    }

    public void setApplicabilityDay(String applicabilityDay) {
        this.applicabilityDay = applicabilityDay;
    }

    public String getGranularityUnit() {
        return granularityUnit;
    }

    public void setGranularityUnit(String granularityUnit) {
        this.granularityUnit = granularityUnit;
    }

    public Object getMinDuration() {
        return minDuration;
    }

    public List<TimeSlot> getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(List<TimeSlot> timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }

    public List<ValidityHour> getValidityHour() {
        return validityHour;
    }

    public void setValidityHour(List<ValidityHour> validityHour) {
        this.validityHour = validityHour;
    }

    public List<ValidityMonth> getValidityMonth() {
        return validityMonth;
    }

    public void setValidityMonth(List<ValidityMonth> validityMonth) {
        this.validityMonth = validityMonth;
    }

    /**
     * Each nested list is written with its size and then each element through the element's own
     * writeToParcel, which the matching createTypedArrayList call reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicabilityDay);
        dest.writeString(granularityUnit);
        dest.writeString(minDuration);
        dest.writeTypedList(timeSlot);
        dest.writeString(validityDays);
        dest.writeTypedList(validityHour);
        dest.writeTypedList(validityMonth);
    }

    public void setMinDuration(String minDuration) {
        this.minDuration = minDuration;
    }
}
