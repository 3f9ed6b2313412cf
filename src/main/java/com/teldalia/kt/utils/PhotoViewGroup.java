/*
 * ViewGroup that adds image children through setImage and places up to nine of them in a
 * three-by-three grid of 60-by-60 cells.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PhotoViewGroup extends ViewGroup {
	int child_width = 60;
	int child_height = 60;
	ImageView iv;

	public PhotoViewGroup(Context context) {
		super(context);
	}

	public void setImage(int resid) {

		iv = new ImageView(getContext());
		iv.setBackgroundResource(resid);
		// Tagged with the child count before adding, which equals the new child's index.
		iv.setTag(getChildCount());
		addView(iv);

	}

	@Override
	public Object getTag() {
		// Returns the tag of the most recently added image; throws NullPointerException if
		// setImage has never been called.
		return (Integer)iv.getTag();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			// Child i goes to column i mod 3 and row i / 3, so child 4 is laid out at left 60, top
			// 60, right 120, bottom 120; children from index 9 on are not laid out.
			if (i < 3) {
				getChildAt(i).layout(child_width * i, 0,
						child_width + child_width * i, child_height);
			}

			else if (i < 6) {
				getChildAt(i).layout(child_width * (i - 3), child_height,
						child_width + child_width * (i - 3), child_height * 2);
			}

			else if (i < 9) {
				getChildAt(i).layout(child_width * (i - 6), child_height * 2,
						child_width + child_width * (i - 6), child_height * 3);
			}

		}

	}
}
