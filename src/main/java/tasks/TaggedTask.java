package tasks;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.h;

import app.ui.holder.TaggedHolder;
import callbacks.TaggedCallback;

/**
 * Acknowledges a purchase through the holder's connected billing client.
 */
public final class TaggedTask implements Runnable {
    public final TaggedHolder holder;
    public final h purchase;
    public final TaggedCallback callback;
    public final int kind;

    public TaggedTask(TaggedHolder holder, h purchase, TaggedCallback callback, int kind) {
        this.holder = holder;
        this.purchase = purchase;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((b_2) holder.primary).acknowledge(purchase, callback);
    }
}
