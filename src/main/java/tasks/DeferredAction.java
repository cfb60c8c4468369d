package tasks;

import java.util.ArrayList;
import java.util.List;

import app.history.CacheHolder;
import app.history.ListCallback;
import app.history2.LoadHistoryListJob;
import app.ping2.PingFragment;
import history.SyncedListAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Kind 15 runs on the history cache's queue: it loads the hosts of past runs for the Ping tab's
 * dropdown, then puts them into the host field's adapter and runs the next action on the UI
 * thread.
 */
public final class DeferredAction implements Runnable, ListCallback {
    public final PingFragment fragment;
    public final int kind;
    public final Runnable next;

    public DeferredAction(PingFragment fragment, int kind, Runnable next) {
        this.fragment = fragment;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void run() {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> new LoadHistoryListJob(this, CacheHolder.instance.cache).run(continuation));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(List histories) {
        // Each host once, in the order the history gives them.
        ArrayList<String> hosts = new ArrayList<>();
        for (RoomHistory history : (List<RoomHistory>) histories) {
            if (!hosts.contains(history.getHost())) hosts.add(history.getHost());
        }
        fragment.cachedItems = hosts;
        fragment.hostInput.post(() -> {
            ArrayList<String> items = new ArrayList<>(hosts);
            SyncedListAdapter adapter = new SyncedListAdapter(fragment.hostInput.getContext(),
                    android.R.layout.simple_dropdown_item_1line, items);
            adapter.items = items;
            adapter.backingItems = new ArrayList<>(items);
            fragment.historyAdapter = adapter;
            fragment.hostInput.setAdapter(adapter);
            // A dropdown asked for by emptying the field shows once the hosts are in.
            if (fragment.loaded) PingFragment.collapseSuggestions(fragment);
            if (next != null) next.run();
        });
    }
}
