/*
 * Cubic ease-out: f becomes (f−1)³+1, so 0.5 maps to 0.875.
 */
package com.selravan.kids.extra.viewpager;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator {
	public final float getInterpolation(float f) {
		f--;
		return f * (f * f) + 1;
	}
}
