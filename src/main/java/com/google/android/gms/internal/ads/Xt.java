package com.google.android.gms.internal.ads;

import android.widget.TextView;

/**
 * The Ping tab's output: lines (count b) joined by the separator d in the buffer e, shown in the
 * text view c.
 */
public final class Xt {
    public int b;
    public Object c;
    public Object d;
    public Object e;

    public final void append(String line) {
        StringBuilder text = (StringBuilder) e;
        if (b > 0) text.append((String) d);
        text.append(line);
        b++;
        ((TextView) c).setText(text);
    }
}
