package com.yandex.mobile.ads.banner;

import android.content.Context;

/**
 * Stand-in for the Yandex Mobile Ads banner size: a sticky banner as wide as the given dp width.
 */
public final class BannerAdSize {
    public final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        // Keeps only the width; the SDK's sticky size also works out a height.
        return new BannerAdSize(width);
    }
}
