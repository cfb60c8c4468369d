/*
 * The load callback for the Ping tab's full-screen ad. adSlot holds the loaded ad and is reset to
 * null when a load fails, so a null adSlot means no ad is ready.
 */
package app.ping2;

import ads.FullScreenAd;

/**
 * Keeps the Ping tab's interstitial once it is loaded; a failed load leaves none.
 */
public final class FragmentCallbacks implements FullScreenAd.LoadCallback {
    public final PingFragment fragment;
    public final int kind;

    public FragmentCallbacks(PingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(FullScreenAd ad) {
        fragment.adSlot = ad;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.adSlot = null;
    }
}
