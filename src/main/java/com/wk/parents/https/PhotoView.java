package com.wk.parents.https;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片（1 到 4 倍）
 */
public class PhotoView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector detector;
	private float scale = 1f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
				scale *= factor;
				if (scale == 1f) {
					setScaleType(ScaleType.FIT_CENTER);
					return true;
				}
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}
}
