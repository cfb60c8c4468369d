/*
 * Acts both as an invalidation observer and as the History tab's list-result callback. Room's
 * tracker calls onInvalidated off the main thread, so that method only asks the fragment to
 * reload. onResult posts to the list view because the adapter's data and views may only change on
 * the UI thread. The adapter is given this presenter before notifyDataSetChanged.
 */
package app.ping2;

import android.view.View;

import androidx.room.InvalidationTracker;

import app.dispatch2.TaggedRunnable;
import app.history.ListCallback;

import java.util.List;
import java.util.Set;

/**
 * Hears of each change of the history table, has the History tab load its records again and puts
 * them into the list on the UI thread, scrolled to the newest.
 */
public final class PingPresenter extends InvalidationTracker.Observer implements ListCallback {
    public final ServiceBinding fragment;

    public PingPresenter(ServiceBinding fragment) {
        super("history");
        this.fragment = fragment;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        fragment.refresh();
    }

    @Override
    public void onResult(List histories) {
        fragment.list.post(() -> {
            fragment.histories.clear();
            fragment.histories.addAll(histories);
            fragment.adapter.presenter = this;
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyText.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
            new TaggedRunnable(24, fragment).run();
        });
    }
}
