package chart;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet: the entries of one series, their bounds and colour.
 */
public class BaseSeries {
    public final List<Entry> entries;
    public int color = 0xFF8CEAFF;
    public boolean drawValues = true;
    public float valueTextSize = 17.0F;
    public float yMin;
    public float yMax;
    public float xMin;
    public float xMax;

    public BaseSeries(List entries) {
        // A null list fails in this stub, while MPAndroidChart's DataSet substitutes an empty
        // list.
        this.entries = entries;
        notifyDataSetChanged();
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void notifyDataSetChanged() {
        yMin = xMin = Float.MAX_VALUE;
        yMax = xMax = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            yMin = Math.min(yMin, entry.y);
            yMax = Math.max(yMax, entry.y);
            xMin = Math.min(xMin, entry.x);
            xMax = Math.max(xMax, entry.x);
        }
    }
}
