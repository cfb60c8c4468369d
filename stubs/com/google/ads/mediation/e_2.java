package com.google.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import ru.melmemex.ping.MainActivity;

/**
 * Stand-in for the shrunk banner listener: when the banner fails to load it is hidden and the
 * other banner (MainActivity.loadBanner) is requested in its place.
 */
public final class e_2 extends AdListener {
    public final MainActivity activity;
    public final int kind;
    public final AdView adView;

    public e_2(MainActivity activity, int kind, AdView adView) {
        this.activity = activity;
        this.kind = kind;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
        MainActivity.loadBanner(activity);
    }
}
