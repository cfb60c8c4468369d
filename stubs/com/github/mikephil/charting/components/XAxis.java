package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis: an axis with its position.
 */
public class XAxis extends AxisBase {
    public int B;
}
