package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for the shrunk in-app review service of one context.
 */
public final class d_2 {
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
