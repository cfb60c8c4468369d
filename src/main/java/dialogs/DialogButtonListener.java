package dialogs;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs a button's action on its dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final Function1<MessageDialog, Unit> action;
    public final int kind;

    public DialogButtonListener(MessageDialog dialog, Function1<MessageDialog, Unit> action, int kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        action.invoke(dialog);
    }
}
