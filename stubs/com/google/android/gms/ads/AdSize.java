package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size: width and height in dp; d marks an anchored
 * adaptive size. i is the standard 320x50 banner, k the invalid size.
 */
public final class AdSize {
    public static final AdSize i = new AdSize(320, 50);
    public static final AdSize k = new AdSize(0, 0);

    public final int width;
    public final int height;
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
