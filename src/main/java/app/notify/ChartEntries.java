package app.notify;

import W0.e_2;
import W0.f_2;

import U0.c_2;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * Shared singleton. chart, renderer and formatter start null and must be assigned before addEntry
 * or UiHelper uses them.
 */
public final class ChartEntries {
    public static final ChartEntries instance = new ChartEntries();

    public c_2 chart;
    public f_2 renderer;
    public e_2 formatter;
    public final ArrayList entries = new ArrayList<>();

    public float xValue = 0.0F;
    public float yValue = 0.0F;

    public boolean measured = false;
    public Boolean nightMode = null;
    public boolean dirty = false;
    public int width = 0;
    public int height = 0;

    public final void addEntry(float value) {
        // keep at most 30 points in the sliding window
        if (xValue >= 30.0F) entries.remove(0);
        entries.add(new Entry(xValue, value));
        ((e_2) chart.b).a();
        renderer.b();
        chart.h();

        // xValue keeps rising once the window is full. For example, the 31st call drops the point
        // at x 0 and adds one at x 30.
        xValue += 1.0F;

        yValue = chart.J.y;
    }
}
