/*
 * Tracks one drag at a time through the mDragging flag. onInterceptTouchEvent records every down
 * point, and startDrag, called after such a down, turns it into a touch offset inside the view.
 * onTouchEvent then moves the view by rewriting its LayoutParams. On lift, drop converts the
 * finger to screen coordinates and gives the view to the first registered DragLayer containing
 * that point, or else puts it back at its start position; either way it then notifies the source.
 */
package com.quarorio.rongtuli.dragndrop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.quarorio.rongtuli.dragndrop.views.DragLayer;
import com.quarorio.rongtuli.dragndrop.views.DragSource;
import com.quarorio.rongtuli.dragndrop.views.MyAbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a view of a MyAbsoluteLayout with the finger, from the down event that started the drag,
 * and drops it on the drop target under the finger when it lifts. The touch events come from the
 * dragged view's parent, in its coordinates.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;

    /**
     * Checked in the order added; the first one containing the lift point wins.
     */
    private final List<DragLayer> mDropTargets = new ArrayList<>();
    private DragSource mDragSource;
    private View mDragView;
    private boolean mDragging;
    private float mMotionDownX, mMotionDownY;
    /** Where the finger is inside the dragged view. */
    private int mTouchOffsetX, mTouchOffsetY;
    /**
     * The position before the drag, restored when no target takes the drop or the drag is
     * cancelled.
     */
    private int mStartX, mStartY;

    public DragController(Context context) {
    }

    public void addDropTarget(DragLayer target) {
        mDropTargets.add(target);
    }

    /**
     * Starts dragging v, a child of a MyAbsoluteLayout, from the last down event; dragInfo is the
     * view that a drop moves.
     */
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        if (!source.allowDrag()) {
            return;
        }
        mDragSource = source;
        mDragView = (View) dragInfo;
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mDragView.getLayoutParams();
        mStartX = lp.x;
        mStartY = lp.y;
        // Example: a down at (150, 80) on a view at (100, 60) gives an offset of (50, 20). A later
        // move to (200, 120) then places the view at (150, 100), so the finger keeps its grip
        // point.
        mTouchOffsetX = (int) mMotionDownX - lp.x;
        mTouchOffsetY = (int) mMotionDownY - lp.y;
        mDragging = true;
    }

    /**
     * Sees every event before the views under the finger: true takes over the events of a
     * running drag.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = ev.getX();
                mMotionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A drag started after the last intercepted event can end here before onTouchEvent
                // has seen anything, so the drop happens here too.
                if (mDragging) {
                    drop(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // Once startDrag has set the flag, the rest of the gesture goes to onTouchEvent instead of
        // to the children.
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) ev.getX() - mTouchOffsetX, (int) ev.getY() - mTouchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                drop(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mDragView.getLayoutParams();
        lp.x = x;
        lp.y = y;
        // Changing the fields alone doesn't move the view; requestLayout makes MyAbsoluteLayout
        // measure and place it again.
        mDragView.requestLayout();
    }

    /**
     * Hands the view to the drop target under the finger, if any, and tells the source.
     */
    private void drop(MotionEvent ev) {
        int[] parent = new int[2];
        ((View) mDragView.getParent()).getLocationOnScreen(parent);
        int screenX = parent[0] + (int) ev.getX();
        int screenY = parent[1] + (int) ev.getY();
        DragLayer dropTarget = null;
        for (DragLayer target : mDropTargets) {
            int[] origin = new int[2];
            target.getLocationOnScreen(origin);
            int x = screenX - origin[0], y = screenY - origin[1];
            if (x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight()) {
                dropTarget = target;
                // Subtracting the offset turns the finger point into the view's left top corner in
                // the target's coordinates.
                target.onDrop(mDragView, x - mTouchOffsetX, y - mTouchOffsetY);
                break;
            }
        }
        if (dropTarget == null) {
            moveTo(mStartX, mStartY);
        }
        // A drop always ends the drag, with or without a target.
        mDragging = false;
        mDragSource.onDropCompleted(dropTarget, dropTarget != null);
    }

    private void cancelDrag() {
        if (mDragging) {
            moveTo(mStartX, mStartY);
            mDragging = false;
        }
    }
}
