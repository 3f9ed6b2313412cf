/*
 * A grid of icons from which at most one can be picked. setDefaultSelect rebuilds the children,
 * adding one IconView per MarkIcon entry; icons that MarkIcon reports as unused are drawn gray and
 * cannot be picked. onMeasure derives the padding, the cell size and the cell spacing in that
 * order, and onLayout uses them to place child i at column i % mColNum and row i / mColNum. The
 * constructor adds no icons, so the grid stays empty until setDefaultSelect is called.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Log;

public class IconSelectorView extends ViewGroup {

	/**
	 * The column count the constructor passes to setColNum.
	 */
	private final int DEFAULT_COL_NUM = 4;
	private final int LAYOUT_MATCH_PARENT = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
	private int defaultSelect;

	private int mPaddingLeft;
	private int mPaddingTop;
	private int mPaddingRight;
	private int mPaddingBottom;

	private int mItemW;
	private int mItemH;

	/**
	 * Starts as MATCH_PARENT, which is -1. calculateItemWidthHeight treats any negative value as
	 * "split the available space evenly".
	 */
	private float mItemLayoutW = LAYOUT_MATCH_PARENT;
	private float mItemLayoutH = LAYOUT_MATCH_PARENT;
	/**
	 * The pixel step between the left edges of neighbouring columns (and, for the vertical field,
	 * the top edges of rows). It stays 0 while there is only one column or row.
	 */
	private float mItemDistanceHor;
	private float mItemDistanceVer;

	private int mColNum;
	private int mRowNum;

	/**
	 * A no-op default, so the click handler can call listener before setListener is ever used.
	 */
	private OnSelectListener listener = new OnSelectListener() {
		public void select(int idx) {
		}
	};

	public IconSelectorView(Context context) {
		this(context, null, 0);
	}

	public IconSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public int getDefaultSelect() {
		return defaultSelect;
	}

	/**
	 * Stores the index and then rebuilds every child. The index only takes effect if that icon is
	 * not gray; otherwise no icon starts selected.
	 */
	public void setDefaultSelect(Context context, int defaultSelect) {
		this.defaultSelect = defaultSelect;
		init(context);
	}

	/**
	 * Both layout values are -1 here, so mItemW and mItemH start at -1. init's LayoutParams are
	 * therefore MATCH_PARENT until onMeasure replaces the sizes with real pixels.
	 */
	public IconSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int colNum = DEFAULT_COL_NUM;
		int itemLayoutW = LAYOUT_MATCH_PARENT;
		int itemLayoutH = LAYOUT_MATCH_PARENT;
		if (attrs != null) {
			colNum = DEFAULT_COL_NUM;
			itemLayoutW = LAYOUT_MATCH_PARENT;
			itemLayoutH = LAYOUT_MATCH_PARENT;
		}
		mItemLayoutW = itemLayoutW;
		mItemLayoutH = itemLayoutH;

		setColNum(colNum);
		setItemWidthHeight((int) Math.floor(mItemLayoutW),
				(int) Math.floor(mItemLayoutH));
	}

	private void init(Context context) {
		// Clears the old children first, so repeated calls do not stack duplicates. After this,
		// the child index equals the icon index, which getSelectIdx and onLayout both rely on.
		this.removeAllViews();
		int iconNum = MarkIcon.getIconNum();
		boolean hasSelectedIcon = false;
		for (int i = 0; i < iconNum; i++) {
			final int index = i;
			IconView icon = new IconView(context);
			icon.setImageResource(MarkIcon.getIconResId(i));
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mItemW,
					mItemH);
			icon.setLayoutParams(lp);
			icon.isGray = !MarkIcon.hasBeenUsed(i);
			// The hasSelectedIcon guard keeps the number of starting selections to at most one.
			if (!hasSelectedIcon && defaultSelect == i && !icon.isGray) {
				icon.isSelected = true;
				hasSelectedIcon = true;
			}
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IconView curIV = (IconView) v;
					// Clicking an icon that is already selected or is gray changes nothing.
					if (curIV.isSelected || curIV.isGray) {
						return;
					} else {
						// At most one icon is selected, so the loop stops at the first selected
						// one it finds and clears it before the clicked icon is marked.
						for (int i = 0; i < getChildCount(); i++) {
							IconView iv = (IconView) getChildAt(i);
							if (iv.isSelected) {
								iv.isSelected = false;
								iv.invalidate();
								listener.select(index);
								break;
							}
						}
						curIV.isSelected = true;
						curIV.invalidate();
					}
				}
			});
			icon.invalidate();
			this.addView(icon);
		}
		// The row count depends on getChildCount, so it is recomputed once all children have been
		// added.
		calculateRowNum();
	}

	@Override
	protected void onFinishInflate() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = this.getChildAt(i);
			// Example: with 4 columns, child 6 lands at col 2, row 1; with mPaddingLeft 10 and a
			// step of 80, its left edge is 10 + 2*80 = 170.
			int col = i % mColNum;
			int row = i / mColNum;
			// A GONE child is skipped but keeps its slot, because col and row come from i and not
			// from a count of visible children.
			if (childView.getVisibility() == View.GONE) {
				continue;
			} else {
				int childWidth = childView.getMeasuredWidth();
				int childHeight = childView.getMeasuredHeight();
				int left = (int) Math.floor(mPaddingLeft
						+ col * mItemDistanceHor);
				int top = (int) Math.floor(mPaddingTop + row * mItemDistanceVer);
				childView.layout(left, top, left + childWidth, top
						+ childHeight);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this view's own size from the specs. The spec sizes are then used
		// as the full area to divide.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
		// Padding must be computed first, because calculateItemWidthHeight subtracts the mPadding
		// fields.
		setPadding(measureWidth, measureHeigth);
		calculateItemWidthHeight(measureWidth, measureHeigth);

		for (int i = 0; i < getChildCount(); i++) {
			View v = this.getChildAt(i);
			v.getLayoutParams();
			// Every child is measured EXACTLY to the same cell size, so each child's own layout
			// params do not affect its size.
			int childWidthSpec = MeasureSpec.makeMeasureSpec(mItemW,
					MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemH,
					MeasureSpec.EXACTLY);
			v.measure(childWidthSpec, childHeightSpec);
		}

	}

	/**
	 * Returns the icon index of the selected child, or -1 when nothing is selected (for example,
	 * when the default icon was gray).
	 */
	public int getSelectIdx() {
		for (int i = 0; i < getChildCount(); i++) {
			IconView iv = (IconView) getChildAt(i);
			if (iv.isSelected) {
				return i;
			}
		}
		return -1;
	}

	public void setItemWidthHeight(int width, int height) {
		mItemW = width;
		mItemH = height;
		Log.e("tag", mItemW + "," + mItemH);
	}

	public void setColNum(int colNum) {
		// Clamped to at least 1, so the divisions in calculateRowNum, onLayout and
		// calculateItemWidthHeight never divide by zero.
		this.mColNum = Math.max(1, colNum);
		calculateRowNum();
	}

	private void calculateRowNum() {
		int iconNum = getChildCount();
		// Ceiling division: 10 icons in 4 columns gives (10+3)/4 = 3 rows. With no children it
		// gives 0, which is raised to 1.
		mRowNum = (iconNum + mColNum - 1) / mColNum;
		mRowNum = Math.max(1, mRowNum);
	}

	private void setPadding(int fullW, int fullH) {
		// Clamps each padding into the measured size, so right and bottom cannot exceed what left
		// and top leave. Example: fullW 100, left 80, right 40 gives right 20, so the usable width
		// is 0 instead of negative.
		mPaddingLeft = Math.max(getPaddingLeft(), 0);
		mPaddingTop = Math.max(getPaddingTop(), 0);
		mPaddingRight = Math.max(getPaddingRight(), 0);
		mPaddingBottom = Math.max(getPaddingBottom(), 0);

		mPaddingLeft = Math.min(mPaddingLeft, fullW);
		mPaddingTop = Math.min(mPaddingTop, fullH);
		mPaddingRight = Math.min(mPaddingRight, fullW - mPaddingLeft);
		mPaddingBottom = Math.min(mPaddingBottom, fullH - mPaddingTop);
	}

	private void calculateItemWidthHeight(int fullW, int fullH) {
		int validW = fullW - mPaddingLeft - mPaddingRight;
		int validH = fullH - mPaddingTop - mPaddingBottom;
		// A negative layout width means each cell gets an equal share: 300 px across 4 columns
		// gives 75. A fixed width is only shrunk to that share when the columns would overflow.
		if (mItemLayoutW < 0) {
			mItemW = validW / mColNum;
		} else {
			if (mItemW * mColNum > validW) {
				mItemW = validW / mColNum;
			}
		}

		if (mItemLayoutH < 0) {
			mItemH = validH / mRowNum;
		} else {
			if (mItemW * mColNum > validW) {
				mItemH = validH / mRowNum;
			}
		}

		// The spacing spreads the leftover space so the last cell ends at the right padding.
		// Example: 300 wide, cells 75, 4 columns gives (300-75)/3 = 75. The division is done on
		// ints, so any fraction is dropped before the result is stored in the float.
		if (mColNum != 1) {
			mItemDistanceHor = (validW - mItemW) / (mColNum - 1);
		}
		if (mRowNum != 1) {
			mItemDistanceVer = (validH - mItemH) / (mRowNum - 1);
		}
	}

	private int dp2px(float dp) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, truncated to 8.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Draws, in order, a background, the icon fitted inside a 5 dp inset, and a selection badge in
	 * the bottom-right corner. The outer class sets isGray and isSelected directly and calls
	 * invalidate so the change is redrawn.
	 */
	public class IconView extends ImageView {

		private final float GRAY_ICON_ALPHA = 0.2f;
		private final int ITEM_PADDING = 5;

		public IconView(Context context) {
			super(context);
		}

		public IconView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public IconView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public int idx = 0;
		public boolean isGray = false;
		public boolean isSelected = false;
		private int srcImageResId;

		@Override
		public void setImageResource(int resId) {
			super.setImageResource(resId);
			this.srcImageResId = resId;
		}

		@Override
		public void onDraw(Canvas canvas) {
			int fullW = this.getWidth();
			int fullH = this.getHeight();
			int left = 0, top = 0;
			int padding = dp2px(ITEM_PADDING);
			// draw background
			Drawable bgDrawable = getResources().getDrawable(
					R.drawable.icon_selector_bg);
			bgDrawable.getIntrinsicWidth();
			bgDrawable.getIntrinsicHeight();
			bgDrawable.setBounds(left, top, fullW, fullH);
			bgDrawable.draw(canvas);

			// draw icon
			Drawable srcDrawable = getResources().getDrawable(srcImageResId);
			if (isGray) {
				// 255 * 0.2 = 51, which makes gray icons mostly transparent.
				int alpha = (int) (255 * GRAY_ICON_ALPHA);
				srcDrawable.setAlpha(alpha);
			} else {
				srcDrawable.setAlpha(255);
			}
			int imgW = srcDrawable.getIntrinsicWidth();
			int imgH = srcDrawable.getIntrinsicHeight();
			fullW -= (padding * 2);
			fullH -= (padding * 2);
			int scaleW, scaleH;
			// Aspect-fit: if the image is relatively wider than the box, it fills the width;
			// otherwise it fills the height. Example: a 90x90 box and a 120x60 image gives a ratio
			// of 2 > 1, so scaleW 90, scaleH 60*90/120 = 45, and top = (90-45)/2 + padding = 22 +
			// padding.
			if ((float) imgW / imgH > (float) fullW / fullH) {
				scaleW = fullW;
				scaleH = imgH * fullW / imgW;
			} else {
				scaleH = fullH;
				scaleW = imgW * fullH / imgH;
			}
			left = (fullW - scaleW) / 2 + padding;
			top = (fullH - scaleH) / 2 + padding;
			srcDrawable.setBounds(left, top, left + scaleW, top + scaleH);
			srcDrawable.draw(canvas);

			// draw select drawable
			fullW = this.getWidth();
			fullH = this.getHeight();
			if (isSelected) {
				Drawable selectDrawable = getResources().getDrawable(
						R.drawable.location_icon_select);
				imgW = selectDrawable.getIntrinsicWidth();
				imgH = selectDrawable.getIntrinsicHeight();
				// Anchors the badge to the bottom-right corner. If the badge is larger than the
				// view, it starts at 0 instead.
				left = Math.max(fullW - imgW, 0);
				top = Math.max(fullH - imgH, 0);
				selectDrawable.setBounds(left, top, left + imgW, top + imgH);
				selectDrawable.draw(canvas);
			}
		}
	}

	public interface OnSelectListener {
		public void select(int idx);
	}
}
