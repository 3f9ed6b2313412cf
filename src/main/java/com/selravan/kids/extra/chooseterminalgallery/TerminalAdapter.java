/*
 * Adapter that shows each file path in its list as a circular image, decoding the bitmap from disk
 * on every getView call. Items are identified only by their position.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.view.CircleImageView;

import java.util.List;

public final class TerminalAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private int itemSize;
	private int padding;

	public TerminalAdapter(List<String> avatarPaths, Context context) {
		this.items = avatarPaths;
		this.context = context;
		// Each cell is 19% of screen width plus a fifth of that as padding on every side; at width
		// 1080, itemSize is 205, padding is 41 and the cell is 287 px.
		this.itemSize = (int) (AppConfig.screenWidth * 0.19f);
		this.padding = itemSize / 5;
	}

	final void setItems(List<String> avatarPaths) {
		this.items = avatarPaths;
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * No item objects or ids are exposed, so callers work with positions only.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new CircleImageView(this.context);
		} else {
			imageView = (ImageView) convertView;
		}
		// decodeFile returns null for a path it cannot decode, which leaves the view with no
		// bitmap.
		imageView.setImageBitmap(BitmapFactory.decodeFile(this.items.get(position)));
		imageView.setLayoutParams(new Gallery.LayoutParams(this.itemSize + 2 * this.padding, this.itemSize + 2 * this.padding));
		imageView.setPadding(this.padding, this.padding, this.padding, this.padding);
		return imageView;
	}
}
