package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK listener of activity changes.
 */
public interface E5_2 {
}
