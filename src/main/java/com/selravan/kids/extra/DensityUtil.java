package com.selravan.kids.extra;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp与px转换（dp2px、dip2px的调用者使用dpToPx；getScreenDensity的调用者使用getTextSize）
 */
public final class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** 滚轮控件的文字大小(px)，随屏幕密度变化 */
	public static int getTextSize() {
		return (int) (18 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
