/*
 * Runs a deferred UI step on a PingFragment, chosen by index: show the host drop-down, scroll to
 * the bottom, or re-post itself to the UI thread before showing the drop-down.
 */
package app.ping2;

import android.widget.ScrollView;

public final class DelayedActionRunnable implements Runnable
{
    public final int action;
    public final PingFragment fragment;

    public DelayedActionRunnable(PingFragment ping, int index)
    {
        this.action = index;
        this.fragment = ping;
    }

    @Override
    public void run()
    {
        switch (action)
        {
            case 0:
                fragment.hostInput.showDropDown();
                fragment.loaded = false;
                break;
            case 1:
                fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case 2:
                // Index 2 hops to the activity's UI thread and runs the default case there, which
                // opens the drop-down only if it isn't already open.
                fragment.requireActivity().runOnUiThread(new DelayedActionRunnable(fragment, 3));
                break;
            default:
                if (!fragment.hostInput.isPopupShowing())
                    fragment.hostInput.showDropDown();
                break;
        }
    }
}
