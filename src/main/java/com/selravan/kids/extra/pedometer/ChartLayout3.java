/*
 * Simpler horizontal chart made of progress bars: XML gives the bar count and spacing, each bar is
 * created with its index as tag and this layout as click listener, and setChartValues pushes max
 * and progress into each bar.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selravan.kids.R;
import com.selravan.kids.extra.Logger;

public class ChartLayout3 extends LinearLayout implements View.OnClickListener {

	private static String resNamespace = "http://schemas.android.com/apk/res/com.selravan.kids";

	public ChartLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);

		float padding;
		int chartItemCount;
		chartItemCount = attrs.getAttributeIntValue(resNamespace, "chartItemCount", 0);

		// With no count attribute, or one of 0 or less, the layout stays empty and setChartValues
		// updates nothing.
		if (chartItemCount <= 0) {
			return;
		}

		// 读取自定义参数
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout);
		
		// 获取每个项的padding
		padding = a.getDimension(R.styleable.ChartLayout_chartItemPadding, 20);
		setOrientation(HORIZONTAL);

		addBars(context, chartItemCount, padding);

	}

	private void addBars(Context context, int itemCount, float padding) {

		// One params object is shared by all bars: equal weight across the width, full height, and
		// half the padding on each side.
		LayoutParams barLayoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
		barLayoutParams.leftMargin = barLayoutParams.rightMargin = (int) (padding / 2);

		for (int i = 0; i < itemCount; ++i) {

			// 自定义progressbar
			VerticalProgressBar bar = new VerticalProgressBar(context, null,
					android.R.style.Widget_ProgressBar_Horizontal);
			// Progess背景的xml设置
			bar.setProgressDrawable(getResources().getDrawable(R.drawable.selravan_vertical_progress));

			bar.setTag(i);

			bar.setOnClickListener(this);
			addView(bar, barLayoutParams);

		}

	}

	@Override
	public void onClick(View view) {
		Logger.getInstance();
		String message = "点击到了progress" + view.getTag().toString();
		Logger.disable();
		
	}

	public void setChartValues(int max, int[] progresses) {

		// Updates as many bars as there are both children and values; each child is cast to
		// ProgressBar.
		int count = getChildCount() > progresses.length ? progresses.length : getChildCount();
		for (int i = 0; i < count; ++i) {
			((ProgressBar) getChildAt(i)).setMax(max);
			((ProgressBar) getChildAt(i)).setProgress(progresses[i]);

		}

	}

}
