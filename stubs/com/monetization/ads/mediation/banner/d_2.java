package com.monetization.ads.mediation.banner;

/**
 * Stand-in for a shrunk mediated banner of the Yandex ads SDK.
 */
public final class d_2 {
    public boolean refreshed;
}
