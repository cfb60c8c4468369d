/*
 * Starts a ping with the host field's text when the keyboard's Done action is pressed.
 */
package app.ping2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    public final PingFragment fragment;

    public SearchEditorActionListener(PingFragment ping)
    {
        this.fragment = ping;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean pressedOk = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            fragment.startPing(v, fragment.hostInput.getText().toString());
            // Returning true only for Done marks that action handled; other actions keep their
            // default handling.
            pressedOk = true;
        }
        return pressedOk;
    }
}
