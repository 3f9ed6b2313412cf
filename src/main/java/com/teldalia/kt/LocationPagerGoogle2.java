package com.teldalia.kt;

import android.support.v4.app.Fragment;

/**
 * 旧版定位页（ActivityPager.isOld 为 true 时使用，当前版本不用）：只保留右侧菜单的显示状态
 */
public class LocationPagerGoogle2 extends Fragment {

	private boolean rightShow;

	public boolean isRightShow() {
		return rightShow;
	}

	public void showRightShow() {
		rightShow = true;
	}

	public void hideRightShow() {
		rightShow = false;
	}
}
