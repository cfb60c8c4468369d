package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK service binding; g() releases it.
 */
public final class Z5_2 {
    public boolean released;

    public void g() {
        released = true;
    }
}
