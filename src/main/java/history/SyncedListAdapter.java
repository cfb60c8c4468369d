/*
 * On each change notification, unless suspended is set, backingItems is refilled with the contents
 * of items, so both lists must be assigned before the first notifyDataSetChanged.
 */
package history;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SyncedListAdapter extends ArrayAdapter {
  public List items;
  public ArrayList backingItems;
  public boolean suspended;
  
  public SyncedListAdapter(Context context, int i, List list) {
    super(context, i, list);
  }
  
  @Override
  public final void notifyDataSetChanged() {
    if (!this.suspended) {
      this.backingItems.clear();
      this.backingItems.addAll(this.items);
    } 
    super.notifyDataSetChanged();
  }
}
