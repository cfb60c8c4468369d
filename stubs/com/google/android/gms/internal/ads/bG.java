package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.view.View;

import com.yandex.mobile.ads.banner.BannerAdEventListener;

/**
 * Stand-in for the shrunk Yandex banner listener: a banner that fails to load is hidden.
 */
public final class bG implements BannerAdEventListener {
    public final Activity activity;
    public final View bannerView;
    public final int kind;
    public final boolean flag;

    public bG(Activity activity, View bannerView, int kind, boolean flag) {
        this.activity = activity;
        this.bannerView = bannerView;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onAdFailedToLoad() {
        bannerView.setVisibility(View.GONE);
    }
}
