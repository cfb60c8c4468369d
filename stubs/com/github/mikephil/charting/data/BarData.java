package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData: the data sets of one chart.
 */
public class BarData {
    public final List<BarDataSet> sets;

    public BarData(List<BarDataSet> sets) {
        this.sets = sets;
    }

    public int c() {
        return sets.size();
    }

    public BarDataSet b(int index) {
        return sets.get(index);
    }

    public void a() {
        for (BarDataSet set : sets) {
            set.b();
        }
    }
}
