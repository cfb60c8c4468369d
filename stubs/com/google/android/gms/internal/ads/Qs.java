package com.google.android.gms.internal.ads;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import ru.melmemex.ping.MainActivity;

/**
 * Stand-in for the shrunk consent callback: once the consent answer arrives, the banner is
 * requested, personalized only when the user agreed to it.
 */
public final class Qs implements ConsentInfoUpdateListener {
    public final MainActivity activity;
    public final AdView adView;
    public final boolean flag;

    public Qs(MainActivity activity, AdView adView, boolean flag) {
        this.activity = activity;
        this.adView = adView;
        this.flag = flag;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        activity.loadBannerAd(adView, consentStatus == ConsentStatus.PERSONALIZED);
    }
}
