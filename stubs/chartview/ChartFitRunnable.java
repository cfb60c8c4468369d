package chartview;

/**
 * Stand-in for MPAndroidChart's posted refit: recomputes the chart's ranges once it is laid out.
 */
public final class ChartFitRunnable implements Runnable {
    public final LineChartView chart;

    public ChartFitRunnable(LineChartView chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        chart.notifyDataSetChanged();
    }
}
