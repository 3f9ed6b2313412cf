package com.teldalia.kt.googlemaps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 盖在地图上的透明层：启用时用手指画出一个区域，抬起手指后交给监听器
 */
public class DrawAreaView extends View {

	/** 成为区域至少需要的点数 */
	private static final int MIN_POINTS = 3;

	public static class Position {
		public int x;
		public int y;

		public Position(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	private final ArrayList<Position> positions = new ArrayList<Position>();
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enable;
	private OnDrawAreaListener listener;

	public DrawAreaView(Context context) {
		this(context, null);
	}

	public DrawAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setOnDrawAreaListener(OnDrawAreaListener listener) {
		this.listener = listener;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void clear() {
		positions.clear();
		path.reset();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clear();
			positions.add(new Position(x, y));
			path.moveTo(x, y);
			if (listener != null) {
				listener.onDrawStart();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			positions.add(new Position(x, y));
			path.lineTo(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			positions.add(new Position(x, y));
			path.close();
			invalidate();
			if (listener != null) {
				if (positions.size() < MIN_POINTS) {
					listener.onDrawCancel();
				} else {
					listener.onDrawEnd(new ArrayList<Position>(positions));
				}
			}
			break;
		}
		return true;
	}
}
