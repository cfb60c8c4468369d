/*
 * Listener holder that keeps its handles in one list and hands the list itself to the shared
 * default helpers for adding and unsubscribing.
 */
package app.collect;

import div.builder.ListenerHolder;
import events.ListenerHandle;
import subscriptions.ListenerHolderDefaults;

import java.util.ArrayList;
import java.util.List;

public final class ListenerSubscriptions implements ListenerHolder {
    public final ArrayList listeners = new ArrayList();

    @Override
    public final void addListener(ListenerHandle listenerHandle) {
        ListenerHolderDefaults.addListener(this, listenerHandle);
    }

    @Override
    public final void release() {
        // Releasing does the same work as unsubscribeAll.
        unsubscribeAll();
    }

    @Override
    public final List getListeners() {
        return this.listeners;
    }

    @Override
    public final void unsubscribeAll() {
        ListenerHolderDefaults.unsubscribeAll(this);
    }
}
