/*
 * Stores the index of the chosen item under "pings_count" as soon as it is picked. Clearing the
 * selection leaves the last saved position in place.
 */
package app.ping2;

import android.view.View;
import android.widget.AdapterView;

import settings.LogSettings;

/**
 * Saves the spinner position as "pings_count"; PingFragment maps it to a count.
 */
public final class PingCountSelectedListener implements AdapterView.OnItemSelectedListener
{
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        LogSettings.instance.preferences.edit().putInt("pings_count", position).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
