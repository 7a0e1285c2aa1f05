/*
 * Callbacks the draggable expandable list uses to swap groups, report the dragged position and
 * count groups.
 */
package com.brateria.icomm.common.widget.listview.dargelv;

public interface DragExpandableAdapter {
	
	public void onItemSwap(int draggedPos, int destPos);
	
	public void onDragPosition(int pos);
	
	public int getGroupCount();

}
