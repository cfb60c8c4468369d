package com.monetization.ads.mediation.banner;

/**
 * Stand-in for a shrunk mediation helper of the Yandex ads SDK; b(banner) refreshes a banner.
 */
public final class e_2 {
    public static void b(d_2 banner) {
        banner.refreshed = true;
    }
}
