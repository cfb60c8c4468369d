package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet: the bars, their colours, whether the values are
 * drawn, whether and in which colour a bar is highlighted, and the largest x and y.
 */
public class BarDataSet {
    public final String label;
    public List<BarEntry> o;
    /**
     * Starts empty, unlike BaseDataSet's single default colour.
     */
    public List<Integer> a = new ArrayList<>();
    public boolean j = true;
    public boolean e = true;
    public int t;
    public float xMax;
    public float yMax;

    public BarDataSet(String label, List<BarEntry> entries) {
        this.label = label;
        this.o = entries;
        b();
    }

    public void b() {
        // Starting at zero gives 0 instead of a negative maximum.
        xMax = 0f;
        yMax = 0f;
        for (BarEntry entry : o) {
            xMax = Math.max(xMax, entry.x);
            yMax = Math.max(yMax, entry.y);
        }
    }
}
