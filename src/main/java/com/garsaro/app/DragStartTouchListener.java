package com.garsaro.app;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.MotionEvent;
import android.view.View;

class DragStartTouchListener implements View.OnTouchListener {
	final GameActivity activity;

	DragStartTouchListener(GameActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// dragging blocks a second drag until DropListener clears it when the drag ends.
		if (!activity.dragging) {
			view.bringToFront();
			activity.dragging = true;
			ClipData.Item item = new ClipData.Item((CharSequence)view.getTag());

			activity.draggedTileId = view.getId();
			activity.draggedTileTag = view.getTag().toString();

			String[] clipDescription = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
			ClipData dragData = new ClipData(view.getTag().toString(),clipDescription,item);
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

			// The original stays hidden during the drag; DropListener shows it again at the drop
			// point, or where it was when the drag ends without a drop.
			view.setVisibility(View.INVISIBLE);

			view.startDrag(dragData,myShadow,null,0);
		}
		return false;
	}
}
