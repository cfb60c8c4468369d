/*
 * The separator goes only between lines, so appending "a" then "b" gives a, separator, b. view,
 * separator and text must all be set before the first append, and each append sets the whole text
 * again.
 */
package app.ping2;

import android.widget.TextView;

/**
 * The Ping tab's output: lines (lineCount of them) joined by the separator in text, shown in the
 * text view.
 */
public final class OutputWriter {
    public int lineCount;
    public TextView view;
    public String separator;
    public StringBuilder text;

    public final void append(String line) {
        if (lineCount > 0) text.append(separator);
        text.append(line);
        lineCount++;
        view.setText(text);
    }
}
