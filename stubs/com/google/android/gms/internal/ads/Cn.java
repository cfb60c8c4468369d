package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK mediation source; a is its name.
 */
public final class Cn {
    public final String a;

    public Cn(String a) {
        this.a = a;
    }
}
