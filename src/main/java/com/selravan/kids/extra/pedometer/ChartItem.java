/*
 * One bar of a bar chart: a vertical layout with an optional one-line label above a bar whose
 * pixel height setProgress derives from progress and max. In line-bar mode the bar is a wrapper
 * with a fill view at its bottom. setMax must come before setProgress, since progress is clamped
 * to the current max.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;

public class ChartItem extends LinearLayout {
	
	private float descHeight;
	
	private int progressValue;
	private int maxValue;
	
	private TextView descView;
	private View barView;
	private View fillView;
	
	public ChartItem(Context context, float padding, float descHeight, boolean isLineBar) {
		super(context);
		
		LayoutParams layoutParams;
		
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		setFocusable(true);
		setClickable(true);
		
		this.descHeight = descHeight;
		// The label exists only when descHeight is positive; otherwise setDesc and setDescColor do
		// nothing, and setProgress still subtracts descHeight from the height.
		if (this.descHeight > 0) {
			descView = new TextView(context);
			descView.setTextSize(10);
			descView.setGravity(Gravity.CENTER_HORIZONTAL);
			descView.setMaxLines(1);
			this.addView(descView, new LayoutParams(LayoutParams.FILL_PARENT, (int) this.descHeight));
		}
			
		if (isLineBar) {
			LinearLayout wrapLayout = new LinearLayout(context);
			wrapLayout.setOrientation(VERTICAL);
			wrapLayout.setGravity(Gravity.BOTTOM);
			
			fillView = new View(context);
			fillView.setBackgroundResource(R.drawable.selravan_selector_chart_progress3);
			layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			wrapLayout.addView(fillView, layoutParams);
			
			// In this mode setProgressBackground styles the wrapper, while the fill keeps its own
			// drawable.
			barView = wrapLayout;
		} else {
			barView = new View(context);
		}
		
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Half the padding on each side leaves a full padding gap between neighbouring bars.
		layoutParams.leftMargin = layoutParams.rightMargin = (int) (padding / 2);
		this.addView(barView, layoutParams);
	}
	
	public void setProgressBackground(int resid) {
		barView.setBackgroundResource(resid);
	}
	
	public int getProgress() {
		return progressValue;
	}
	
	public void setDesc(String desc) {
		if (descView != null) {
			descView.setText(desc);
		}
	}
	
	public void setDescColor(int resid) {
		if (descView != null) {
			descView.setTextColor(getResources().getColorStateList(resid));
		}
	}
	
	public void setMax(int max) {
		maxValue = max < 0 ? 0 : max;
	}
	
	/**
	 * Clamps progress to 0..max; heights use getHeight() minus descHeight, so values set before
	 * layout work from a height of zero.
	 */
	public void setProgress(int progress) {
		int barHeight;
		int fillHeight = 0;
		
		progressValue = progress < 0 ? 0 : progress;
		progressValue = progressValue > maxValue ? maxValue : progressValue;
		
		if (fillView != null) {
			if (maxValue == 0 || progressValue == 0) {
				barHeight = 0;
			} else {
				// Below 10000 the wrapper is sized to where 10000 would sit and the fill takes
				// progress/10000 of it: with 280 px free, max 15000 and progress 5000, bar = 186
				// and fill = 93. From 10000 up the wrapper grows with progress and the fill stays
				// zero.
				if (progressValue < 10000) {
					barHeight = (int) (10000f / maxValue * (getHeight() - descHeight));
					fillHeight = (int) ((float) progressValue / 10000 * barHeight);
				} else {
					barHeight = (int) ((float) progressValue / maxValue * (getHeight() - descHeight));
				}
			}
			
			LayoutParams params = (LayoutParams) barView.getLayoutParams();
			params.height = barHeight;
			barView.setLayoutParams(params);
			
			params = (LayoutParams) fillView.getLayoutParams();
			params.height = fillHeight;
			fillView.setLayoutParams(params);
		} else {
			barHeight = (maxValue == 0 || progressValue == 0) ? 0 : (int) ((float) progressValue / maxValue * (getHeight() - descHeight));
			
			LayoutParams params = (LayoutParams) barView.getLayoutParams();
			params.height = barHeight;
			barView.setLayoutParams(params);
		}
	}
}
