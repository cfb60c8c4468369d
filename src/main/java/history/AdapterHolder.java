package history;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import common.TransientBar;

/**
 * Wraps the adapter so it can be added to the snackbar's callbacks list; once the bar is gone the
 * adapter lets go of it.
 */
public final class AdapterHolder extends BaseTransientBottomBar.BaseCallback<TransientBar> {

  public final HistoryAdapter adapter;

  public AdapterHolder(HistoryAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismissed(TransientBar bar, int event) {
    if (adapter.snackbar == bar) {
      adapter.snackbar = null;
    }
  }
}
