/*
 * Wraps a single string in a Realm object that can also be passed in a Parcel.
 */
package com.torlelor.common.ucSecureStore;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class RealmString extends RealmObject implements Parcelable {

    public String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    /**
     * Reads back the one string that writeToParcel writes; a null value survives the round trip.
     */
    protected RealmString(Parcel in) {
        value = in.readString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to unmarshal instances.
     */
    public static final Creator<RealmString> CREATOR = new Creator<RealmString>() {
        @Override
        public RealmString createFromParcel(Parcel in) {
            return new RealmString(in);
        }

        @Override
        public RealmString[] newArray(int size) {
            return new RealmString[size];
        }
    };
}
