/*
 * Draws a bar that fills a percentage of its width with the tiled progress_bg drawable and slides
 * the tiles sideways. A Handler loop started in onFinishInflate advances offset by two pixels
 * every 50 ms and invalidates the view. onDraw lays tiles starting at offset minus the image
 * width, and onDetachedFromWindow stops the loop.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.teldalia.kt.R;

public class ProgressBar extends View {

	public ProgressBar(Context context) {
		this(context, null);
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private float mPercent = 0f;

	private final int PROGRESS_SCROLL_STEP = 2;

	/**
	 * Stays -1 until the first onDraw measures the drawable; until then the loop reschedules
	 * itself but does not move or redraw.
	 */
	private int mProgressImgWidth = -1;
	private int offset = 0;
	private boolean run = false;

	@Override
	public void onFinishInflate() {
		// This is only called when the view is inflated from XML, so a bar built in code does not
		// animate.
		run = true;
		handler.post(runnable);
	}

	Handler handler = new Handler();
	// Scrolls the background image every 50 ms while attached
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (run) {
				// Reschedules before doing the work, so the loop continues until run is false or
				// the callback is removed.
				handler.postDelayed(this, 50);
				if (mProgressImgWidth != -1) {
					offset += PROGRESS_SCROLL_STEP;
					if (offset >= mProgressImgWidth) {
						// Wraps offset back into 0..width-1. For example, with width 40, an offset
						// of 38 plus 2 gives 40, which becomes 0.
						offset = offset % mProgressImgWidth;
					}
					invalidate();
				}
			}
		}
	};

	@SuppressLint("MissingSuperCall")
	@Override
	public void onDetachedFromWindow() {
		run = false;
		handler.removeCallbacks(runnable);

	}

	@Override
	public void onDraw(Canvas canvas) {
		int left = 0;
		int top = 0;

		int width = getWidth();
		// Rounded to the nearest pixel. For example, 50% of a width of 200 gives 100.
		int progressWidth = (int) (mPercent * width / 100 + 0.5f);

		int right;
		int bottom;

		Drawable progressImg = getResources().getDrawable(R.drawable.progress_bg);
		int imgWidth;
		mProgressImgWidth = imgWidth = progressImg.getIntrinsicWidth();
		int imgHeight = progressImg.getIntrinsicHeight();
		bottom = imgHeight;

		// The two extra tiles cover the tile shifted left by the offset. For example, with
		// imgWidth 40, progressWidth 100 and offset 10, count is 4 and the tiles span -30..10,
		// 10..50, 50..90 and 90..100, the last one clipped at progressWidth.
		int count = progressWidth / imgWidth + 2;
		if (offset > 0 && imgWidth > 1) {
			left = offset - imgWidth;
		}

		for (int i = 0; i < count; i++) {
			right = Math.min(left + imgWidth, progressWidth);
			progressImg.setBounds(left, top, right, bottom);
			progressImg.draw(canvas);
			left = Math.min(left + imgWidth, progressWidth);
		}
	}

	public void setPercent(float percent) {
		// Clamps the percent to 0..100, then redraws.
		mPercent = Math.max(percent, 0);
		mPercent = Math.min(mPercent, 100);
		invalidate();
	}
}
