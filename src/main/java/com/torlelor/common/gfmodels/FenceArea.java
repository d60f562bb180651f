/*
 * Realm-stored shape of a geofence, held by a GeoFence through its area field and copied field by
 * field into GeoFence's Parcel. A circle uses centroid and radius, and a polygon uses shapeList.
 * GeoFence writes type and radius whatever the type, and centroid and shapeList only when they are
 * not null.
 */
package com.torlelor.common.gfmodels;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Area of a geofence: type "CIRCLE" (centroid and radius in metres) or "POLYGON" (shape list).
 */
public class FenceArea extends RealmObject {

    private String type;
    private double radius;
    private FenceCentroid centroid;
    private RealmList<FenceShape> shapeList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public FenceCentroid getCentroid() {
        return centroid;
    }

    public void setCentroid(FenceCentroid centroid) {
        this.centroid = centroid;
    }

    public RealmList<FenceShape> getShapeList() {
        return shapeList;
    }

    public void setShapeList(RealmList<FenceShape> shapeList) {
        this.shapeList = shapeList;
    }
}
