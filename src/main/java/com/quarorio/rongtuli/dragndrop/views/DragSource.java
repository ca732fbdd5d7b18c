/*
 * Contract for a draggable view: receives a DragController, permits drags, hears drop target and
 * success.
 */
package com.quarorio.rongtuli.dragndrop.views;

import android.view.View;

import com.quarorio.rongtuli.dragndrop.DragController;

public interface DragSource {

	public void setDragController(DragController dragger);
	public void onDropCompleted (View target, boolean success);
	public boolean allowDrag();
}
