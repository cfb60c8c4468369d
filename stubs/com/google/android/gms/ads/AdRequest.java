package com.google.android.gms.ads;

import android.os.Bundle;

import common.AdRequestBuilder;

/**
 * Stand-in for the Google Mobile Ads request: the extras the builder collected ("npa" = "1" asks
 * for non-personalized ads).
 */
public class AdRequest {
    public final Bundle extras;

    public AdRequest(AdRequestBuilder builder) {
        this.extras = builder.extras;
    }
}
