package com.google.android.material.textfield;

/**
 * Stand-in for a shrunk end-icon delegate of a text field; t(shown) shows or hides its icon.
 */
public final class c_2 {
    public boolean shown;

    public void t(boolean shown) {
        this.shown = shown;
    }
}
