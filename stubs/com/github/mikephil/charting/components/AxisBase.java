package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase (also its YAxis): the label formatter, label count and
 * whether the axis line and grid lines are drawn.
 */
public class AxisBase extends ComponentBase {
    public ValueFormatter g;
    public int o = 6;
    public boolean p = true;
    public boolean q = true;
}
