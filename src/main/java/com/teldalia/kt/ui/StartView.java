/*
 * Shows a row of image cells, each filled or unfilled, placed side by side at the fill drawable's
 * intrinsic size. setScore builds seven cells and fills the first score of them. setScore2 builds
 * one cell per array entry and fills those equal to 1. Both methods clear the old children first
 * and refresh the width and height fields that onLayout reads, so one of them must run before
 * layout for the cells to get a non-zero size.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Log;

public class StartView extends ViewGroup {
	Drawable bgFill;
	Drawable bgNotFill;
	int width ;
	int height ;
	
	@SuppressLint("NewApi") 
	public StartView(Context context) {
		super(context);
	}
	
	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi") 
	public void setScore(int score){
		removeAllViews();
		width = getResources().getDrawable(R.drawable.start_of_scrore_fill).getIntrinsicWidth();
		height = getResources().getDrawable(R.drawable.start_of_scrore_fill).getIntrinsicHeight();
		bgFill = getResources().getDrawable(R.drawable.start_of_scrore_fill);
		bgNotFill = getResources().getDrawable(R.drawable.start_of_scrore_not_fill);
		// There are always seven cells. A score of 3 fills cells 0 to 2, a score of 0 or less
		// fills none, and 7 or more fills all of them.
		for(int i=0;i<7;i++){
			ImageView iv = new ImageView(getContext());
			if(i<score){
				// setBackground exists from API 16; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					iv.setBackground(bgFill);
				}else {
					iv.setBackgroundDrawable(bgFill);
				}
			}else{
				if (Build.VERSION.SDK_INT >= 16) {
					iv.setBackground(bgNotFill);
				}else {
					iv.setBackgroundDrawable(bgNotFill);
				}
			}
			addView(iv);
		}
	}
	@SuppressLint("NewApi") 
	public void setScore2(int[] score){
		removeAllViews();
		width = getResources().getDrawable(R.drawable.start_of_scrore_fill).getIntrinsicWidth();
		height = getResources().getDrawable(R.drawable.start_of_scrore_fill).getIntrinsicHeight();
		bgFill = getResources().getDrawable(R.drawable.start_of_scrore_fill);
		bgNotFill = getResources().getDrawable(R.drawable.start_of_scrore_not_fill);
		for(int i=0;i<score.length;i++){
			ImageView iv = new ImageView(getContext());
			// Any value other than 1 gives an unfilled cell.
			if(score[i]==1){
				if (Build.VERSION.SDK_INT >= 16) {
					iv.setBackground(bgFill);
				}else {
					iv.setBackgroundDrawable(bgFill);
				}
			}else{
				if (Build.VERSION.SDK_INT >= 16) {
					iv.setBackground(bgNotFill);
				}else {
					iv.setBackgroundDrawable(bgNotFill);
				}
			}
			addView(iv);
		}
	}
	
	@SuppressLint("NewApi") 
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("tag", "getChildCount=="+getChildCount());
		for(int i=0;i<getChildCount();i++){
			// Cell i spans i*width to (i+1)*width. For example, with 20 px cells the third child
			// covers 40 to 60. The bounds passed in are not used.
			getChildAt(i).layout(i*width, 0, (i+1)*width, height);
		}
	}

}
