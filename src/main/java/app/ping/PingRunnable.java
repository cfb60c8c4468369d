/*
 * A deferred open-details action. The History tab keeps one as pendingAction and runs it after an
 * interstitial closes. run passes only the record's id under "key_history", not the record itself,
 * and needs fragment.getActivity() to be non-null at that moment.
 */
package app.ping;

import android.content.Intent;

import app.ping2.ServiceBinding;

import history.HistoryViewHolder;

import ru.melmemex.ping.DetailActivity;
import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Kind 12 opens the details of the record in the given History row.
 */
public final class PingRunnable implements Runnable {
    public final ServiceBinding fragment;
    public final RoomHistory history;
    public final HistoryViewHolder holder;
    public final int kind;

    public PingRunnable(ServiceBinding fragment, RoomHistory history, HistoryViewHolder holder, int kind) {
        this.fragment = fragment;
        this.history = history;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("key_history", history.getId());
        fragment.startActivity(intent);
    }
}
