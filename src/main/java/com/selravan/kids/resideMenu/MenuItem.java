package com.selravan.kids.resideMenu;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 侧滑菜单中的一项：点击时在该项上放大一个圆环，动画结束后打开对应页面
 */
public class MenuItem extends RelativeLayout {
	/** 同一时刻只播放一个点击动画 */
	public static boolean can_start_animation = true;

	View animateView;
	Intent intent;

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimateView(this);
	}

	public String getTitle() {
		return "";
	}

	public void initLayout() {
	}

	public void initAnimateView(RelativeLayout parent) {
	}

	public void startOnClickAnimation(View view, Intent intent) {
		if (can_start_animation) {
			can_start_animation = false;
			this.animateView = view;
			this.intent = intent;
			int size = view.getWidth() > 0 ? view.getWidth() : 100;
			int left = getLeft() + getWidth() / 2 - size / 2;
			int top = getTop() + getHeight() / 2 - size / 2;
			view.layout(left, top, left + size, top + size);
			ViewPropertyAnimator.animate(view).scaleX(5.0f).scaleY(5.0f).alpha(1.0f)
					.setDuration(400L).setListener(new MenuItemAnimatorListener(this)).start();
		}
	}
}
