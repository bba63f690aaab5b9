/*
 * Turns touch events into an image matrix: one finger moves the image, two fingers scale it around
 * their midpoint. Each gesture copies the matrix when it starts, and every move rebuilds the
 * matrix from that copy. Motion is therefore measured from the gesture's start point and does not
 * add up over moves.
 */
package com.quarara.android.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that one finger drags and two fingers pinch to zoom, through the image matrix.
 */
public class TouchImageView extends ImageView {
	/**
	 * mode records which gesture the next ACTION_MOVE continues.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	/**
	 * The copy of matrix taken when a gesture starts; moves apply their total offset or scale to
	 * it.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the zoom began; the zoom scale is the current spacing divided by this.
	 */
	private float oldDist = 1f;

	public TouchImageView(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A spacing of 10 px or less is ignored, which keeps the divisor away from zero; the
			// mode stays as it was.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture. The remaining finger does not move the image again
		// until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				// For example, fingers 100 px apart at the start and 150 px apart now give a scale
				// of 1.5 about the saved midpoint.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			setImageMatrix(matrix);
			break;
		}
		// Every event is consumed, so the view keeps receiving the rest of each gesture.
		return true;
	}

	private float spacing(MotionEvent event) {
		// Fewer than two pointers gives 0, which fails the 10 px check.
		if (event.getPointerCount() < 2)
			return 0f;
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
