package history;

import android.view.View;

import app.history.CacheHolder;

import common.TransientBar;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Kinds 0 and 1 are a row's two swipe actions: each deletes the row's record from the list and
 * the database and offers Undo. Kind 2 is a snackbar's action button: it runs the action and
 * dismisses the bar.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ActionClickListener(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            ((View.OnClickListener) arg).onClick(v);
            // 1 is the dismiss event of an action
            ((TransientBar) target).dispatchDismiss(1);
            return;
        }
        HistoryAdapter adapter = (HistoryAdapter) target;
        RoomHistory history = (RoomHistory) arg;
        int position = adapter.histories.indexOf(history);
        if (adapter.swipeLayout != null) {
            adapter.swipeLayout.close();
        }
        adapter.histories.remove(position);
        adapter.boundHistories.remove(history);
        adapter.notifyItemRemoved(position);
        adapter.deletedHistory = history;
        adapter.deletedPosition = position;
        CacheHolder.instance.cache.delete(history);
        adapter.showUndoSnackbar();
    }
}
