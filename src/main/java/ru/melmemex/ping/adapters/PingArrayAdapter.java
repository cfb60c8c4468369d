/*
 * An ArrayAdapter that applies one shared typeface to the row views and drop-down views it
 * returns. Both view methods pass the view built by the base adapter through postProcess, which
 * sets the stored typeface only when that view is a TextView. setTypeface only stores the value,
 * so views that were already handed out keep their old typeface until the list asks for them
 * again.
 */
package ru.melmemex.ping.adapters;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PingArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Stays null until setTypeface is called, and whatever value is held is applied to each
     * TextView row.
     */
    private Typeface typeface;

    public PingArrayAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public PingArrayAdapter(@NonNull Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public PingArrayAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    public PingArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public PingArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public PingArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return postProcess(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return postProcess(super.getDropDownView(position, convertView, parent));
    }

    /**
     * A view that is not itself a TextView, such as a row layout whose root is a container, is
     * returned unchanged and gets no typeface.
     */
    private View postProcess(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
        return v;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
