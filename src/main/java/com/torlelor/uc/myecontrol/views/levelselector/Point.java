/*
 * Holds an immutable x/y pair stored as doubles. The float constructor widens its values exactly,
 * while the float getters narrow them and may round.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

/**
 * A position on the level selector, in the parent's pixel coordinates.
 */
public class Point {

    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y) {
        this((double) x, (double) y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public float getFloatX() {
        return (float) x;
    }

    public float getFloatY() {
        return (float) y;
    }
}
