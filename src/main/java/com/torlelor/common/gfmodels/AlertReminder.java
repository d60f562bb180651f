/*
 * Holds a vehicle's reminder settings as a Realm object that can also be passed between Android
 * components in a Parcel and sent to the back end as JSON. The three string lists go through
 * writeList and readList when parcelled, where a size of -1 stands for a null list. They go
 * through toJsonArray when the request body is built, where a null list becomes an empty array.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to
 * restore the object.
 */
package com.torlelor.common.gfmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.RealmString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The reminder alert of a vehicle: reminder types, the days and up to two e-mail addresses. The
 * back end keeps one per vehicle, so it has no id of its own and the vehicle is its key: a save
 * replaces the vehicle's stored reminder.
 */
public class AlertReminder extends RealmObject implements AlertInterface, Parcelable {

    /** Id reported for a reminder, which the back end identifies by vehicle and name. */
    public static final int REMINDER_ID = -1000;

    private String status;
    private String name;
    private RealmList<RealmString> days;
    private RealmList<RealmString> emails;
    @PrimaryKey
    private String vin;
    private RealmList<RealmString> reminderTypes;

    public AlertReminder() {
    }

    /**
     * Reads in the order writeToParcel writes: status, name and vin, then days, emails and
     * reminderTypes; reordering either side shifts every later value.
     */
    protected AlertReminder(Parcel in) {
        status = in.readString();
        name = in.readString();
        vin = in.readString();
        days = readList(in);
        emails = readList(in);
        reminderTypes = readList(in);
    }

    /**
     * Reads a count and then that many strings, so a count of 2 followed by two strings gives a
     * two-element list. A count of -1, written for a null list, yields null, so a null list and an
     * empty one stay distinct after the round trip.
     */
    private static RealmList<RealmString> readList(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        RealmList<RealmString> list = new RealmList<>();
        for (int i = 0; i < size; i++) {
            list.add(new RealmString(in.readString()));
        }
        return list;
    }

    private static void writeList(Parcel dest, RealmList<RealmString> list) {
        // -1 marks a null list; an empty list writes 0 and no strings.
        dest.writeInt(list == null ? -1 : list.size());
        if (list != null) {
            for (RealmString s : list) {
                dest.writeString(s.getValue());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(vin);
        writeList(dest, days);
        writeList(dest, emails);
        writeList(dest, reminderTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlertReminder> CREATOR = new Creator<AlertReminder>() {
        @Override
        public AlertReminder createFromParcel(Parcel in) {
            return new AlertReminder(in);
        }

        @Override
        public AlertReminder[] newArray(int size) {
            return new AlertReminder[size];
        }
    };

    /**
     * A null list gives an empty array rather than JSON null, so types, emails and days are always
     * present in the request body.
     */
    private static JSONArray toJsonArray(RealmList<RealmString> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (RealmString s : list) {
                array.put(s.getValue());
            }
        }
        return array;
    }

    /**
     * The body of the set-reminder request: vin, types, name, emails, days and alert_status.
     */
    public JSONObject toJsonObject() {
        // org.json drops a key whose value is null, so a null vin, name or status is left out of
        // the body instead of being sent as null.
        JSONObject params = new JSONObject();
        try {
            params.put("vin", vin);
            params.put("types", toJsonArray(reminderTypes));
            params.put("name", name);
            params.put("emails", toJsonArray(emails));
            params.put("days", toJsonArray(days));
            params.put("alert_status", status);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return params;
    }

    @Override
    public int getId() {
        return REMINDER_ID;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<RealmString> getDays() {
        return days;
    }

    public void setDays(RealmList<RealmString> days) {
        this.days = days;
    }

    public RealmList<RealmString> getEmails() {
        return emails;
    }

    public void setEmails(RealmList<RealmString> emails) {
        this.emails = emails;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public RealmList<RealmString> getReminderTypes() {
        return reminderTypes;
    }

    public void setReminderTypes(RealmList<RealmString> reminderTypes) {
        this.reminderTypes = reminderTypes;
    }
}
