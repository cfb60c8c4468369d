package chart;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData: the series of a chart and their joint bounds.
 */
public final class SeriesData {
    public float yMax;
    public float yMin;
    public float xMax;
    public float xMin;
    public float leftAxisMax;
    public float leftAxisMin;
    public float rightAxisMax;
    public float rightAxisMin;
    public List dataSets;

    public final void calcMinMax() {
        yMax = xMax = -Float.MAX_VALUE;
        yMin = xMin = Float.MAX_VALUE;
        for (BaseSeries series : (List<BaseSeries>) dataSets) {
            series.notifyDataSetChanged();
            yMax = Math.max(yMax, series.yMax);
            yMin = Math.min(yMin, series.yMin);
            xMax = Math.max(xMax, series.xMax);
            xMin = Math.min(xMin, series.xMin);
        }
        // Every series is drawn against the left axis.
        leftAxisMax = yMax;
        // rightAxisMin and rightAxisMax are never written here, while LineData also fills them
        // from right-axis series.
        leftAxisMin = yMin;
    }
}
