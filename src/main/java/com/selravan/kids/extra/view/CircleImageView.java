package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
						getHeight() - getPaddingTop() - getPaddingBottom()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
