package com.sydevo.xinhua.utils.photoview.gestures;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a gesture event has
 * occurred.
 */
public interface GestureDetector {

	/**
	 * Analyzes the given motion event and if applicable triggers the
	 * appropriate callbacks on the {@link OnGestureListener} supplied.
	 * 
	 * @param ev
	 *            The current motion event.
	 * @return true if the {@link OnGestureListener} consumed the event, else
	 *         false.
	 */
	public abstract boolean onTouchEvent(MotionEvent ev);

	/**
	 * Return true if the event is currently being scaled, otherwise false
	 * 
	 * @return true if the event is currently being scaled, otherwise false
	 */
	public abstract boolean isScaling();

	/**
	 * Set a {@link OnGestureListener} to listen for any view gestures.
	 */
	public abstract void setOnGestureListener(OnGestureListener listener);

}
