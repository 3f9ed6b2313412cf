package com.selravan.kids.extra.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：显示当前项及上下各几项，上下拖动切换当前项；cyclic时首尾相接。
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private String label;
	private int textSize = 36;
	private int visibleItems = 5;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSizeAndItemCount(int textSize, int visibleItems) {
		this.textSize = textSize;
		this.visibleItems = visibleItems;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(textSize * 5, widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		int half = visibleItems / 2;
		float x = getWidth() / 2f;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				paint.setAlpha(i == 0 ? 255 : 100);
				canvas.drawText(i == 0 && label != null ? text + label : text, x,
						getHeight() / 2f + i * itemHeight() + textSize / 3f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((event.getY() - lastY) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem - steps);
				lastY += steps * itemHeight();
			}
			break;
		}
		return true;
	}
}
