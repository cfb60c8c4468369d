package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

/**
 * Stand-in for the Yandex Mobile Ads banner view: a load fills nothing, so the listener hears a
 * failure once the request has been posted.
 */
public class BannerAdView extends FrameLayout {
    public String adUnitId;
    public BannerAdSize adSize;
    public BannerAdEventListener listener;
    public AdRequest request;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        final BannerAdEventListener eventListener = listener;
        if (eventListener != null) {
            post(eventListener::onAdFailedToLoad);
        }
    }
}
