/*
 * A text watcher that saves after every edit; only afterTextChanged acts. Integer.parseInt rejects
 * empty text, a lone minus sign and values outside int range, so those edits keep the last saved
 * number, while "0" or "-5" are saved as typed.
 */
package app.ping2;

import android.text.Editable;
import android.text.TextWatcher;

import settings.LogSettings;

/**
 * Saves the typed number: kind 0 as "packet_size", kind 1 as "ttl". A field that holds no number
 * is not saved.
 */
public final class PacketFieldWatcher implements TextWatcher
{
    public final int kind;

    public PacketFieldWatcher(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        try
        {
            int value = Integer.parseInt(s.toString());
            LogSettings.instance.preferences.edit().putInt(kind == 0 ? "packet_size" : "ttl", value).apply();
        }
        catch (NumberFormatException ignored)
        {
        }
    }
}
