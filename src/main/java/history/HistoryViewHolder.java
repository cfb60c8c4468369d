/*
 * Holds one history row's views; HistoryAdapter.onCreateViewHolder assigns every field after
 * construction, and onBindViewHolder fills them.
 */
package history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout firstActionLayout, secondActionLayout, container;
  public TextView hostText, ipText, infoText, latencyText, dateText;

  public HistoryViewHolder(View itemView) {
    super(itemView);
  }
}
