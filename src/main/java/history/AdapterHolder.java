package history;

/**
 * Wraps the adapter so it can be added to the snackbar's callbacks list.
 */
public final class AdapterHolder {

  public final HistoryAdapter adapter;

  public AdapterHolder(HistoryAdapter adapter) {
    this.adapter = adapter;
  }
}
