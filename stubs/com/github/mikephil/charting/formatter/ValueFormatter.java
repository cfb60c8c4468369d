package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter: turns an axis value into its label.
 */
public abstract class ValueFormatter {
    /**
     * Abstract here, while the library's default returns String.valueOf(value).
     */
    public abstract String getFormattedValue(float value);
}
