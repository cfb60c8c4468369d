package chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import chart.LineSeries;
import chart.SeriesData;
import chartaxis.ChartComponent;
import chartaxis.ValueAxis;
import chartformat.DecimalValueFormatter;
import chartutil.DoublePoint;
import chartutil.ViewportBounds;

/**
 * Stand-in for MPAndroidChart's LineChart: draws each series as a line, filled down to its fill
 * position, scaled to the view.
 */
public final class LineChartView extends View {
    public SeriesData data;
    public boolean highlightPerTapEnabled;
    public boolean dragDecelerationEnabled;
    public float dragDecelerationFriction;
    public DecimalValueFormatter defaultValueFormatter;
    public boolean touchEnabled;
    public String noDataText;
    public ViewportBounds viewportBounds;
    public boolean offsetsCalculated;
    public float maxHighlightDistance;
    public ArrayList jobs;
    public int maxVisibleCount;
    public boolean autoScaleMinMax;
    public boolean doubleTapToZoomEnabled;
    public boolean highlightPerDragEnabled;
    public boolean dragXEnabled;
    public boolean dragYEnabled;
    public boolean scaleXEnabled;
    public boolean scaleYEnabled;
    public boolean drawGridBackground;
    public float minOffset;
    public RectF offsetsBuffer;
    public Matrix zoomMatrixBuffer;
    public boolean customViewport;
    public DoublePoint lowestVisiblePoint;
    public DoublePoint highestVisiblePoint;
    public float[] positionBuffer;
    public ChartComponent description;
    public ChartComponent legend;
    public ChartComponent xAxis;
    public ValueAxis leftAxis;
    public ValueAxis rightAxis;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * LineChart's constructors call init(), but this one leaves the axes and components null until
     * init() is called.
     */
    public LineChartView(Context context) {
        super(context);
    }

    public final void init() {
        setWillNotDraw(false);
        description = new ChartComponent();
        legend = new ChartComponent();
        xAxis = new ChartComponent();
        leftAxis = new ValueAxis();
        rightAxis = new ValueAxis();
    }

    public final void setData(SeriesData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public final void notifyDataSetChanged() {
        if (data == null) return;
        data.calcMinMax();
        leftAxis.axisMinimum = data.leftAxisMin;
        leftAxis.axisMaximum = data.leftAxisMax;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // viewportBounds is read with no null check; LineChart builds its ViewPortHandler itself,
        // here the caller must set it.
        RectF content = viewportBounds.content;
        content.set(minOffset, minOffset, getWidth() - minOffset, getHeight() - minOffset);
        if (data == null || data.xMax < data.xMin) return;
        float xRange = Math.max(data.xMax - data.xMin, 1.0F);
        float yRange = Math.max(leftAxis.axisMaximum - leftAxis.axisMinimum, 1.0F);
        // Only lines and fills are drawn, with no axes, grid, circles, values, legend or
        // description as LineChart draws.
        for (LineSeries series : (List<LineSeries>) data.dataSets) {
            if (series.entries.isEmpty()) continue;
            Path line = new Path();
            float lastX = 0.0F;
            for (Entry entry : series.entries) {
                lastX = content.left + (entry.x - data.xMin) / xRange * content.width();
                float y = content.bottom - (entry.y - leftAxis.axisMinimum) / yRange * content.height();
                // Points are always joined by straight segments, so a cubic or stepped mode draws
                // as linear, unlike LineChart.
                if (line.isEmpty()) line.moveTo(lastX, y); else line.lineTo(lastX, y);
            }
            if (series.drawFilled && series.fillFormatter != null) {
                float fillY = content.bottom - (series.fillFormatter.getFillLinePosition(series, this) - leftAxis.axisMinimum) / yRange * content.height();
                Path fill = new Path(line);
                fill.lineTo(lastX, fillY);
                fill.lineTo(content.left + (series.entries.get(0).x - data.xMin) / xRange * content.width(), fillY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(series.fillColor);
                paint.setAlpha(series.fillAlpha);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(series.color);
            paint.setStrokeWidth(series.lineWidth);
            canvas.drawPath(line, paint);
        }
    }
}
