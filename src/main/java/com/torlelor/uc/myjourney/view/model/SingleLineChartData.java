/*
 * Holds one bar segment. The value, colour, image and text are fixed at construction, while the
 * width and start point are set later through their setters. Width and start point stay 0 until
 * those setters are called.
 */
package com.torlelor.uc.myjourney.view.model;

/**
 * One segment of the distance bar: its value, colour, icon and label, and where it was drawn.
 */
public class SingleLineChartData {
    private float value;
    private int color;
    private int image;
    private String text;
    private float width;
    private float startPoint;

    public SingleLineChartData(float value, int color, int image, String text) {
        this.value = value;
        this.color = color;
        this.image = image;
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(float startPoint) {
        this.startPoint = startPoint;
    }
}
