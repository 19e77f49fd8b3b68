/*
 * A zoomable image view driven entirely by its own Matrix. fitImage resets the matrix to centre
 * the whole image at fitScale. Pinch and double tap go through zoom, which clamps the scale
 * between fitScale and four times it, and a drag translates the matrix. Every change ends in
 * fixBounds, which centres the image on any axis where it is smaller than the view and removes
 * gaps on any axis where it is larger. canScrollHorizontally tells a parent pager whether the
 * image can still move in a given direction. Only the Context constructor exists, and it is the
 * one that sets up both detectors.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原。图片没有放大或已经拖到边上时，ViewPager可以左右翻页
 */
public class ScaleImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Matrix matrix = new Matrix();
	/**
	 * A scratch array that getScale reuses on every call.
	 */
	private float[] values = new float[9];
	// 图片刚好完整显示时的缩放比例
	private float fitScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				fixBounds();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above the fit scale, a double tap resets the image to fit; at the fit scale, it
				// doubles the scale around the tapped point.
				if (getScale() > fitScale) {
					fitImage();
				} else {
					zoom(2, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image gets a new fit scale and is centred again.
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fitImage returns early while the width is 0, so this call is the one that fits the image
		// on the first layout.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the touch, so both detectors receive the whole gesture.
		return true;
	}

	/**
	 * 图片比控件宽且这个方向还没到边时，图片自己拖动，ViewPager不翻页
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getImageRect();
		if (rect == null) {
			return false;
		}
		// The 1px tolerance keeps the image from claiming a scroll when it is only a rounding
		// error past the edge: with a view width of 1080, a right edge at 1080.4 returns false.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	/**
	 * 图片居中完整显示
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Skips the fit when there is no drawable, no layout yet, or no intrinsic size, which a
		// drawable reports as -1.
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Worked example: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54, so
		// the image is drawn at 1080×540 and moved down by (1920 − 540) / 2 = 690.
		fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float focusX, float focusY) {
		// Worked example: with fitScale 0.54, a current scale of 2.0 and a factor of 1.5, the
		// wanted scale of 3.0 is capped at 2.16, so the factor becomes 1.08.
		float scale = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, getScale() * factor));
		factor = scale / getScale();
		matrix.postScale(factor, factor, focusX, focusY);
		fixBounds();
	}

	/**
	 * 比控件小的方向居中，比控件大的方向不留空白
	 */
	private void fixBounds() {
		RectF rect = getImageRect();
		if (rect == null) {
			return;
		}
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			// Moves the image so its left edge sits at half the spare width.
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/**
	 * Reads only the X scale; every call to zoom and fitImage scales X and Y by the same amount,
	 * so this value stands for both.
	 */
	private float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Maps the image's intrinsic bounds through the matrix, giving where the image is drawn in
		// view coordinates.
		matrix.mapRect(rect);
		return rect;
	}
}
