package chartaxis;

/**
 * Stand-in for MPAndroidChart's YAxis: the value range and colours of an axis.
 */
public final class ValueAxis extends ChartComponent {
    /**
     * AxisBase defaults this to Color.GRAY, which is lighter.
     */
    public int axisLineColor = 0xFF808080;
    public int textColor = 0xFF000000;
    public int labelCount = 6;
    public boolean forceLabels;
    public int labelPosition;
    public boolean drawGridLines = true;
    public float axisMinimum;
    public float axisMaximum;
}
