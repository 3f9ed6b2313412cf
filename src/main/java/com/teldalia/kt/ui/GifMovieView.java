package com.teldalia.kt.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.teldalia.kt.R;

/**
 * 播放 GIF 动画（属性 gif：动画资源，paused：是否暂停）
 */
public class GifMovieView extends View {

	private Movie movie;
	private boolean paused;
	private long start;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifMoviewViewStyle);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle,
				R.style.Widget_GifMoviewView);
		int id = array.getResourceId(R.styleable.GifMoviewView_gif, -1);
		paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
		array.recycle();
		if (id != -1) {
			movie = Movie.decodeStream(getResources().openRawResource(id));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration() == 0 ? 1000 : movie.duration();
		movie.setTime(paused ? 0 : (int) ((now - start) % duration));
		movie.draw(canvas, 0, 0);
		if (!paused && getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}
}
