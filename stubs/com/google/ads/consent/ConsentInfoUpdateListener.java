package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's update callback.
 */
public interface ConsentInfoUpdateListener {
    /**
     * Lacks the failure callback onFailedToUpdateConsentInfo.
     */
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
