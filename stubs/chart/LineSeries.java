package chart;

import java.util.List;

import chartfill.FillFormatter;

/**
 * Stand-in for MPAndroidChart's LineDataSet: how one line is drawn.
 */
public final class LineSeries extends BaseSeries {
    /**
     * Unlike LineDataSet, these fields start at zero, false or null, without its drawing defaults.
     */
    public final String label;
    public boolean drawVerticalHighlight;
    public boolean drawHorizontalHighlight;
    public float highlightLineWidth;
    public int fillColor;
    public int fillAlpha;
    public float lineWidth;
    public boolean drawFilled;
    public int mode;
    public List circleColors;
    public int circleHoleColor;
    public float circleRadius;
    public float circleHoleRadius;
    public float cubicIntensity;
    public FillFormatter fillFormatter;
    public boolean drawCircles;
    public boolean drawCircleHole;

    public LineSeries(String label, List entries) {
        super(entries);
        this.label = label;
    }
}
