package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the callbacks an ad view makes.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
