package com.teldalia.kt.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.teldalia.kt.R;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.utils.Products;

/**
 * 地图页的七个功能图标：从顶部按钮展开、收回，点击时放大
 */
public class MyAnimations {

	public interface IanimationEnd {
		void end();

		void endIndex(int index);
	}

	/** 图标收回时移动的距离（像素） */
	private static int yOffset;

	public static void initOffset(Context context) {
		yOffset = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/** 点击的图标放大淡出，结束后回调 end() */
	public static Animation getMaxAnimation(int durationMillis, ImageView anchor, final IanimationEnd end) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(durationMillis);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (end != null) {
					end.end();
				}
			}
		});
		return set;
	}

	/** 展开：图标从顶部按钮处移到自己的位置，每个图标结束时回调 endIndex(序号) */
	public static void startAnimationsIn(ViewGroup wrapper, int durationMillis, ViewGroup button, Child child,
			final IanimationEnd end) {
		final int count = wrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			final View icon = wrapper.getChildAt(i);
			if (icon.getId() == R.id.ib_map_hit_sos && !Products.isHitProduce(child.getProductId())) {
				continue;
			}
			icon.setVisibility(View.VISIBLE);
			icon.setClickable(true);
			final int index = i;
			Animation animation = new TranslateAnimation(0, 0, -yOffset * (i + 1), 0);
			animation.setDuration(durationMillis);
			animation.setStartOffset(i * 100 / count);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (end != null) {
						end.endIndex(index);
						if (index == count - 1) {
							end.end();
						}
					}
				}
			});
			icon.startAnimation(animation);
		}
	}

	/** 收回：图标移回顶部按钮处后隐藏 */
	public static void startAnimationsOut(ViewGroup wrapper, int durationMillis, ViewGroup button, Child child) {
		for (int i = 0; i < wrapper.getChildCount(); i++) {
			final View icon = wrapper.getChildAt(i);
			if (icon.getVisibility() != View.VISIBLE) {
				continue;
			}
			icon.setClickable(false);
			Animation animation = new TranslateAnimation(0, 0, 0, -yOffset * (i + 1));
			animation.setDuration(durationMillis);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					icon.setVisibility(View.INVISIBLE);
				}
			});
			icon.startAnimation(animation);
		}
	}
}
