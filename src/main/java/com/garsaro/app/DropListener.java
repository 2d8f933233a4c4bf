package com.garsaro.app;

import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class DropListener implements View.OnDragListener {
	final GameActivity activity;
	
	DropListener(GameActivity act) {
		activity = act;
	}
	
	@Override
	public boolean onDrag(View target, DragEvent event) {
		int x_cord = 0;
		int y_cord = 0;

		// draggedTileId holds the id of the view being dragged, set when the drag starts.
		ImageView image = (ImageView)target.findViewById(activity.draggedTileId);
		int image_height = image.getHeight();
		int image_width = image.getWidth();

		switch (event.getAction()) {
		case DragEvent.ACTION_DROP:
			x_cord = (int) event.getX();
			y_cord = (int) event.getY();
			FrameLayout.LayoutParams layoutParams 
			= new FrameLayout.LayoutParams(image_width, image_height);
			// Centres the image on the drop point; a 100 by 60 image dropped at (300, 200) gets
			// left 250, top 170.
			layoutParams.setMargins(x_cord - image_width/2, y_cord - image_height/2, 
					x_cord + image_width/2, y_cord + image_height/2);
			image.setLayoutParams(layoutParams);
			image.setVisibility(View.VISIBLE);
			// Only the left and top margins are saved, keyed by view id.
			activity.gameState.dragPositions.put(activity.draggedTileId, new Integer[] { layoutParams.leftMargin, layoutParams.topMargin });
			// enable touching again
			activity.dragging = false;
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			// A tile released off the board gets no drop: it shows again where it was.
			image.setVisibility(View.VISIBLE);
			activity.dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
