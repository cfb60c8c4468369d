package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import browser.BrowserSession;

/**
 * Stand-in for the Play Billing client. The store answers unpaid: it holds no purchase until a
 * test's own call to purchase(product) makes one, which connected clients hear about as after a
 * finished purchase screen. Connecting succeeds once the call has been posted; a() tells whether
 * the client is connected.
 */
public final class b_2 {
    public static final List<h> purchases = new ArrayList<>();
    private static final List<b_2> connected = new ArrayList<>();

    public final PurchasesUpdatedListener listener;
    private boolean ready;

    public b_2(BrowserSession session, Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void purchase(String product) {
        purchases.add(new h(product));
        for (b_2 client : connected) {
            client.listener.onPurchasesUpdated(new ArrayList<>(purchases));
        }
    }

    public boolean a() {
        return ready;
    }

    public void b(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            connected.add(this);
            stateListener.onBillingSetupFinished(0);
        });
    }

    /**
     * Opens the purchase screen for the product. The store answers unpaid: the screen closes with
     * no new purchase, and the listener hears the purchases as they are.
     */
    public void launchBillingFlow(Activity activity, String product) {
        listener.onPurchasesUpdated(new ArrayList<>(purchases));
    }

    public List<h> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /**
     * Answers OK at once on the calling thread, while Play Billing answers asynchronously after
     * reaching the store.
     */
    public void acknowledge(h purchase, AcknowledgePurchaseResponseListener responseListener) {
        purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(0);
    }
}
