/*
 * Shares three ping history entries as plain text on a long press, but only while no ping is
 * running.
 */
package app.ping2;

import android.content.Intent;
import android.view.View;

import ping.service.PingState;

public final class ShareLongClickListener implements View.OnLongClickListener
{
    public final PingFragment fragment;

    public ShareLongClickListener(PingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (!PingState.shared.isRunning())
        {
            // Needs at least three entries and no null anywhere in the list, not just among the
            // three shared.
            boolean fullData = fragment.pingHistory.size() >= 3;
            for (String s : fragment.pingHistory)
            {
                if (s == null)
                    fullData = false;
            }

            if (fullData)
            {
                // Entries are joined in reverse with CRLF, so a history of a, b, c is sent as c,
                // b, a on separate lines.
                String dataToShare = fragment.pingHistory.get(2) + "\r\n"
                        + fragment.pingHistory.get(1) + "\r\n"
                        + fragment.pingHistory.get(0);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, dataToShare);
                fragment.startActivity(sendIntent);
            }
        }

        // Returning false leaves the long press unconsumed, even after sharing.
        return false;
    }
}
