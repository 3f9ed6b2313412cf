/*
 * Horizontal bar chart built from XML attributes: it creates the configured number of equal-width
 * ChartItem children, fills them through setChartValues and tracks a finger across them. The bar
 * under the finger is marked selected and reported to the registered ChartSelectionListener;
 * releasing or cancelling clears the selection and reports null with index -1. Bars with zero
 * progress are skipped by the hit test.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.selravan.kids.R;

public class ChartLayout extends LinearLayout {
	
	private static String resNamespace = "http://schemas.android.com/apk/res-auto";
	
	/**
	 * Resource ids read from XML; -1 for itemBackground or a description colour means the
	 * attribute was absent and the item's own value is left as is.
	 */
	private int itemBackground, progressBgNormal, progressBgLow, descColorNormal, descColorLow;
	
	private ChartSelectionListener touchListener;
	private ChartItem selectedItem;
	
	public ChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		float padding, descHeight;
		int chartItemCount;
		boolean secondProgress;
		
		// Count and line-bar flag come from the raw attribute set; with a count of 0 or less no
		// children are made and no styled attributes are read.
		chartItemCount = attrs.getAttributeIntValue(resNamespace, "chartItemCount", 0);
		secondProgress = attrs.getAttributeBooleanValue(resNamespace, "secondProgress", false);
		
		if (chartItemCount > 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout);
			padding = a.getDimension(R.styleable.ChartLayout_chartItemPadding, 20);
			descHeight = a.getDimension(R.styleable.ChartLayout_descHeight, 0);
			
			progressBgNormal = a.getResourceId(R.styleable.ChartLayout_progressBackground1, R.drawable.selravan_selector_chart_progress1);
			progressBgLow = a.getResourceId(R.styleable.ChartLayout_progressBackground2, R.drawable.selravan_selector_chart_progress1);
			itemBackground = a.getResourceId(R.styleable.ChartLayout_itemBg, -1);
			
			descColorNormal = a.getResourceId(R.styleable.ChartLayout_descColor1, -1);
			descColorLow = a.getResourceId(R.styleable.ChartLayout_descColor2, -1);
			
			setOrientation(HORIZONTAL);
			
			addItems(context, chartItemCount, padding, descHeight, secondProgress);
		}
		
		System.out.print("itemchout:" + chartItemCount);
	}
	
	private void addItems(Context context, int itemCount, float padding, float descHeight, boolean isLineBar) {
		// Width 0 with weight 1 splits the width evenly among all items, each filling the full
		// height.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1f);

		for (int i = 0; i < itemCount; ++i) {
			ChartItem item = new ChartItem(context, padding, descHeight, isLineBar);
			if (itemBackground != -1) {
				item.setBackgroundResource(itemBackground);
			}
			addView(item, layoutParams);
		}
	}
		
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Asks the third ancestor, and those above it, not to intercept this gesture; this
			// needs at least three ancestors. No break: DOWN also runs the hit test below.
			getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
			Rect bounds = new Rect();

			for (int i = 0; i < getChildCount(); ++i) {
				ChartItem item = (ChartItem) getChildAt(i);

				if (item.getProgress() != 0) {
					// Global visible rect and raw coordinates are both in screen space, so they
					// compare directly; the first matching bar wins and is reported again on every
					// move, even if already selected.
					item.getGlobalVisibleRect(bounds);
					if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
						if (selectedItem != null) {
							selectedItem.setSelected(false);
						}
						item.setSelected(true);
						selectedItem = item;
						if (touchListener != null) {
							touchListener.onChartItemTouched(item, i);
						}
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (selectedItem != null) {
				selectedItem.setSelected(false);
				selectedItem = null;
				if (touchListener != null) {
					touchListener.onChartItemTouched(null, -1);
				}
			}
			break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	public void setChartValues(int max, int threshold, int[] progresses, String[] descs) {
		// Only min(children, progresses.length) items are updated; extra items keep their old
		// values. Max is set before progress because setProgress clamps to it. Values below
		// threshold take the low background and colour; with threshold 0 only negative values do.
		int count = getChildCount() > progresses.length ? progresses.length : getChildCount();
		for (int i = 0; i < count; ++i) {
			ChartItem item = (ChartItem) getChildAt(i);
			item.setMax(max);
			item.setProgress(progresses[i]);
			
			if (progresses[i] < threshold) {
				item.setProgressBackground(progressBgLow);
				if (descColorLow != -1) {
					item.setDescColor(descColorLow);
				}
			} else {
				item.setProgressBackground(progressBgNormal);
				if (descColorNormal != -1) {
					item.setDescColor(descColorNormal);
				}
			}

			if (descs != null) {
				if (descs.length > i) {
					item.setDesc(descs[i]);
				}
			}
		}
	}
	
	public void setOnTouchChartItemListener(ChartSelectionListener listener) {
		touchListener = listener;
	}
}
