package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart's ComponentBase (also its Description and Legend): whether it is
 * shown, its typeface and its text colour.
 */
public class ComponentBase {
    public boolean a = true;
    public Typeface d;
    public int f = Color.BLACK;
}
