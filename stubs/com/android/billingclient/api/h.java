package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Play Billing purchase: a() lists its products.
 */
public final class h {
    private final List<String> products;
    public boolean acknowledged;

    public h(String product) {
        this.products = Collections.singletonList(product);
    }

    public List<String> a() {
        return products;
    }
}
