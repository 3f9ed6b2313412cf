package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 取景框：框外半透明遮罩，框内画出解码时找到的特征点
 */
public final class ViewfinderView extends View implements ResultPointCallback {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		synchronized (points) {
			points.add(point);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		paint.setColor(0xc0ffbd21);
		synchronized (points) {
			for (ResultPoint point : points) {
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
			}
			points.clear();
		}
	}
}
