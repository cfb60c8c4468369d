package com.google.android.gms.internal.ads;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/**
 * Stand-in for the emoji library's metadata repository: a typeface and its metadata.
 */
public final class Ec {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public Ec(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
