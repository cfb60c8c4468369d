package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two buttons, which stay hidden until the caller
 * gives them a text and a listener.
 */
public final class MessageDialog extends Dialog {
    public final Context context;
    public final TextView titleView;
    public final TextView messageView;
    public final Button positiveButton;
    public final Button negativeButton;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        positiveButton.setId(android.R.id.button1);
        negativeButton = new Button(context);
        negativeButton.setId(android.R.id.button2);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        setContentView(layout);
    }
}
