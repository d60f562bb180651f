/*
 * Stores a vehicle's geofence alert in Realm and passes it between components as a Parcel,
 * flattening its FenceArea, FenceCentroid and FenceShape children into the same Parcel. Before
 * each optional part, writeToParcel puts a flag or a count. The constructor uses these to rebuild
 * the children as new objects, so the two methods must keep the same order. Through AlertInterface
 * it exposes its id, name and status alongside the other alert types.
 */
package com.torlelor.common.gfmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.interfaces.AlertInterface;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A geofence alert of a vehicle: notifies on entering and/or leaving its area.
 */
public class GeoFence extends RealmObject implements AlertInterface, Parcelable {

    private int id;
    private String name;
    private String status;
    private String vin;
    private boolean ruleEntry;
    private boolean ruleExit;
    private FenceArea area;

    public GeoFence() {
    }

    /**
     * Reads in the order writeToParcel writes, starting with id, name, status, vin and the two
     * rule bytes.
     */
    protected GeoFence(Parcel in) {
        id = in.readInt();
        name = in.readString();
        status = in.readString();
        vin = in.readString();
        ruleEntry = in.readByte() != 0;
        ruleExit = in.readByte() != 0;
        // Presence byte for area; when it is 0 nothing else follows and area stays null.
        if (in.readByte() != 0) {
            area = new FenceArea();
            area.setType(in.readString());
            area.setRadius(in.readDouble());
            if (in.readByte() != 0) {
                FenceCentroid centroid = new FenceCentroid();
                centroid.setLatitude(in.readDouble());
                centroid.setLongitude(in.readDouble());
                area.setCentroid(centroid);
            }
            // -1 means the shape list was null and it is left null; 0 gives an empty list.
            int shapes = in.readInt();
            if (shapes >= 0) {
                RealmList<FenceShape> shapeList = new RealmList<>();
                for (int i = 0; i < shapes; i++) {
                    FenceShape shape = new FenceShape();
                    shape.setLatitude(in.readDouble());
                    shape.setLongitude(in.readDouble());
                    shapeList.add(shape);
                }
                area.setShapeList(shapeList);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(vin);
        dest.writeByte((byte) (ruleEntry ? 1 : 0));
        dest.writeByte((byte) (ruleExit ? 1 : 0));
        // When area is present it is laid out as type and radius, then a centroid presence byte
        // followed by latitude and longitude if set, then the vertex count or -1 and each vertex
        // as latitude and longitude. For example, a circle with a centroid and no shape list
        // writes 1, type, radius, 1, lat, lon, -1.
        dest.writeByte((byte) (area != null ? 1 : 0));
        if (area != null) {
            dest.writeString(area.getType());
            // Written for every type, since the reader always reads a radius after the type.
            dest.writeDouble(area.getRadius());
            FenceCentroid centroid = area.getCentroid();
            dest.writeByte((byte) (centroid != null ? 1 : 0));
            if (centroid != null) {
                dest.writeDouble(centroid.getLatitude());
                dest.writeDouble(centroid.getLongitude());
            }
            RealmList<FenceShape> shapeList = area.getShapeList();
            dest.writeInt(shapeList == null ? -1 : shapeList.size());
            if (shapeList != null) {
                for (FenceShape shape : shapeList) {
                    dest.writeDouble(shape.getLatitude());
                    dest.writeDouble(shape.getLongitude());
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            return new GeoFence(in);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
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
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public FenceArea getArea() {
        return area;
    }

    public void setArea(FenceArea area) {
        this.area = area;
    }
}
