/*
 * Bottom sheet over a map. Its content is shifted by scrolling the layout to the negative of the
 * sheet's top edge, so a larger top shows less of the sheet. Callers set the offsets and
 * listeners, then place the sheet with setToOpen or scrollToExit. moveTo is the only place that
 * writes currentStatus, and it fires both the finished and the move callbacks. onTouchEvent reads
 * currentStatus, so one of those calls comes before any drag. For touches, dispatchTouchEvent
 * drops presses above the sheet, onInterceptTouchEvent decides when a vertical drag belongs to the
 * sheet rather than the list, and onTouchEvent follows the finger and then snaps to a neighbouring
 * status.
 */
package com.galsatix.zjtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * @Description 地图上可拖动的底部列表：内容顶部停在三个位置之一，
 * CLOSED（minOffset，完全展开）、OPENED（maxOffset，半屏）、EXIT（只露出 exitOffset）。
 * 拖动超过 scrollLength 就移到相邻位置，位置变化时通知 OnMoveActionListener；第一次定位不通知。
 */
public class ScrollLayout extends FrameLayout {

    /**
     * Order matters. Tops grow from CLOSED to EXIT, onTouchEvent steps through statuses by
     * ordinal, and moveTo maps each status to the OnMoveType with the same ordinal.
     */
    public enum Status {
        CLOSED, OPENED, EXIT
    }

    /**
     * Must keep the same order as Status, because the constant is picked by Status ordinal; for
     * example, EXIT gives ON_MOVE_TO_EXIT.
     */
    public enum OnMoveType {
        ON_MOVE_TO_CLOSE, ON_MOVE_TO_OPEN, ON_MOVE_TO_EXIT
    }

    /**
     * Minimum finger travel, in pixels, for a release to move one status; shorter drags snap back
     * to the current status.
     */
    private int scrollLength;
    /**
     * Sheet top for CLOSED, and the highest point a drag can reach.
     */
    private int minOffset;
    /**
     * Sheet top for OPENED, and the lowest value the EXIT top can take.
     */
    private int maxOffset;
    /**
     * Height of sheet left visible in EXIT; it is subtracted from the layout height.
     */
    private int exitOffset;
    /**
     * When false, releases stop at OPENED and scrollToExit opens the sheet instead, although a
     * drag can still pass below OPENED.
     */
    private boolean isSupportExit;
    /**
     * Null until the first moveTo; moveTo relies on this null to skip OnMove on the first
     * placement.
     */
    private Status currentStatus;
    private ListView mListView;
    private OnScrollChangedListener onScrollChangedListener;
    private OnMoveActionListener onMoveActionListener;
    /**
     * Distance a finger may wander before the motion counts as a drag.
     */
    private final int touchSlop;
    /**
     * Finger y at ACTION_DOWN; every later move is measured from it, which keeps the sheet from
     * drifting away from the finger.
     */
    private float downY;
    /**
     * Sheet top at ACTION_DOWN, taken as the negative of the scroll offset.
     */
    private int downTop;
    private boolean isDragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollLength(int scrollLength) {
        this.scrollLength = scrollLength;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
    }

    public void setmListView(ListView listView) {
        mListView = listView;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public void setOnMoveActionListener(OnMoveActionListener listener) {
        onMoveActionListener = listener;
    }

    public void setToOpen() {
        moveTo(Status.OPENED);
    }

    public void scrollToExit() {
        moveTo(isSupportExit ? Status.EXIT : Status.OPENED);
    }

    /**
     * Converts a status to a sheet top. EXIT is clamped to at least maxOffset so it never sits
     * above OPENED; for example, height 1000, exitOffset 200 and maxOffset 900 give max(800, 900)
     * = 900.
     */
    private int topOf(Status status) {
        switch (status) {
            case CLOSED:
                return minOffset;
            case EXIT:
                return Math.max(getHeight() - exitOffset, maxOffset);
            default:
                return maxOffset;
        }
    }

    /**
     * Jumps to the new top without animation. onScrollFinished fires on every call, even when the
     * status is unchanged, while OnMove fires only when a non-null status changes.
     */
    private void moveTo(Status status) {
        Status previous = currentStatus;
        currentStatus = status;
        // A negative scroll Y draws the children lower, so scrolling to -top puts the sheet's top
        // edge at top pixels.
        scrollTo(0, -topOf(status));
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(status);
        }
        if (previous != null && previous != status && onMoveActionListener != null) {
            onMoveActionListener.OnMove(OnMoveType.values()[status.ordinal()].name());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the top after every layout, because the EXIT top depends on getHeight and
        // would go stale after a size change.
        if (currentStatus != null) {
            scrollTo(0, -topOf(currentStatus));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches above the list's top belong to the map underneath.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < -getScrollY()) {
            // When a view returns false for ACTION_DOWN, its parent sends it none of the rest of
            // that gesture, so the whole gesture goes to the map.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, later events of the gesture go to onTouchEvent instead of the
        // children; ACTION_DOWN resets the decision.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTop = -getScrollY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // When the sheet is fully up (CLOSED), the list keeps upward swipes, and keeps
                // downward ones while it is not at its first row. For example, dy +30 with the
                // list at its top drags the sheet.
                boolean listScrolls = currentStatus == Status.CLOSED && mListView != null
                        && (dy < 0 || mListView.canScrollVertically(-1));
                // Re-checked on every move until it turns true, so a slow start can still become a
                // sheet drag.
                isDragging = Math.abs(dy) > touchSlop && !listScrolls;
                break;
            default:
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured from the ACTION_DOWN recorded in onInterceptTouchEvent, which must have seen
        // this gesture's down event.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamps the finger's top between the CLOSED and EXIT tops; for example, downTop
                // 600, dy 150, minOffset 100 and EXIT 900 give 750.
                int top = Math.max(minOffset, Math.min(topOf(Status.EXIT), (int) (downTop + dy)));
                scrollTo(0, -top);
                if (onScrollChangedListener != null) {
                    // Progress runs from 0 at CLOSED to 1 at EXIT; with the numbers above, (750 -
                    // 100) / (900 - 100) = 0.8125.
                    onScrollChangedListener.onScrollProgressChanged((float) (top - minOffset) / (topOf(Status.EXIT) - minOffset));
                    onScrollChangedListener.onChildScroll(top);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release moves at most one status: travel shorter than scrollLength stays put,
                // a downward drag steps toward EXIT and an upward drag steps toward CLOSED.
                int step = Math.abs(dy) < scrollLength ? 0 : (dy > 0 ? 1 : -1);
                // Clamped to 0..2, or 0..1 without exit; for example, OPENED (1) dragged down past
                // scrollLength with exit off gives min(1, 2) = 1 and stays OPENED.
                int target = Math.max(0, Math.min(isSupportExit ? 2 : 1, currentStatus.ordinal() + step));
                moveTo(Status.values()[target]);
                isDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * The first and third methods fire on every drag move; onScrollFinished fires from moveTo
     * after each placement.
     */
    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    /**
     * Receives the OnMoveType constant's name as a string, such as ON_MOVE_TO_OPEN.
     */
    public interface OnMoveActionListener {
        void OnMove(String onMoveType);
    }
}
