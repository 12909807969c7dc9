/*
 * Begins a drag on long-press. It records the origin and drop positions on the DragGridView and
 * hides the pressed item behind a captured bitmap. It also keeps the touch offset inside that item
 * and builds one cell rectangle per adapter item.
 */
package com.support.framework;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGridView gridView;
	
	DragLongClickListener(DragGridView gridView){
		this.gridView = gridView;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		DragGridView.startDragging(gridView);
		gridView.originPosition = position;
		gridView.dropPosition = position;
		gridView.dragView = view;
		gridView.dragView.setVisibility(View.INVISIBLE);
		gridView.dragBitmap = DragGridView.captureBitmap(view);
		
		// Cells are assumed equal-sized and packed from the left edge: a 720-wide grid of 240-wide
		// items has 3 columns, so position 4 sits at column 1, row 1.
		int columnSize = gridView.getWidth() / view.getWidth();
		int col = position % columnSize;
		int row = position / columnSize;
		int left = col * view.getWidth();
		int top = row * view.getHeight();
		gridView.offsetX = gridView.touchX - left;
		gridView.offsetY = gridView.touchY - top;
	

		int childCount = gridView.getAdapter().getCount();
		gridView.itemRects = new Rect[childCount];

		for (int i = 0; i < childCount; i++) {
			int left1 = (i%columnSize * view.getWidth());
			int top1 = (i/columnSize * view.getHeight());
			gridView.itemRects[i] = new Rect(left1,top1, left1+view.getWidth(), top1+view.getHeight());
        }
		
		if(gridView.swapTask != null){
			DragListener func=gridView.swapTask;
		}
		return false;
	}
}
