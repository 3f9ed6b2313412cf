/*
 * Composite view that puts a fixed highlight image over a horizontally centred CustomGallery of
 * terminal avatars, with both sized as fractions of AppConfig's screen size. Callers supply the
 * adapter and the click, change and animation callbacks. Helper listener classes read this
 * object's package-private fields (gallery, animationHandler, terminalChangedListener,
 * animatedView, pendingIntent) to act on it. Selection changes go out through
 * TerminalSelectedListener and touches through GalleryTouchListener. startOnClickAnimation
 * enlarges a view, and ClickAnimationListener launches the intent when that animation ends. The
 * shared MenuItem.can_start_animation flag gates the click animation, so a second one cannot start
 * until the flag is set back.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class ChooseTerminalGallery extends RelativeLayout {
	AnimationHandler animationHandler;
	private Context context;
	private TerminalAdapter adapter;
	private ImageView terminalImage;
	CustomGallery gallery;
	OnTerminalChangedListener terminalChangedListener;
	View animatedView;
	Intent pendingIntent;
	// 点击终端在主界面变大消失的动画
	private Animator.AnimatorListener animationListener = new ClickAnimationListener(
			this);

	private AdapterView.OnItemSelectedListener itemSelectedListener = new TerminalSelectedListener(
			this);

	public ChooseTerminalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.terminalImage = new ImageView(context);
		this.terminalImage
				.setBackgroundResource(R.drawable.selravan_menu_terminal_bg_pressed);
		// The highlight image is 26.3% of screen width by 21.1% of height; on a 1080x1920 screen
		// that is 284x405 px.
		LayoutParams imageParams = new LayoutParams(
				(int) (0.263F * AppConfig.screenWidth),
				(int) (0.211F * AppConfig.screenHeight));
		imageParams.topMargin = (int) (0.038F * AppConfig.screenHeight);
		imageParams.leftMargin = (int) (0.225F * AppConfig.screenWidth);
		addView(this.terminalImage, imageParams);
		this.gallery = new CustomGallery(context);
		LayoutParams galleryParams = new LayoutParams(
				(int) (0.6F * AppConfig.screenWidth),
				(int) (0.172F * AppConfig.screenHeight));
		// Rule 14 is RelativeLayout.CENTER_HORIZONTAL, so the gallery is centred across the
		// parent.
		galleryParams.addRule(14);
		this.gallery.setPadding((int) (0.013F * AppConfig.screenWidth), 0, 0, 0);

		addView(this.gallery, galleryParams);
	}

	public void choose(int position) {
		this.gallery.setSelection(position);
	}
	public int getSelectedItemIndex() {
		return this.gallery.getSelectedItemPosition();
	}

	/**
	 * Swaps the adapter's list. The selection listener stays attached only with two or more items,
	 * so a single or empty list reports no terminal changes. setAdapter must have been called
	 * first, because adapter is null until then.
	 */
	public void notifyDataSetChanged(List<String> items) {
		this.adapter.setItems(items);
		if (this.adapter.getCount() > 1) {
			this.gallery.setOnItemSelectedListener(this.itemSelectedListener);
		} else {
			this.gallery.setOnItemSelectedListener(null);
		}
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Unlike notifyDataSetChanged, this never removes an already attached selection listener when
	 * the count is one or less.
	 */
	public void setAdapter(TerminalAdapter adapter) {
		this.adapter = adapter;
		if (adapter.getCount() > 1) {
			this.gallery.setOnItemSelectedListener(this.itemSelectedListener);
		}
		this.gallery.setAdapter(adapter);
	}

	// 设置选择变化后在主界面播放终端变化动画的处理器
	public void setAnimationHandler(AnimationHandler animationHandler2) {
		this.animationHandler = animationHandler2;
	}

	/**
	 * Taps on a gallery item and on the highlight image reach the same listener; a tap on the
	 * image reports the currently selected position.
	 */
	public void setOnGalleryClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		this.gallery.setOnItemClickListener(onItemClickListener);
		this.terminalImage.setOnClickListener(new GalleryClickListener(this,
				onItemClickListener));
	}

	/**
	 * Also installs the touch listener that drives change animations. Those animations play only
	 * once setAnimationHandler has supplied a handler, because the touch listener skips everything
	 * while the handler is null.
	 */
	public void setOnTerminalChangedListener(
			OnTerminalChangedListener terminalChangedListener) {
		this.terminalChangedListener = terminalChangedListener;
		this.gallery.setOnTouchListener(new GalleryTouchListener(this));
	}

	/**
	 * Does nothing while MenuItem.can_start_animation is false. The flag is cleared here and set
	 * back by EnableAnimationRunnable one second after the animation ends.
	 */
	public void startOnClickAnimation(View view, Intent intent) {
		if (MenuItem.can_start_animation) {
			MenuItem.can_start_animation = false;
			this.animatedView = view;
			this.pendingIntent = intent;
			// Places the view as a 100x100 box centred at 35.5% of width and 11.5% of height; on a
			// 720x1280 screen i = 205 and j = 97.
			int i = (int) (AppConfig.screenWidth * 0.355F - 50.0F);
			int j = (int) (AppConfig.screenHeight * 0.115F - 50.0F);
			view.layout(i, j, i + 100, j + 100);
			// The scale depends on the exact screen width: 3.5 for 480, 4 for 540, 8 for 1080 and
			// 5 for any other width, such as 720.
			float f = 5.0F;
			switch (AppConfig.screenWidth) {
			case 480:
				f = 3.5F;
				break;
			case 540:
				f = 4.0F;
				break;
			case 1080:
				f = 8.0F;
				break;
			}
			// Grows the view to the chosen scale at full opacity over 400 ms;
			// ClickAnimationListener handles the end.
			ViewPropertyAnimator.animate(view).scaleX(f).scaleY(f).alpha(1.0F)
					.setDuration(400L).setListener(this.animationListener).start();
		}
	}
}
