package listeners;

import android.view.View;

import ru.melmemex.ping.CanBeAdActivity;

/**
 * The controls of the page shown before the first record's details: kind 0 closes the page, 1
 * asks to remove ads, 2 goes on. Each leads on to the record's details; the billing stand-in
 * offers no purchase screen, so asking leaves ads on.
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final CanBeAdActivity activity;
    public final int historyId;
    public final int kind;

    public HistoryClickListener(CanBeAdActivity activity, int historyId, int kind) {
        this.activity = activity;
        this.historyId = historyId;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.openDetail(historyId);
    }
}
