/*
 * Models a timed schedule that is stored through Realm, passed between Android components as a
 * Parcel, and turned into JSON. Yes/no flags are kept as ints where only 1 means true, and the
 * air-conditioning mode is kept as an enum ordinal. Days are stored as text wrappers, and
 * getDaysAsStringArray returns them sorted Sunday first; the custom equals relies on this so that
 * day lists in a different order still compare equal. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package com.torlelor.common.ucSecureStore;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.logs.MessageUtility;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargingSchedule extends RealmObject implements Parcelable {
    /**
     * Parcelable needs this static creator to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ChargingSchedule> CREATOR = new Creator<ChargingSchedule>() {
        @Override
        public ChargingSchedule createFromParcel(Parcel in) {
            return new ChargingSchedule(in);
        }

        @Override
        public ChargingSchedule[] newArray(int size) {
            return new ChargingSchedule[size];
        }
    };

    /**
     * Ordinals 0 to 2 are the stored airCondition values, so reordering or inserting constants
     * changes the meaning of data already saved.
     */
    public enum AirConditionStatus {
        OFF, COOLING, HEATING
    }

    private int scheduleId;
    private String type;
    private String startTime;
    private String endTime;
    /**
     * 1 means the full-charge option is set; setFullCharge writes only 1 or 0.
     */
    private int untilFullCharge;
    private int repeat;
    private RealmList<RealmString> daysOfWeek;
    private int airCondition;
    /**
     * Any value other than 1 reads as disabled through isEnabled.
     */
    private int enabled;

    public ChargingSchedule() {
    }

    /**
     * Scalar fields are copied, but daysOfWeek gets the very list the source's getter returns, so
     * editing the days of one changes the other.
     */
    public ChargingSchedule(ChargingSchedule chargingSchedule) {
        setScheduleId(chargingSchedule.getScheduleId());
        setType(chargingSchedule.getType());
        setStartTime(chargingSchedule.getStartTime());
        setEndTime(chargingSchedule.getEndTime());
        setUntilFullCharge(chargingSchedule.getFullCharge());
        setRepeat(chargingSchedule.getRepeat());
        setDaysOfWeek(chargingSchedule.getDaysOfWeek());
        setAirCondition(chargingSchedule.getAirCondition());
        setEnabled(chargingSchedule.getEnabled());
    }

    public ChargingSchedule(Parcel parcel) {
        setScheduleId(parcel.readInt());
        setType(parcel.readString());
        setStartTime(parcel.readString());
        setEndTime(parcel.readString());
        setUntilFullCharge(parcel.readInt());
        setRepeat(parcel.readInt());
        // readList adds into an existing list, so an empty one must be set before reading.
        setDaysOfWeek(new RealmList<RealmString>());
        // The class loader passed here is used to rebuild the list elements.
        parcel.readList(getDaysOfWeek(), RealmString.class.getClassLoader());
        setAirCondition(parcel.readInt());
        setEnabled(parcel.readInt());
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the raw stored int; the boolean view is getUntilFullCharge, despite the
     * swapped-looking names.
     */
    public int getFullCharge() {
        return untilFullCharge;
    }

    public void setUntilFullCharge(int untilFullCharge) {
        this.untilFullCharge = untilFullCharge;
    }

    public void setFullCharge(boolean isFullChargeCycle) {
        setUntilFullCharge(isFullChargeCycle ? 1 : 0);
    }

    public boolean getUntilFullCharge() {
        return untilFullCharge == 1;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public RealmList<RealmString> getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * Maps each name to an index (Sunday 0 through Saturday 6), sorts the indices, then maps them
     * back; for example ["FRIDAY","MONDAY"] gives [1,5] and then ["MONDAY","FRIDAY"]. Duplicates
     * are kept. The array is sized from the list, so a name that matches no case adds no index and
     * leaves a null at the end. A null value throws NullPointerException from the string switch.
     */
    public String[] getDaysAsStringArray() {
        String[] days = new String[daysOfWeek.size()];
        List<Integer> daysLocal = new ArrayList<>();
        for (RealmString realmString : daysOfWeek) {
            switch (realmString.getValue()) {
                case "SUNDAY":
                    daysLocal.add(0);
                    break;
                case "MONDAY":
                    daysLocal.add(1);
                    break;
                case "TUESDAY":
                    daysLocal.add(2);
                    break;
                case "WEDNESDAY":
                    daysLocal.add(3);
                    break;
                case "THURSDAY":
                    daysLocal.add(4);
                    break;
                case "FRIDAY":
                    daysLocal.add(5);
                    break;
                case "SATURDAY":
                    daysLocal.add(6);
                    break;
            }
        }

        Collections.sort(daysLocal);
        for (int i = 0; i < daysLocal.size(); i++) {
            switch (daysLocal.get(i)) {
                case 0:
                    days[i] = "SUNDAY";
                    break;
                case 1:
                    days[i] = "MONDAY";
                    break;
                case 2:
                    days[i] = "TUESDAY";
                    break;
                case 3:
                    days[i] = "WEDNESDAY";
                    break;
                case 4:
                    days[i] = "THURSDAY";
                    break;
                case 5:
                    days[i] = "FRIDAY";
                    break;
                case 6:
                    days[i] = "SATURDAY";
                    break;
            }
        }
        return days;
    }

    public void setDaysOfWeek(RealmList<RealmString> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    /**
     * Builds a new list, so any earlier day list is replaced, not added to.
     */
    public void setDays(String[] days) {
        RealmList<RealmString> dayList = new RealmList<>();
        for(String day : days) {
            dayList.add(new RealmString(day));
        }
        setDaysOfWeek(dayList);
    }

    public int getAirCondition() {
        return airCondition;
    }

    public void setAirCondition(int airCondition) {
        this.airCondition = airCondition;
    }

    /**
     * Indexes values() by the stored int, so any value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public AirConditionStatus getAirConditionStatus() {
        return AirConditionStatus.values()[airCondition];
    }

    public void setAirConditionStatus(AirConditionStatus airConditionStatus) {
        this.airCondition = airConditionStatus.ordinal();
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        setEnabled(enabled ? 1 : 0);
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    /**
     * Keys mirror the field names, flags stay as raw ints, and days keep their stored order,
     * unsorted. After a JSONException the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleId", scheduleId);
            jsonObject.put("type", type);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("untilFullCharge", untilFullCharge);
            jsonObject.put("repeat", repeat);
            jsonObject.put("airCondition", airCondition);
            jsonObject.put("enabled", enabled);

            JSONArray jsonArray = new JSONArray();
            for (RealmString realmString : daysOfWeek) {
                jsonArray.put(realmString.getValue());
            }
            jsonObject.put("daysOfWeek", jsonArray);
        } catch (JSONException exception) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), exception.getMessage());
        }
        return jsonObject;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections never call it. Start time,
     * sorted days and end time must match. Then isFullCharge chooses whether the full-charge int
     * or the air-conditioning int decides the result. scheduleId, type, repeat and enabled are not
     * compared. For example, days ["MONDAY","SUNDAY"] and ["SUNDAY","MONDAY"] both sort to
     * ["SUNDAY","MONDAY"] and count as equal.
     */
    public boolean equals(ChargingSchedule comparedSchedule, boolean isFullCharge) {
        if (!getStartTime().equals(comparedSchedule.getStartTime()))
            return false;

        if (!Arrays.equals(this.getDaysAsStringArray(), comparedSchedule.getDaysAsStringArray()))
            return false;

        if (isFullCharge) {
            if (!getEndTime().equals(comparedSchedule.getEndTime()))
                return false;
            return getFullCharge() == comparedSchedule.getFullCharge();
        } else {
            if (!getEndTime().equals(comparedSchedule.getEndTime()))
                return false;

            return getAirCondition() == comparedSchedule.getAirCondition();
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getScheduleId());
        dest.writeString(getType());
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        dest.writeInt(getFullCharge());
        dest.writeInt(getRepeat());
        // Each day element is written through Parcel's generic value writer, so it must be a type
        // that writer accepts.
        dest.writeList(getDaysOfWeek());
        dest.writeInt(getAirCondition());
        dest.writeInt(getEnabled());
    }
}
