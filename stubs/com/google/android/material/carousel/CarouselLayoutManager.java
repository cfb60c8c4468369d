package com.google.android.material.carousel;

/**
 * Stand-in for the carousel layout manager of later Material versions; B0() refreshes its
 * keylines.
 */
public final class CarouselLayoutManager {
    public int keylineRefreshes;

    public void B0() {
        keylineRefreshes++;
    }
}
