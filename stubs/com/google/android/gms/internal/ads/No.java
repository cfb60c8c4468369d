package com.google.android.gms.internal.ads;

import com.android.billingclient.api.BillingClientStateListener;

import actions.PendingAction;
import app.ui.holder.TaggedHolder;

/**
 * Stand-in for the shrunk billing connection callback: once connected, the holder is marked
 * ready and the pending action runs.
 */
public final class No implements BillingClientStateListener {
    public final TaggedHolder holder;
    public final PendingAction action;
    public final boolean flag;

    public No(TaggedHolder holder, PendingAction action, boolean flag) {
        this.holder = holder;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == 0) {
            holder.flag = true;
            action.perform();
        }
    }
}
