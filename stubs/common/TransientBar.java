package common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.history.PingDao;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

import java.util.List;

/**
 * Stand-in for material's BaseTransientBottomBar with the members the history list reads: the bar
 * at the bottom of its parent, its duration, its callbacks and the queue's handle on it. It comes
 * and goes without sliding; the queue (PingDao.getInstance()) decides when.
 */
public class TransientBar {
    public final Context context;
    public final ViewGroup targetParent;
    public final FrameLayout view;
    public final ContentViewCallback contentViewCallback;
    public final AccessibilityManager accessibilityManager;
    public final SnackbarCallback managerCallback = new SnackbarCallback(this);
    public int duration;
    public List callbacks;

    public TransientBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.context = context;
        this.targetParent = parent;
        this.contentViewCallback = contentViewCallback;
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.view = new FrameLayout(context);
        view.setBackgroundColor(0xFF323232);
        view.addView(content);
    }

    public void showView() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        targetParent.addView(view, params);
        contentViewCallback.animateContentIn(0, 180);
        PingDao.getInstance().onShown(managerCallback);
        if (callbacks != null) {
            // Callbacks are called in added order here; material's bar walks them from last to
            // first, on show and on dismiss, so one may remove itself while called.
            for (Object callback : callbacks) {
                ((BaseTransientBottomBar.BaseCallback) callback).onShown(this);
            }
        }
    }

    public void hideView(int event) {
        PingDao.getInstance().onDismissed(managerCallback);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((BaseTransientBottomBar.BaseCallback) callback).onDismissed(this, event);
            }
        }
        targetParent.removeView(view);
    }

    public void dispatchDismiss(int event) {
        PingDao.getInstance().dismiss(managerCallback, event);
    }
}
