package com.selravan.kids.extra;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 界面动画（ViewAnimUtils.rotate的调用者使用这里的rotate）
 */
public final class AnimationUtils2 {

	/** 终端切换后菜单各项依次跳动 */
	public static void startMenuAnimation(MenuItem... items) {
		for (int i = 0; i < items.length; i++) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(items[i], "scaleX", 1.0f, 1.15f);
			animator.setDuration(150);
			animator.setRepeatMode(ObjectAnimator.REVERSE);
			animator.setRepeatCount(1);
			animator.setStartDelay(i * 100L);
			animator.start();
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(items[i], "scaleY", 1.0f, 1.15f);
			animatorY.setDuration(150);
			animatorY.setRepeatMode(ObjectAnimator.REVERSE);
			animatorY.setRepeatCount(1);
			animatorY.setStartDelay(i * 100L);
			animatorY.start();
		}
	}

	/** 从信息窗中心滑出并渐显，right为true时向右 */
	public static void fadeIn(View view, boolean right) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide(view, right, true));
	}

	/** 渐隐并滑回信息窗中心 */
	public static void fadeOut(View view, boolean right) {
		view.startAnimation(slide(view, right, false));
	}

	private static AnimationSet slide(View view, boolean right, boolean in) {
		float offset = (right ? -1 : 1) * view.getWidth();
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(in ? new TranslateAnimation(offset, 0, 0, 0) : new TranslateAnimation(0, offset, 0, 0));
		set.addAnimation(in ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(300);
		set.setStartOffset(in ? 400 : 0);
		set.setFillAfter(true);
		return set;
	}

	/** 箭头从fromDegrees转到toDegrees并停在那里 */
	public static void rotate(View view, int fromDegrees, int toDegrees, int duration) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setFillAfter(true);
		view.startAnimation(rotate);
	}
}
