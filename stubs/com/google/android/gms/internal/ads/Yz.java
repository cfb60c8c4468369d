package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK constant: the empty state of a listener list.
 */
public final class Yz {
    public static final Object b = new Object();
}
