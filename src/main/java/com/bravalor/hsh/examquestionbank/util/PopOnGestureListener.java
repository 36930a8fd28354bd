/*
 * Dismisses a PopupWindow when a GestureDetector fed with this listener reports a downward fling.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;

/**
 * Closes the popup when it is flung downwards.
 */
public class PopOnGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final PopupWindow popupWindow;

	public PopOnGestureListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event lets the detector go on to report the later fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts only if it moves more than 50 pixels down and is more vertical than
		// horizontal; e1 may be null.
		if (e1 != null && e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > Math.abs(velocityX)) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
