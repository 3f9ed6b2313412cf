/*
 * Draws a battery gauge: a colored bar whose drawable and width follow the charge percent, with
 * the percent printed in white at the right edge. setBatteryPercent clamps the value to 0..100 and
 * triggers a redraw, and onDraw reads the value each time.
 */
package com.teldalia.kt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.teldalia.kt.R;

public class BatteryView extends View {
	/**
	 * Bands: 1-19 red, 20-74 yellow, 75-94 green, 95-100 full; 0 matches no band, so only the text
	 * is drawn.
	 */
	public static final int BATTERY_LOW = 20;
	private final int BATTERY_NORMAL = 75;
	private final int BATTERY_HIGH = 95;
	/**
	 * 1 << 30 is 0x40000000: alpha 0x40 over black, giving a translucent dark background.
	 */
	private final int BG_COLOR =1 << 30; //使用1左移30位，设置背景颜色值,这就是原来的背景颜色值

	private int textMarginVertical = 1;
	private int textMarginRight = 5;

	private int batteryPercent = 0;

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BatteryView(Context context) {
		this(context, null);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		final int width = this.getWidth(); //获取View的width
		final int height = this.getHeight(); //获取View的hight
		int left = 0;
		int top = 0;

		
		super.setBackgroundColor(BG_COLOR);  //这是原来的背景颜色
		Drawable drawable = null;
		//根据电量设置不同的背景图片
		if (batteryPercent > 0 && batteryPercent < BATTERY_LOW) {
			drawable = this.getResources().getDrawable(
					R.drawable.battery_bg_red);
		} else if (batteryPercent >= BATTERY_LOW
				&& batteryPercent < BATTERY_NORMAL) {
			drawable = this.getResources().getDrawable(
					R.drawable.battery_bg_yellow);
		} else if (batteryPercent >= BATTERY_NORMAL
				&& batteryPercent < BATTERY_HIGH) {
			drawable = this.getResources().getDrawable(
					R.drawable.battery_bg_green);
		} else if (batteryPercent >= BATTERY_HIGH && batteryPercent <= 100) {
			drawable = this.getResources().getDrawable(
					R.drawable.battery_bg_full);
		}

		if (drawable != null) {
			int bgWidth = drawable.getIntrinsicWidth();
			int rightPadding = 0;
			// At 95..100 the bar spans the full width; below that it grows from the image's own
			// width, e.g. width 200, bgWidth 40 and 50% give 40 + 50*160/95 = 40 + 84 = 124 px
			// with integer division.
			if (batteryPercent >= 95 && batteryPercent <= 100){    //当电池电量95到100%的时候，直接显示全部电池图片
				rightPadding = width;
			}else{
			    rightPadding = bgWidth + (batteryPercent * (width - bgWidth) / (95));  //背景图片bg宽度与电池电量百分比成正比例，就是看显示多少宽度
			}
			
			drawable.setBounds(left, top, rightPadding, height);
			drawable.draw(canvas);
		}

		final int marginVertical = dp2px(textMarginVertical);
		final int marginRight = dp2px(textMarginRight);
		// left and right are equal, so the right-aligned text ends at width minus 5 dp, with its
		// baseline 1 dp above the bottom.
		Rect target = new Rect(width - marginRight, top + marginVertical,
				width - marginRight, height - marginVertical);
		Paint paint = new Paint();
		paint.setTextSize(dp2px(15));
		paint.setTextAlign(Paint.Align.RIGHT);

		String text = new StringBuilder().append(batteryPercent).append("%")
				.toString();
		paint.setColor(Color.WHITE);
		canvas.drawText(text, target.left, target.bottom, paint);

	}

	public void setBatteryPercent(int batteryPercent) {
		this.batteryPercent = Math.max(batteryPercent, 0);
		this.batteryPercent = Math.min(this.batteryPercent, 100);
		this.invalidate();
	}

	private int dp2px(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input.
		return (int) (dp * scale + 0.5f);
	}
}
