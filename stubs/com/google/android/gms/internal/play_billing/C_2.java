package com.google.android.gms.internal.play_billing;

import android.view.View;

import java.util.function.Consumer;

/**
 * Stand-in for a shrunk helper: a1 lets a release visitor visit one view.
 */
public final class C_2 {
    public static void a1(Consumer<View> visitor, View view) {
        visitor.accept(view);
    }
}
