/*
 * Hides the banner it was built with when an ad fails to load, so the empty slot takes no layout
 * space.
 */
package ru.melmemex.ping.core.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class CustomAdListener extends AdListener {
    private AdView adView;

    public CustomAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        adView.setVisibility(View.GONE);
    }
}
