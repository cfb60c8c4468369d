package com.google.android.material.timepicker;

/**
 * Stand-in for a shrunk time picker part of later Material versions; g() updates its display.
 */
public final class e_2 {
    public int updates;

    public void g() {
        updates++;
    }
}
