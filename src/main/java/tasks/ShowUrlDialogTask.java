package tasks;

import ru.melmemex.ping.MainActivity;

/**
 * Offers the copied URL once the Ping tab has had time to be added.
 */
public final class ShowUrlDialogTask implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final String url;

    public ShowUrlDialogTask(MainActivity activity, int kind, String url) {
        this.activity = activity;
        this.kind = kind;
        this.url = url;
    }

    @Override
    public void run() {
        activity.showUrlDialog(url);
    }
}
