/*
 * A dialog button handler that holds only its kind. It dismisses the dialog it is given and
 * returns Unit, so it fits a Kotlin function type.
 */
package actions;

import dialogs.MessageDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A dialog button action that only closes the dialog.
 */
public final class DismissAction implements Function1<MessageDialog, Unit> {
    public final int kind;

    public DismissAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(MessageDialog dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
