package widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a library view that asks for a new layout from a posted task.
 */
public class LayoutRequestView extends View {
    public LayoutRequestView(Context context) {
        super(context);
    }
}
