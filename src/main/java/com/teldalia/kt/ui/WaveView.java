/*
 * Draws a looping three-frame animation from drawable resources, with a Handler that redraws the
 * view while islooping is set. Each onDraw picks the frame for current_bgNum_index and advances
 * that index, so the index, the frame size fields and the slide counters carry over from one draw
 * to the next. Frames 1, 2 and 3 show in place every 160 ms. Index 0 then slides frame 3 right by
 * 10 px per draw, every 5 ms, until the counter runs out and the cycle restarts at frame 1.
 * startAnima and stopAnima switch the loop on and off.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.teldalia.kt.R;

public class WaveView extends View {
	int pic_width;
	int pic_hight;
	final int INDEX_PIC_NUM_0 = 0;
	final int INDEX_PIC_NUM_1 = 1;
	final int INDEX_PIC_NUM_2 = 2;
	final int INDEX_PIC_NUM_3 = 3;
	/**
	 * Number of draws in one slide pass; x_offset_move counts down from it.
	 */
	int move_count = 70;
	int current_bgNum_index = INDEX_PIC_NUM_1;
	boolean islooping = false;
	boolean isPlayFinish = false;
	int x_offset_move = move_count;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!islooping) {
				return;
			}
			// invalidate only schedules a draw, so the delay below follows isPlayFinish as the
			// previous draw left it.
			invalidate();
			if (isPlayFinish) {
				handler.sendEmptyMessageDelayed(0, 5);
			} else {
				handler.sendEmptyMessageDelayed(0, 160);
			}
		}
	};
	int move_offset = 10;

	public boolean isStart() {
		return islooping;
	}

	public void startAnima() {
		islooping = true;
		handler.sendEmptyMessageDelayed(0, 500);
	}

	public void stopAnima() {
		islooping = false;
		handler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach drops pending messages but keeps islooping, so reattaching resumes the loop
		// after 500 ms; removing first keeps a second message chain from starting.
		if (islooping) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas, current_bgNum_index);
	}

	void drawBackground(Canvas canvas, int showNum) {
		Drawable localDrawable = null;
		switch (showNum) {
		case INDEX_PIC_NUM_0:
			isPlayFinish = true;
			localDrawable = this.getResources().getDrawable(
					R.drawable.ic_bt_anim_frame3);
			pic_width = localDrawable.getIntrinsicWidth();
			pic_hight = localDrawable.getIntrinsicHeight();
			current_bgNum_index = 0;
			break;
		case INDEX_PIC_NUM_1:
			isPlayFinish = false;
			localDrawable = this.getResources().getDrawable(
					R.drawable.ic_bt_anim_frame1);
			pic_width = localDrawable.getIntrinsicWidth();
			pic_hight = localDrawable.getIntrinsicHeight();
			// The index walks 1, 2, 3, 0; cases 3 and 0 both set it to 0, so frame 3 repeats in
			// slide mode until the slide ends.
			current_bgNum_index++;
			break;
		case INDEX_PIC_NUM_2:
			localDrawable = this.getResources().getDrawable(
					R.drawable.ic_bt_anim_frame2);
			pic_width = localDrawable.getIntrinsicWidth();
			pic_hight = localDrawable.getIntrinsicHeight();
			current_bgNum_index++;
			break;
		case INDEX_PIC_NUM_3:
			localDrawable = this.getResources().getDrawable(
					R.drawable.ic_bt_anim_frame3);
			pic_width = localDrawable.getIntrinsicWidth();
			pic_hight = localDrawable.getIntrinsicHeight();
			current_bgNum_index = 0;
			break;
		default:
			break;
		}
		if (localDrawable != null) {
			if (isPlayFinish) {
				// Slide trace: the first draw uses left 0, later draws use 20, 30 and so on;
				// x_offset_move drops from 70 by one per draw, and at 1 (after 69 draws, last left
				// 690 px) the counters reset and index 1 restarts the in-place frames.
				localDrawable.setBounds(
						move_offset == 10 ? 0 : move_offset,
						0,
						move_offset == 10 ? pic_width : move_offset
								+ pic_width, pic_hight);
				move_offset += 10;
				x_offset_move--;
				if (x_offset_move == 1) {
					move_offset = 10;
					x_offset_move = move_count;
					current_bgNum_index = 1;
				}
			} else {
				localDrawable.setBounds(0, 0, pic_width, pic_hight);
			}
			setBackgroundColor(Color.TRANSPARENT);
			localDrawable.draw(canvas);
		}

	}
}
