package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing callback that hears of new purchases.
 */
public interface PurchasesUpdatedListener {
    /**
     * Play Billing also passes a BillingResult before the purchase list.
     */
    void onPurchasesUpdated(List<h> purchases);
}
