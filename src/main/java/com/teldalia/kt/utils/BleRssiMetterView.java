/*
 * Draws a translucent circle at the view's center whose radius tracks Bluetooth signal strength.
 * updateMeter converts an RSSI reading through BleUtils.getRssiMeter, scales the result by 20 into
 * a pixel radius and requests a redraw, which onDraw then paints.
 */
package com.teldalia.kt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teldalia.kt.ble.BleUtils;

public class BleRssiMetterView extends View {
	private final int BG_COLOR = 0xeffefb;
	private int meter = 0;

	public BleRssiMetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BleRssiMetterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BleRssiMetterView(Context context) {
		this(context, null);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		final int width = this.getWidth(); //获取View的width
		final int height = this.getHeight(); //获取View的hight
		
		super.setBackgroundColor(BG_COLOR);
		
		Paint paint = new Paint();
		paint.setTextSize(dp2px(15));
		paint.setColor(Color.RED);
		Paint p = new Paint();
		// The literal has no alpha byte, so setAlpha must follow setColor; the circle is drawn at
		// alpha 140 of 255.
		p.setColor(0x7cb319);
		p.setAlpha(140);
        canvas.drawCircle((width/2), (height/2), meter, p);
	}

	public void updateMeter(int rssi) {
		// The product is cast toward zero, e.g. 2.37 * 20 = 47.4 becomes a 47 px radius;
		// postInvalidate lets this be called off the UI thread.
		this.meter = (int)(BleUtils.getRssiMeter(rssi) * 20);
		postInvalidate();
	}

	private int dp2px(float dp){
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
