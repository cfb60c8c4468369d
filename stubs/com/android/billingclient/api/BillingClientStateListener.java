package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing connection callback; response code 0 is OK.
 */
public interface BillingClientStateListener {
    /**
     * Play Billing's listener also declares onBillingServiceDisconnected, which this one lacks.
     */
    void onBillingSetupFinished(int responseCode);
}
