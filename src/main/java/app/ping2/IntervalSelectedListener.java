/*
 * A spinner listener that stores the selected entry's text, not its index, under the key
 * SettingKeys gives for 8. options must match the spinner's entries in order and count, or a
 * position could point past the array. Clearing the selection saves nothing.
 */
package app.ping2;

import android.view.View;
import android.widget.AdapterView;

import settings.SettingKeys;

import settings.LogSettings;

/**
 * Saves the chosen option string as the interval setting (8).
 */
public final class IntervalSelectedListener implements AdapterView.OnItemSelectedListener
{
    public final String[] options;

    public IntervalSelectedListener(String[] options)
    {
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        LogSettings.instance.preferences.edit().putString(SettingKeys.keyOf(8), options[position]).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
