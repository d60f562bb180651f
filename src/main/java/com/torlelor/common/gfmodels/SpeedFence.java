/*
 * Stores a vehicle's speed alert in Realm and passes it between components as a Parcel, while
 * SpeedFence$$JsonObjectMapper fills it from JSON and writes it back. writeToParcel and the Parcel
 * constructor use the same order: id, status, vin, name, speed and the two rule bytes. A change to
 * one side must be made to the other. The id comes from the JSON "id" field and is what getId
 * reports through AlertInterface.
 */
package com.torlelor.common.gfmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.interfaces.AlertInterface;

import io.realm.RealmObject;

/**
 * A speed alert of a vehicle: notifies when the vehicle goes faster than speed (km/h). Parsed with
 * LoganSquare from the "speedfences" entries.
 */
public class SpeedFence extends RealmObject implements AlertInterface, Parcelable {

    private int id;
    private String status;
    private String vin;
    private String name;
    /**
     * Whole-number limit read from the JSON "speed" value; 0 when never set.
     */
    private int speed;
    /**
     * Read from entry_rule and exit_rule, where the JSON may hold 1/0 or true/false.
     */
    private boolean ruleEntry;
    private boolean ruleExit;

    public SpeedFence() {
    }

    protected SpeedFence(Parcel in) {
        id = in.readInt();
        status = in.readString();
        vin = in.readString();
        name = in.readString();
        speed = in.readInt();
        // Each rule travels as one byte, and any non-zero byte reads back as true.
        ruleEntry = in.readByte() != 0;
        ruleExit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeString(vin);
        dest.writeString(name);
        dest.writeInt(speed);
        dest.writeByte((byte) (ruleEntry ? 1 : 0));
        dest.writeByte((byte) (ruleExit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpeedFence> CREATOR = new Creator<SpeedFence>() {
        @Override
        public SpeedFence createFromParcel(Parcel in) {
            return new SpeedFence(in);
        }

        @Override
        public SpeedFence[] newArray(int size) {
            return new SpeedFence[size];
        }
    };

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isRuleEntry() {
        return ruleEntry;
    }

    public void setRuleEntry(boolean ruleEntry) {
        this.ruleEntry = ruleEntry;
    }

    public boolean isRuleExit() {
        return ruleExit;
    }

    public void setRuleExit(boolean ruleExit) {
        this.ruleExit = ruleExit;
    }
}
