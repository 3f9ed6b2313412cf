/*
 * Holds the image and name views of one select-person row, so SelectPersonAdapter can reuse them
 * through the row's tag.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class PersonViewHolder {
	final MyMainActivity activity;

	public PersonViewHolder(MyMainActivity activity) {

		this.activity = activity;
	}

	public ImageView headImage;
	public TextView nameView;
}
