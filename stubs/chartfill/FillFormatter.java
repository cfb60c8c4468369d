package chartfill;

import chart.LineSeries;
import chartview.LineChartView;

/**
 * Stand-in for MPAndroidChart's IFillFormatter: where the filled area under a line ends.
 */
public interface FillFormatter {
    float getFillLinePosition(LineSeries dataSet, LineChartView chart);
}
