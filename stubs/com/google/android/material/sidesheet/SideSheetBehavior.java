package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for the side sheet behavior of later Material versions: i drags the sheet, h is its
 * state, s(state) sets it.
 */
public final class SideSheetBehavior {
    public ViewDragHelper i;
    public int h;

    public void s(int state) {
        h = state;
    }
}
