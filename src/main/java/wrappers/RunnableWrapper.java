package wrappers;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.h;

import java.util.List;

import actions.PendingAction;
import app.notify.ChartEntries;
import app.ui.holder.TaggedHolder;
import chart.LineSeries;
import chartfill.FillFormatter;
import chartview.LineChartView;

/**
 * Holds a target for one of several roles, told apart by kind: 12 keeps the raw output screen
 * for its loading job, 14 hears of new purchases for the billing holder, 15 runs a task once
 * billing is connected, 19 runs the launch coordinator, 26 fills the ping chart down to its left
 * axis minimum.
 */
public final class RunnableWrapper implements Runnable, PendingAction, PurchasesUpdatedListener, FillFormatter {
    public final int kind;
    public final Object target;

    public RunnableWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 15 || kind == 19) {
            ((Runnable) target).run();
        }
    }

    @Override
    public void perform() {
        run();
    }

    /**
     * A new "remove_ads" purchase is acknowledged once billing is ready.
     */
    @Override
    public void onPurchasesUpdated(List<h> purchases) {
        final h purchase = TaggedHolder.findRemoveAdsPurchase(purchases);
        if (purchase != null && !purchase.acknowledged) {
            ((TaggedHolder) target).runWhenReady(purchase);
        }
    }

    @Override
    public float getFillLinePosition(LineSeries dataSet, LineChartView chart) {
        return ((ChartEntries) target).chart.leftAxis.axisMinimum;
    }
}
