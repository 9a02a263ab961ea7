package com.sydevo.xinhua.utils.photoview.gestures;

/**
 * Listener for callbacks from the view's {@link GestureDetector}, such as
 * drag, scale and fling.
 */
public interface OnGestureListener {

	/**
	 * Receives the x and y movement reported by the GestureDetector.
	 */
	public abstract void onDrag(float dx, float dy);

	public abstract void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public abstract void onScale(float scaleFactor, float focusX, float focusY);

}
