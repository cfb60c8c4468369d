/*
 * Shows ping history records as swipeable rows in a RecyclerView and, after a deletion, shows an
 * undo snackbar. onCreateViewHolder looks up each row view once, and onBindViewHolder fills it
 * from the RoomHistory at that position and records bound entries in boundHistories.
 * showUndoSnackbar builds the bar by hand and stores it in the snackbar field. It registers an
 * AdapterHolder that clears that field when the same bar is dismissed, then queues the bar through
 * the shared PingDao under its lock.
 */
package history;

import common.Snackbar;
import common.SnackbarCallback;
import common.SnackbarRecord;
import common.TransientBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.colorproperty.FontHolder;
import app.history.PingDao;
import app.ping2.PingPresenter;
import app.ping2.ServiceBinding;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.snackbar.SnackbarContentLayout;

import callbacks.UndoCallback;

import swipe.SwipeDirection;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.melmemex.ping.database.model.RoomHistory;
import ru.melmemex.ping.R;

public final class HistoryAdapter extends RecyclerView.Adapter {

    public final ServiceBinding viewModel;
    /**
     * The caller's list is stored as passed in, not copied, so any change to it must be followed
     * by the matching RecyclerView notify call.
     */
    public final List histories;
    public final Activity activity;
    /**
     * Written by showUndoSnackbar and cleared by AdapterHolder.onDismissed only while it still
     * refers to the dismissed bar, so a newer bar is kept.
     */
    public volatile Snackbar snackbar;
    public final CopyOnWriteArrayList boundHistories;
    public SwipeLayout swipeLayout;
    public RoomHistory deletedHistory;
    public int deletedPosition;
    public PingPresenter presenter;

    public HistoryAdapter(ArrayList historyList, FragmentActivity activity, ServiceBinding viewModel) {
        this.boundHistories = new CopyOnWriteArrayList();
        this.histories = historyList;
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return this.histories.size();
    }

    /**
     * Requires the activity to contain R.id.bottom_nav, since that view is dereferenced at once,
     * and throws IllegalArgumentException if no CoordinatorLayout or FrameLayout lies between it
     * and the root.
     */
    public void showUndoSnackbar() {
        View anchorView = this.activity.findViewById(R.id.bottom_nav);
        int[] styleAttrs = Snackbar.STYLE_ATTRS;
        CharSequence message = anchorView.getResources().getText(R.string.history_deleted);

        // Walk up to the nearest CoordinatorLayout or content frame to host the snackbar
        ViewGroup parentGroup = null;
        View view = anchorView;
        // A CoordinatorLayout, or a FrameLayout with id android.R.id.content, ends the walk. Any
        // other FrameLayout is remembered but replaced by later ones, so the topmost one wins.
        // Example: nav, FrameLayout A, LinearLayout, FrameLayout B, root picks B.
        do {
            if (view instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                parentGroup = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        } while (view != null);
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // Snackbar creation
        Context context = parentGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray array = context.obtainStyledAttributes(Snackbar.STYLE_ATTRS);
        // Both ids are read before recycle, which the TypedArray requires.
        int firstStyleRes = array.getResourceId(0, -1);
        int secondStyleRes = array.getResourceId(1, -1);
        array.recycle();
        // The mtrl layout is used only when neither attribute returned -1; otherwise the design
        // layout is inflated.
        SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(
                firstStyleRes != -1 && secondStyleRes != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parentGroup, false);
        Snackbar created = new Snackbar(context, parentGroup, layout, layout);
        ((SnackbarContentLayout) created.view.getChildAt(0)).getMessageView().setText(message);
        // With duration 0, the duration != -2 check below always passes, so the accessibility
        // branch decides the final value.
        created.duration = 0;
        this.snackbar = created;

        Snackbar mSnackbar = this.snackbar;
        UndoCallback callback = new UndoCallback(8, this);
        CharSequence undoText = mSnackbar.context.getText(R.string.undo);
        
        // Action button setup
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) mSnackbar.view.getChildAt(0);
        Button actionButton = contentLayout.getActionView();
        
        // An empty or null undo text hides the button, clears its listener and leaves hasAction
        // false, which also drops the controls flag and the touch-exploration case below.
        if (!TextUtils.isEmpty(undoText)) {
            mSnackbar.hasAction = true;
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(undoText);
            actionButton.setOnClickListener(new ActionClickListener(mSnackbar, 2, callback));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
            mSnackbar.hasAction = false;
        }
        
        // Registering callback
        TransientBar transientBar = this.snackbar;
        // The callbacks list is created lazily, so this first registration may allocate it.
        AdapterHolder adapterHolder = new AdapterHolder(this);
        if (transientBar.callbacks == null) {
            transientBar.callbacks = new ArrayList();
        }
        transientBar.callbacks.add(adapterHolder);
        
        // Snackbar duration logic
        mSnackbar = this.snackbar;
        int duration = mSnackbar.duration;
        if (duration != -2) {
            int sdkInt = Build.VERSION.SDK_INT;
            AccessibilityManager accessibilityManager = mSnackbar.accessibilityManager;
            // From Android Q, the recommended timeout for an original 0 replaces the duration; the
            // flags cover icons and text, plus controls when there is an action.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                int flags = AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT;
                if (mSnackbar.hasAction) {
                    flags |= AccessibilityManager.FLAG_CONTENT_CONTROLS;
                }
                duration = accessibilityManager.getRecommendedTimeoutMillis(0, flags);
            } else if (mSnackbar.hasAction && accessibilityManager.isTouchExplorationEnabled()) {
                duration = -2;
            }
        }
        
        // Queueing the snackbar
        SnackbarCallback snackbarCallback = mSnackbar.managerCallback;
        PingDao pingDao = PingDao.getInstance();
        synchronized (pingDao.lock) {
            // Case 1: Snackbar is currently showing
            if (pingDao.isCurrent(snackbarCallback)) {
                SnackbarRecord currentRecord = (SnackbarRecord) pingDao.current;
                currentRecord.duration = duration;
                
                Handler handler = (Handler) pingDao.handler;
                // Pending messages for this record are removed first, so only the newly scheduled
                // one stays pending.
                handler.removeCallbacksAndMessages(currentRecord);
                pingDao.scheduleTimeout((SnackbarRecord) pingDao.current);
            } else {
                // Case 2: Already queued as the next one
                SnackbarRecord nextRecord = (SnackbarRecord) pingDao.next;
                // The callback is matched by identity, so a next record for a different bar is
                // replaced by a new one.
                if (nextRecord != null && snackbarCallback != null && nextRecord.callback.get() == snackbarCallback) {
                    ((SnackbarRecord) pingDao.next).duration = duration;
                } 
                // Case 3: Create a new record
                else {
                    pingDao.next = new SnackbarRecord(duration, snackbarCallback);
                }
                
                // Case 4: Show the next one unless the current one is being dismissed
                SnackbarRecord currentRecord = (SnackbarRecord) pingDao.current;
                // If there is no current record or cancel returns false, current is cleared and
                // the next record is shown at once; if cancel returns true, showNext is not called
                // here.
                if (currentRecord == null || !pingDao.cancel(currentRecord, 4)) {
                    pingDao.current = null;
                    pingDao.showNext();
                }
            } 
        } 
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder historyVH = (HistoryViewHolder) viewHolder;
        RoomHistory roomHistory = (RoomHistory) this.histories.get(i);
        try {
            int boundIndex = 0;
            CopyOnWriteArrayList copyOnWriteArrayList = this.boundHistories;
            while (true) {
                if (boundIndex < copyOnWriteArrayList.size()) {
                    if (copyOnWriteArrayList.get(boundIndex) == roomHistory) {
                        break;
                    }
                    boundIndex++;
                } else {
                    boundIndex = -1;
                    break;
                }
            }
            if (boundIndex == -1) {
                // An unseen history is appended when the list is shorter than the position and is
                // otherwise inserted at the position. Example: with 3 entries and i = 5 it goes to
                // index 3; with 5 entries and i = 3 it goes to index 3 and shifts the rest.
                if (copyOnWriteArrayList.size() < i) {
                    copyOnWriteArrayList.add(roomHistory);
                } else {
                    copyOnWriteArrayList.add(i, roomHistory);
                }
            }
            // The listener is reset to null when there is no presenter, so a recycled holder keeps
            // no stale click handler.
            if (this.presenter != null) {
                historyVH.container.setOnClickListener(new HistoryClickListener(this, roomHistory, historyVH));
            } else {
                historyVH.container.setOnClickListener(null);
            }
            historyVH.hostText.setText(roomHistory.getHost());
            historyVH.dateText.setText(roomHistory.getStartedDate() + " " + roomHistory.getStartedTime());
            boolean success = roomHistory.getSuccess();
            TextView latency = historyVH.latencyText;
            TextView info = historyVH.infoText;
            // INVISIBLE rather than GONE keeps the row height the same for failed pings.
            if (!success) {
                historyVH.ipText.setVisibility(View.INVISIBLE);
                info.setText(roomHistory.getAdditionalInfo());
                latency.setVisibility(View.INVISIBLE);
            } else {
                historyVH.ipText.setVisibility(View.VISIBLE);
                historyVH.ipText.setText(roomHistory.getIp());
                double avgAnswerTime = roomHistory.getAvgAnswerTime();
                Activity activity = this.activity;
                // Only an exact 0.0 average shows N/A; 12.5 yields the avg label, ": 12.5 " and
                // the ms label.
                if (avgAnswerTime != 0.0d) {
                    info.setText(activity.getString(R.string.history_avg_time) + ": " + roomHistory.getAvgAnswerTime() + " " + activity.getString(R.string.history_ms));
                } else {
                    info.setText(activity.getString(R.string.history_avg_time) + ": N/A");
                }
                latency.setVisibility(View.VISIBLE);
                // The percent sign is appended before formatting, so a lostPercent of 25 fills the
                // format argument with "25%".
                latency.setText(activity.getString(R.string.history_loss_format, roomHistory.getLostPercent() + "%"));
            }
            // Both swipe action layouts are rebound on every bind with this row's history, told
            // apart by the second argument, so a recycled row never acts on a previous history.
            historyVH.firstActionLayout.setOnClickListener(new ActionClickListener(this, 0, roomHistory));
            historyVH.secondActionLayout.setOnClickListener(new ActionClickListener(this, 1, roomHistory));
        } catch (Exception e) {
            if (roomHistory != null) {
                Log.e("HA", roomHistory.toString());
            } else {
                AppMetrica.reportError("Null history", e);
            }
            throw e;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each child view is looked up once here and kept in the holder, so binding only sets
        // values; the five text views share FontHolder.typeface.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item, viewGroup, false);
        HistoryViewHolder historyViewHolder = new HistoryViewHolder(inflate);
        SwipeLayout swipeLayout2 = (SwipeLayout) inflate.findViewById(R.id.swipe_layout);
        historyViewHolder.firstActionLayout = (LinearLayout) inflate.findViewById(R.id.history_first_action);
        historyViewHolder.secondActionLayout = (LinearLayout) inflate.findViewById(R.id.history_second_action);
        historyViewHolder.container = (LinearLayout) inflate.findViewById(R.id.history_row);
        TextView textView = (TextView) inflate.findViewById(R.id.history_host);
        historyViewHolder.hostText = textView;
        TextView textView2 = (TextView) inflate.findViewById(R.id.history_ip);
        historyViewHolder.ipText = textView2;
        TextView textView3 = (TextView) inflate.findViewById(R.id.history_avg);
        historyViewHolder.infoText = textView3;
        TextView textView4 = (TextView) inflate.findViewById(R.id.history_loss);
        historyViewHolder.latencyText = textView4;
        TextView textView5 = (TextView) inflate.findViewById(R.id.history_date);
        historyViewHolder.dateText = textView5;
        Typeface create = FontHolder.typeface;
        textView.setTypeface(create);
        textView2.setTypeface(create);
        textView3.setTypeface(create);
        textView4.setTypeface(create);
        textView5.setTypeface(create);
        swipeLayout2.w = 2;
        swipeLayout2.requestLayout();
        swipeLayout2.a(SwipeDirection.Right, historyViewHolder.firstActionLayout);
        swipeLayout2.a(SwipeDirection.Left, historyViewHolder.secondActionLayout);
        SwipeListener swipeListener = new SwipeListener(this);
        swipeLayout2.h.add(swipeListener);
        return historyViewHolder;
    }
}
