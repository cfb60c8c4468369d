/*
 * The click handler for Undo. target must be the HistoryAdapter whose deletedHistory and
 * deletedPosition were set by the last delete. The row reappears in the adapter first, and the
 * database insert is then queued on the job scope.
 */
package callbacks;

import android.view.View;

import app.history.CacheHolder;

import history.HistoryAdapter;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Kind 8 is the History list's Undo: the last deleted record goes back to its place in the list
 * and into the database.
 */
public final class UndoCallback implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public UndoCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        HistoryAdapter adapter = (HistoryAdapter) target;
        RoomHistory history = adapter.deletedHistory;
        // The list may have been loaded again since, with fewer rows.
        int position = Math.min(adapter.deletedPosition, adapter.histories.size());
        adapter.histories.add(position, history);
        adapter.notifyItemInserted(position);
        // The record still carries its id, so it is stored again under that same id.
        CacheHolder.instance.cache.insert(history);
    }
}
