package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK flag: a key and its default value.
 */
public final class p7_2 {
    public final String key;
    public final Object defaultValue;

    public p7_2(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
