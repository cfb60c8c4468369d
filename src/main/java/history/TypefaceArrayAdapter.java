/*
 * Applies the typeface field to every row the base ArrayAdapter builds, in both the closed spinner
 * view and the drop-down list, when that row is a TextView; other views are returned unchanged.
 * Rows take the current field value each time they are built, so a later change shows once they
 * are rebuilt.
 */
package history;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TypefaceArrayAdapter extends ArrayAdapter {
  public Typeface typeface;

  public TypefaceArrayAdapter(Context context, int spinnerLayout, Object[] sortOptions) {
    super(context, spinnerLayout, sortOptions);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = super.getDropDownView(position, convertView, parent);
    if (view instanceof TextView) {
      ((TextView) view).setTypeface(typeface);
    }
    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    if (view instanceof TextView) {
      ((TextView) view).setTypeface(typeface);
    }
    return view;
  }
}
