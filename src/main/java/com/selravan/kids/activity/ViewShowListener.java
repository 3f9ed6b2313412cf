/*
 * Animation listener that makes its view visible once the animation ends, the counterpart of
 * ViewHideListener. The start, repeat and cancel callbacks do nothing, so the view appears only
 * when the animation finishes.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class ViewShowListener implements Animator.AnimatorListener
{
	final SetWeightAndHeightActivity activity;
	
	final View view;

	ViewShowListener(SetWeightAndHeightActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	public final void onAnimationStart(Animator animator)
	{
	}

	public final void onAnimationRepeat(Animator animator)
	{
	}

	public final void onAnimationEnd(Animator animator)
	{
		view.setVisibility(View.VISIBLE);
	}

	public final void onAnimationCancel(Animator animator)
	{
	}
}
