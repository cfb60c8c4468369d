/*
 * Writes the switch state through LogSettings.setFlag at once. Any kind other than 0 writes flag
 * 6.
 */
package app.ping2;

import android.widget.CompoundButton;

import settings.LogSettings;

/**
 * Saves a switch: kind 0 the chart in the notification (flag 2), kind 1 the clipboard scan (flag 6).
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;

    public ToggleListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        LogSettings.instance.setFlag(kind == 0 ? 2 : 6, isChecked);
    }
}
