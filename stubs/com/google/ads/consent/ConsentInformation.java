package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Consent SDK: a plain answer that a test can set. f() tells whether the user
 * is in the EEA or the location is unknown (consent must be asked); an update reports status.
 */
public final class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public boolean inEeaOrUnknown = false;
    public ConsentStatus status = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public boolean f() {
        return inEeaOrUnknown;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once on the caller's thread, without the network request the Consent SDK
        // makes.
        listener.onConsentInfoUpdated(status);
    }
}
