package com.garsaro.app.util;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchHelper {

	/**
	 * True when the event, in the view's own coordinates, lies inside the view's bounds.
	 */
	public static boolean isReleasedOver(View view, MotionEvent event) {
		return event.getX() >= 0 && event.getX() <= view.getWidth()
				&& event.getY() >= 0 && event.getY() <= view.getHeight();
	}
}
