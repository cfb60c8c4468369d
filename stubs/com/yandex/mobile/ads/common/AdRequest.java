package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads request, built with no options.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
