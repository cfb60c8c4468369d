package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import highlight.ChartHighlightOptions;

/**
 * Stand-in for MPAndroidChart's BarChart: holds its data and draws one bar per entry of the first
 * data set, scaled to the largest value, with the x labels under them; the highlighted bar takes
 * the set's highlight colour. The flags c, W, A and b0 are kept but change nothing here.
 */
public class BarChart extends View {
    public final ComponentBase k = new ComponentBase();
    public final ComponentBase l_3 = new ComponentBase();
    public boolean c = true;
    public boolean W;
    public boolean A = true;
    public boolean b0;
    public BarData b;
    public ChartHighlightOptions highlight;

    private final XAxis xAxis = new XAxis();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public void l(BarData data) {
        this.b = data;
        h();
    }

    public void h() {
        if (b != null) {
            b.a();
        }
        invalidate();
    }

    public void f(ChartHighlightOptions highlight) {
        this.highlight = highlight;
        invalidate();
    }

    public void a() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b == null || b.c() == 0) {
            return;
        }
        BarDataSet set = b.b(0);
        float labelSize = xAxis.a ? paint.getTextSize() * 1.5f : 0f;
        // Only the first data set is drawn, each bar 0.8 of a slot wide, ignoring BarData's bar
        // width, which the library sets to 0.85 by default.
        float slot = getWidth() / (set.xMax + 1f);
        float height = getHeight() - labelSize;
        for (BarEntry entry : set.o) {
            boolean highlighted = set.e && highlight != null && highlight.x == entry.x;
            paint.setColor(highlighted ? set.t : set.a.get(0));
            // Heights scale from zero to the set's largest y, not to the axis range as in
            // BarChart, so negative values are not drawn below a zero line.
            float top = set.yMax > 0f ? height - entry.y / set.yMax * height : height;
            canvas.drawRect((entry.x - 0.4f) * slot, top, (entry.x + 0.4f) * slot, height, paint);
            if (xAxis.a && xAxis.g != null) {
                paint.setColor(xAxis.f);
                paint.setTypeface(xAxis.d);
                canvas.drawText(xAxis.g.getFormattedValue(entry.x), (entry.x - 0.4f) * slot, getHeight(), paint);
            }
        }
    }
}
