package com.teldalia.kt.interfaces;

import android.view.View;

/**
 * SlipButton 开关状态变化监听
 */
public interface OnChangedListener {

	/** 开关状态改变 */
	public void OnChanged(View view, boolean checkState);

	/** 手指按下(false)/抬起(true)，父视图据此是否拦截滑动 */
	public void setPattView(boolean flag);
}
