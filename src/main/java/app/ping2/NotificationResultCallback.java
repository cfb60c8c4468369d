/*
 * Routes asynchronous results back to the host fragment. A permission result updates an
 * InfoFragment's notification setting, and a delivered ping result runs as a PingTask on a
 * PingFragment's UI thread.
 */
package app.ping2;

import androidx.activity.result.ActivityResultCallback;

import app.ping.PingTask;

public final class NotificationResultCallback implements ActivityResultCallback
{
    public final BaseFragment host;

    public NotificationResultCallback(BaseFragment host)
    {
        this.host = host;
    }

    @Override
    public void onActivityResult(Object result)
    {
        // The permission contract delivers a Boolean that is true when granted.
        boolean accepted = (Boolean) result;
        InfoFragment parent = (InfoFragment) host;
        parent.onNotificationSettingChanged(accepted);
    }

    public void onResultDelivered(String requestKey, boolean result)
    {
        final PingFragment parent = (PingFragment) host;
        // A detached fragment has no activity or UI to update, so the result is dropped.
        if (parent.getActivity() == null || !parent.isAdded())
            return;
        parent.getActivity().runOnUiThread(new PingTask(parent, requestKey, result));
    }
}
