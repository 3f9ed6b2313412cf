package com.selravan.kids.resideMenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selravan.kids.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：菜单在下层，打开时把页面内容缩小并移到右侧，点击内容处关闭菜单
 */
public class ResideMenu extends FrameLayout {

	View menuView;
	TouchDisableView touchView;
	OnMenuStateListener stateListener;
	View.OnClickListener menuClickListener = new ResideMenuClickListener(this);

	private boolean opened;
	private float scaleValue = 0.5f;
	private final List<Integer> disabledDirections = new ArrayList<Integer>();
	private final List<View> ignoredViews = new ArrayList<View>();

	public ResideMenu(Activity activity) {
		super(activity);
		menuView = LayoutInflater.from(activity).inflate(R.layout.selravan_residemenu, this, false);
		menuView.setVisibility(View.GONE);
		addView(menuView);
		touchView = new TouchDisableView(activity);
	}

	/** 把Activity的内容放进本菜单 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeViewAt(0);
		touchView.setContent(content);
		addView(touchView);
		decor.addView(this, 0);
	}

	public void setMenuListener(OnMenuStateListener listener) {
		this.stateListener = listener;
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledDirections.add(direction);
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		opened = true;
		animateContent(scaleValue, getWidth() * 0.5f);
	}

	public void closeMenu() {
		opened = false;
		animateContent(1.0f, 0.0f);
	}

	private void animateContent(float scale, float translation) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(touchView, "scaleX", scale),
				ObjectAnimator.ofFloat(touchView, "scaleY", scale),
				ObjectAnimator.ofFloat(touchView, "translationX", translation));
		set.addListener(new ResideMenuAnimatorListener(this));
		set.setDuration(250);
		set.start();
	}
}
