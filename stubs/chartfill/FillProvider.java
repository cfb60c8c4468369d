package chartfill;

import chart.LineSeries;
import chartview.LineChartView;

/**
 * Stand-in for MPAndroidChart's DefaultFillFormatter: fills to zero when the line crosses it,
 * otherwise to the near edge of the axis.
 */
public final class FillProvider implements FillFormatter {
    public final int kind;

    public FillProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public float getFillLinePosition(LineSeries dataSet, LineChartView chart) {
        if (dataSet.yMax > 0.0F && dataSet.yMin < 0.0F) {
            return 0.0F;
        }
        // DefaultFillFormatter also fills to zero here when the chart's whole data reaches past
        // zero.
        return dataSet.yMin >= 0.0F ? chart.leftAxis.axisMinimum : chart.leftAxis.axisMaximum;
    }
}
