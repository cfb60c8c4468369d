package com.yandex.mobile.ads.banner;

/**
 * Stand-in for the Yandex Mobile Ads banner callback.
 */
public interface BannerAdEventListener {
    /**
     * Real Yandex listeners get an AdRequestError here and also hear onAdLoaded.
     */
    void onAdFailedToLoad();
}
