/*
 * Maps mark indices to drawable ids and tests indices against ActivityPager.noUsedmarkPid. The two
 * arrays each hold eight entries in the same order, with iconArraySmall holding the small
 * variants.
 */
package com.teldalia.kt.ui;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.R;

import java.util.ArrayList;
import java.util.List;

public class MarkIcon {

	public static final int[] iconArraySmall = new int[] {R.drawable.style1_000_small, R.drawable.style1_001_small, R.drawable.style1_002_small,
			R.drawable.style1_003_small, R.drawable.style1_004_small, R.drawable.style1_005_small, R.drawable.style1_006_small,
			R.drawable.style1_007_small };
	public static final int[] iconArray = new int[] { R.drawable.style1_000, R.drawable.style1_001, R.drawable.style1_002, R.drawable.style1_003,
			R.drawable.style1_004, R.drawable.style1_005, R.drawable.style1_006, R.drawable.style1_007 };
	public static List<String> noused = new ArrayList<String>();

	public static int getIconResId(int id) {
		// An index at or past the end of the array gives -1 instead of a resource id.
		return ((iconArray.length <= id) ? -1 : iconArray[id]);
	}

	public static int getIconNum() {
		return iconArray.length;
	}

	public static boolean hasBeenUsed(int index) {
		// An index outside 0–7 counts as used. Otherwise the result is true only when some string
		// in noUsedmarkPid parses to the index; for example, "3" matches 3.
		if (iconArray.length <= index || index < 0)
			return true;

		for (String s : ActivityPager.noUsedmarkPid) {
			if (Integer.parseInt(s) == index) {
				return true;
			}
		}
		return false;
	}

}
