/*
 * A message-dialog button handler that holds the activity and the URL it was built with. Invoking
 * it dismisses the dialog first and then switches tabs, so the Ping tab is on screen before its
 * ping starts with the URL as the second argument.
 */
package actions;

import dialogs.MessageDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.melmemex.ping.MainActivity;

/**
 * The copied-URL dialog's positive action: closes the dialog, shows the Ping tab and pings the
 * URL there.
 */
public final class ClipboardUrlAction implements Function1<MessageDialog, Unit> {
    public final MainActivity activity;
    public final int kind;
    public final String url;

    public ClipboardUrlAction(MainActivity activity, int kind, String url) {
        this.activity = activity;
        this.kind = kind;
        this.url = url;
    }

    @Override
    public Unit invoke(MessageDialog dialog) {
        dialog.dismiss();
        activity.showFragment(activity.pingFragment, MainActivity.initialTab);
        activity.pingFragment.startPing(null, url);
        return Unit.INSTANCE;
    }
}
