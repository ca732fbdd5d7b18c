/*
 * Forwards every touch to its DragController so that a started drag can take the gesture from the
 * children. It allows every drag, and on a drop it repositions the child at the given corner.
 * setDragController must therefore be called before any touch arrives.
 */
package com.quarorio.rongtuli.dragndrop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarorio.rongtuli.dragndrop.DragController;

/**
 * The editor's layer of texts: the source of their drags and the target of their drops. While a
 * drag runs, its touch events go to the DragController.
 */
public class DragLayer extends MyAbsoluteLayout implements DragSource {
    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean allowDrag() {
        return true;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragController.onTouchEvent(ev);
    }

    /**
     * Leaves the dropped view with its left top corner at x, y.
     */
    public void onDrop(View dragView, int x, int y) {
        // The new params keep the child's width and height and replace x and y; updateViewLayout
        // then lays the child out again.
        updateViewLayout(dragView, new LayoutParams(dragView.getLayoutParams().width, dragView.getLayoutParams().height, x, y));
    }
}
