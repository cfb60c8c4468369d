package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the Kotlin runtime's string concatenation helper (shrunk name).
 */
public final class d0_2 {
    public static String m(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
