package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view: a load fills nothing, so the listener hears a
 * no-fill failure (code 3) once the request has been posted.
 */
public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdListener adListener;
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads nothing even with a valid unit ID and size, while the real AdView requests an ad over
     * the network.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        final AdListener listener = adListener;
        if (listener != null) {
            post(() -> listener.onAdFailedToLoad(3));
        }
    }
}
