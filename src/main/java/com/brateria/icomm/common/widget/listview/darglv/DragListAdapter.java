/*
 * Callbacks the draggable list uses to swap items and report the dragged position.
 */
package com.brateria.icomm.common.widget.listview.darglv;

public interface DragListAdapter {

	public void onItemSwap(int draggedPos, int destPos);

	public void onDragPosition(int pos);

}
