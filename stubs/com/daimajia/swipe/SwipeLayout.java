package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import swipe.SwipeDirection;

/**
 * Stand-in for AndroidSwipeLayout's SwipeLayout. The last child is the surface; a horizontal drag
 * slides it aside over the view added for that direction, and on release it stays open when
 * dragged past half of that view, else it closes. w is the show mode, kept only; h the listeners.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public int w;
    public final List<SwipeListener> h = new ArrayList<>();
    private final Map<SwipeDirection, View> dragViews = new EnumMap<>(SwipeDirection.class);
    private final int touchSlop;
    private float downX;
    private float downOffset;
    private float offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(SwipeDirection direction, View view) {
        dragViews.put(direction, view);
        requestLayout();
    }

    public void open(SwipeDirection direction) {
        int width = dragViews.get(direction).getWidth();
        slide(direction == SwipeDirection.Right ? width : -width);
        for (SwipeListener listener : new ArrayList<>(h)) {
            listener.onOpen(this);
        }
    }

    public void close() {
        slide(0f);
        for (SwipeListener listener : new ArrayList<>(h)) {
            listener.onClose(this);
        }
    }

    private void slide(float to) {
        offset = to;
        // The surface jumps straight to the offset, while the library's SwipeLayout slides it
        // there with an animation by default.
        getChildAt(getChildCount() - 1).setTranslationX(to);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View end = dragViews.get(SwipeDirection.Left);
        if (end != null) {
            end.layout(getWidth() - end.getMeasuredWidth(), end.getTop(), getWidth(), end.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downOffset = offset;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is not clamped here, so the surface can move past the width of the view
                // beneath, unlike the library, which stops it at that width.
                slide(downOffset + event.getX() - downX);
                break;
            default:
                SwipeDirection direction = offset > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                View shown = dragViews.get(direction);
                if (shown != null && Math.abs(offset) > shown.getWidth() / 2f) {
                    open(direction);
                } else {
                    close();
                }
        }
        return true;
    }
}
