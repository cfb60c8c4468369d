/*
 * Handles a tap on a history row by storing a PingRunnable for that history as the fragment's
 * pendingAction, then either running it at once or routing through an ad first. HistoryAdapter
 * attaches this listener only while its presenter is non-null, and onClick dereferences the
 * presenter and its fragment without a check.
 */
package history;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import app.ping.PingRunnable;
import app.ping2.PingPresenter;
import app.ping2.ServiceBinding;

import preferences.PingPreferences;

import ru.melmemex.ping.CanBeAdActivity;
import ru.melmemex.ping.database.model.RoomHistory;

public final class HistoryClickListener implements View.OnClickListener {
  public final HistoryAdapter adapter;
  public final RoomHistory history;
  public final HistoryViewHolder holder;

  public HistoryClickListener(HistoryAdapter adapter, RoomHistory history, HistoryViewHolder holder) {
    this.adapter = adapter;
    this.history = history;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    PingPresenter pingPresenter = adapter.presenter;
    HistoryViewHolder viewHolder = holder;
    viewHolder.getBindingAdapterPosition();
    ServiceBinding mainFragment = pingPresenter.fragment;
    PingRunnable myRunnable = new PingRunnable(mainFragment, this.history, viewHolder, 12);
    mainFragment.pendingAction = myRunnable;
    // The runnable runs directly when there is no ad loader, ads are off, or the lowercased
    // manufacturer matches the excluded name. Otherwise the first tap sets can_be_ad_was_showed
    // and opens CanBeAdActivity with the history id, and later taps call adLoader.show without
    // running the runnable here.
    if (mainFragment.adLoader != null) {
      PingPreferences instance = PingPreferences.instance;
      if (instance.isAdsEnabled() && !Build.MANUFACTURER.toLowerCase().contains("huawei")) {
        if (instance.preferences.getBoolean("can_be_ad_was_showed", false)) {
          mainFragment.adLoader.show(mainFragment.requireActivity());
        } else {
          Integer historyId = this.history.getId();
          SharedPreferences.Editor editor = instance.preferences.edit();
          editor.putBoolean("can_be_ad_was_showed", true);
          editor.apply();
          Intent intent = new Intent(mainFragment.getActivity(), CanBeAdActivity.class);
          intent.putExtra("key_history", historyId);
          mainFragment.startActivity(intent);
        }
      } else {
        PingRunnable pingRunnable = mainFragment.pendingAction;
        if (pingRunnable != null) {
          pingRunnable.run();
        }
      }
    } else {
      PingRunnable pingRunnable = mainFragment.pendingAction;
      if (pingRunnable != null) {
        pingRunnable.run();
      }
    }
  }
}
