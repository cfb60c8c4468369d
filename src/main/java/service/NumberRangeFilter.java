package service;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only while the field still holds a number no larger than max (or nothing).
 */
public final class NumberRangeFilter implements InputFilter
{
    public final int max;

    public NumberRangeFilter(String max)
    {
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty())
            return null;
        try
        {
            if (Integer.parseInt(result) <= max)
                return null;
        }
        catch (NumberFormatException ignored)
        {
        }
        return "";
    }
}
