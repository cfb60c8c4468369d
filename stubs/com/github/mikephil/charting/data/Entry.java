package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry: one point of a chart.
 */
public class Entry {
    public float x;
    public float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
