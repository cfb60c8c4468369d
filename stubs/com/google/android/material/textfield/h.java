package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * Stand-in for a shrunk dropdown end-icon delegate: h is its field, t(open) turns the arrow,
 * m tells whether the dropdown was open.
 */
public final class h {
    public AutoCompleteTextView h;
    public boolean m;
    public boolean arrowUp;

    public void t(boolean open) {
        arrowUp = open;
    }
}
