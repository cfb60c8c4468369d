package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's answer: the user's consent to personalized ads.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
