/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Circle (play-services-maps is not
 * served): a circle kept on the stand-in GoogleMap; nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Holds a circle's state copied from its options; remove() just drops it from the owner
 * collection.
 */
public final class Circle {

    private final String id;
    private final Collection<Circle> owner;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private Object tag;

    /** Made by the stand-in GoogleMap.addCircle; {@code owner} is the map's circle list. */
    public Circle(String id, CircleOptions o, Collection<Circle> owner) {
        if (o.getCenter() == null) {
            throw new IllegalArgumentException("center must not be null.");
        }
        if (o.getRadius() < 0) {
            throw new IllegalArgumentException("radius must be non-negative");
        }
        this.id = id;
        this.owner = owner;
        center = o.getCenter();
        radius = o.getRadius();
        strokeWidth = o.getStrokeWidth();
        strokeColor = o.getStrokeColor();
        fillColor = o.getFillColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        clickable = o.isClickable();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /**
     * Fixed after construction here, unlike the real Circle, which also has setStrokeColor and
     * setZIndex.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
