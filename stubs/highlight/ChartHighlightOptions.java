package highlight;

/**
 * Stand-in for MPAndroidChart's Highlight: which bar is highlighted, matched by x.
 */
public class ChartHighlightOptions {
    public float x;
    public float y;
    public int dataSetIndex;
    public int dataIndex;
    public int stackIndex;
}
