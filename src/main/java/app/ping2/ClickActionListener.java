/*
 * Handles clicks on the ping screen, using the action index chosen at construction. Index 0 opens
 * the host history drop-down. Any other index starts a ping, but first shows an ad slot when the
 * fragment's attempt counter has reached 24 and ads are enabled.
 */
package app.ping2;

import android.view.View;

import preferences.PingPreferences;

public final class ClickActionListener implements View.OnClickListener
{
    public final int action;
    public final PingFragment fragment;

    public ClickActionListener(PingFragment fragment, int index)
    {
        this.action = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View w)
    {
        switch (action)
        {
            case 0:
                // Suggestions open only for an empty host field; if the adapter or cached items
                // aren't ready yet, the drop-down is shown later through DelayedActionRunnable.
                if (fragment.hostInput.getText().length() == 0)
                {
                    if (fragment.historyAdapter == null || fragment.cachedItems == null || fragment.hostInput.getAdapter() == null)
                        fragment.postOnUi(new DelayedActionRunnable(fragment, 2));
                    else if (!fragment.hostInput.isPopupShowing())
                        fragment.hostInput.showDropDown();
                }
                break;
            default:
                fragment.rootView = w;
                if (fragment.pingAttempts == 24)
                {
                    fragment.pingAttempts = 0;

                    PingPreferences prefs = PingPreferences.instance;
                    if (prefs.isAdsEnabled())
                    {
                        if (fragment.adSlot != null)
                        {
                            fragment.adSlot.show(fragment.requireActivity());
                            // Returning here skips onPingClicked, so the ad takes the place of
                            // this ping; the counter has still been reset to 0.
                            return;
                        }
                    }

                    fragment.onPingClicked(w);
                }
                else
                    fragment.onPingClicked(w);
                break;
        }
    }
}
