package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;
import com.google.android.material.snackbar.ContentViewCallback;

/**
 * Stand-in for material's Snackbar: a bar with a message and, when hasAction, an action button.
 * STYLE_ATTRS are the two attributes that pick the Material layout of its content.
 */
public final class Snackbar extends TransientBar {
    public static final int[] STYLE_ATTRS = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

    public boolean hasAction;

    public Snackbar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
    }
}
