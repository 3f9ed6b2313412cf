/*
 * Draws a two-state slide switch from three bitmaps: one background for on, one for off, and a
 * knob drawn over them. onTouch updates the press x, the current x and the checked flag, then
 * calls invalidate, so onDraw places the knob from that shared state. While sliding, the knob
 * follows the finger; otherwise it rests at one end. A tap flips the state, and a drag is decided
 * by which half the finger is released in. The listener is told setPattView(false) on press and
 * setPattView(true) on release, and gets OnChanged only when the state actually changed.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldalia.kt.R;
import com.teldalia.kt.interfaces.OnChangedListener;
import com.teldalia.kt.utils.Log;

public class SlipButton extends View implements View.OnTouchListener {
	/** 开关当前状态*/
	private boolean NowChoose = true;
	/** 是否处于滑动状态*/
	private boolean OnSlip = false;
	/** 按下时x*/
	private float DownX;
	/** 当前x*/
	private float NowX;
	/** 是否已设置监听*/
	private boolean isChgLsnOn = false;
	
	/** 开关打开、关闭图及滑块图*/
	private Bitmap bg_on, bg_off, slip_btn;
	/** 滑动块位置*/
	private Rect Btn_On, Btn_Off;
	/** 状态变化监听*/
	private OnChangedListener ChgLsn;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public SlipButton(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 得到状态
	 * @return
	 */
	public boolean isChecked(){
		return NowChoose;
	}
	
	public void setChecked(boolean check){
		if(check){
			// Puts x at the right edge of the background. onDraw itself picks the resting knob end
			// from NowChoose once sliding stops.
			NowX = bg_off.getWidth();
		}else{
			NowX = 0;
		}
		NowChoose = check;
		this.invalidate();
	}
	
	/**
	 * 初始函数
	 */
	private void init() {
		bg_on = BitmapFactory.decodeResource(getResources(),R.drawable.switch_bg_green);
		bg_off = BitmapFactory.decodeResource(getResources(),R.drawable.switch_bg_red);
		slip_btn = BitmapFactory.decodeResource(getResources(),R.drawable.switch_toggle_bg_white);
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// The left edges of these two rects are the knob's resting positions: 0 when off, and
		// background width minus knob width when on.
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(),slip_btn.getHeight());
		setOnTouchListener(this);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		// The off background is drawn only when the switch is off and x is left of the middle. For
		// example, with a 100 px background, x at 30 and unchecked, off is drawn; any checked
		// state draws on.
		if (NowX < (bg_on.getWidth() / 2)&&!NowChoose) {
			canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的背景
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
		}
		// While sliding, the knob is centred on the finger. For example, with a 40 px knob and x
		// at 60, the knob is drawn from 40.
		if (OnSlip) {// 是否是在滑动状态,
			if (NowX >= bg_on.getWidth())
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;// 减去滑块1/2的长度
			else
				x = NowX - slip_btn.getWidth() / 2;
		} else {// 非滑动状态
			if (NowChoose){
				x = Btn_Off.left;
			}else{
				x = Btn_On.left;
			}
		}
		// Clamps the knob so it never starts left of 0 or runs past the background's right edge.
		if (x < 0)
			x = 0;
		else if (x > bg_on.getWidth() - slip_btn.getWidth())
			x = bg_on.getWidth() - slip_btn.getWidth();
		canvas.drawBitmap(slip_btn, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不同得点击操作
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the background's bounds returns false, so this view does not take
			// the gesture.
			if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight())
				return false;
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			if(ChgLsn!=null){
				ChgLsn.setPattView(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			Log.e("tag", String.valueOf(NowX));
			break;
		case MotionEvent.ACTION_UP:
			Log.e("tag", "event.getX():"+event.getX()+",DownX:"+ DownX+"="+(event.getX()-DownX));
			OnSlip = false;
			boolean LastChoose = NowChoose;
			// Less than 20 px between press and release counts as a tap and flips the state.
			// Otherwise, the release x compared with half the background width decides the state.
			if (Math.abs(event.getX() - DownX) < 20) {// 非滑动状态
				if (NowChoose){
					NowX = 0;
				}else{
					NowX = bg_on.getWidth();
				}
				NowChoose = !NowChoose;
			}else if (event.getX() >= (bg_on.getWidth() / 2)){
				NowChoose = true;
			}else{
				NowChoose = false;
			}
			if (isChgLsnOn && (LastChoose != NowChoose))
				ChgLsn.OnChanged(SlipButton.this, NowChoose);
			if(ChgLsn!=null){
				ChgLsn.setPattView(true);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 左右滑动时的 监听函数
	 * @param l
	 */
	public void setOnChangedListener(OnChangedListener l) {
		this.isChgLsnOn = true;
		ChgLsn = l;
	}
}
