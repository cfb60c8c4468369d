package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing acknowledge callback; response code 0 is OK.
 */
public interface AcknowledgePurchaseResponseListener {
    /**
     * Play Billing passes a BillingResult here, not a bare int code.
     */
    void onAcknowledgePurchaseResponse(int responseCode);
}
