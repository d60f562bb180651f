/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Polygon (play-services-maps is not
 * served): a polygon kept on the stand-in GoogleMap; nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Copies outline and hole lists from its options; getPoints and setPoints copy again, so callers
 * never share the outline list.
 */
public final class Polygon {

    private final String id;
    private final Collection<Polygon> owner;
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private Object tag;

    /** Made by the stand-in GoogleMap.addPolygon; {@code owner} is the map's polygon list. */
    public Polygon(String id, PolygonOptions o, Collection<Polygon> owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(o.getPoints());
        // Holes are stored but never read here, unlike the real Polygon, which returns them from
        // getHoles.
        holes = new ArrayList<>(o.getHoles());
        strokeWidth = o.getStrokeWidth();
        strokeColor = o.getStrokeColor();
        fillColor = o.getFillColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        geodesic = o.isGeodesic();
        clickable = o.isClickable();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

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

    public boolean isGeodesic() {
        return geodesic;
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
