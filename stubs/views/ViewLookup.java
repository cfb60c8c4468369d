package views;

import android.view.View;

/**
 * Stand-in for ViewBinding's ViewBindings.findChildViewById: the view with this id under root.
 */
public final class ViewLookup {

    public static View find(int id, View root) {
        return root.findViewById(id);
    }
}
