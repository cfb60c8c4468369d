package app.notify;

import chart.LineSeries;
import chart.SeriesData;

import chartview.LineChartView;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * Shared singleton. chart, dataSet and lineData start null and must be assigned before addEntry
 * or UiHelper uses them.
 */
public final class ChartEntries {
    public static final ChartEntries instance = new ChartEntries();

    public LineChartView chart;
    public LineSeries dataSet;
    public SeriesData lineData;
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
        chart.data.calcMinMax();
        dataSet.notifyDataSetChanged();
        chart.notifyDataSetChanged();

        // xValue keeps rising once the window is full. For example, the 31st call drops the point
        // at x 0 and adds one at x 30.
        xValue += 1.0F;

        yValue = chart.leftAxis.axisMinimum;
    }
}
