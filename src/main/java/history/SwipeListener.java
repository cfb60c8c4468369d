package history;

import com.daimajia.swipe.SwipeLayout;

/**
 * Keeps one row open at a time: opening a row closes the one opened before.
 */
public final class SwipeListener implements SwipeLayout.SwipeListener {
    public final HistoryAdapter adapter;

    public SwipeListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if (adapter.swipeLayout != null && adapter.swipeLayout != layout) {
            adapter.swipeLayout.close();
        }
        adapter.swipeLayout = layout;
    }

    @Override
    public void onClose(SwipeLayout layout) {
        if (adapter.swipeLayout == layout) {
            adapter.swipeLayout = null;
        }
    }
}
