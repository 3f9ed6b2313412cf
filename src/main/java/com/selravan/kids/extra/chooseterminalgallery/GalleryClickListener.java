/*
 * Lets a tap on the highlight image act like an item click. It calls the given item listener with
 * a null parent and view, the gallery's selected position and id 0.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.View;
import android.widget.AdapterView;

final class GalleryClickListener implements View.OnClickListener {
	final AdapterView.OnItemClickListener listener;
	final ChooseTerminalGallery owner;

	GalleryClickListener(ChooseTerminalGallery owner,
			AdapterView.OnItemClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public final void onClick(View v) {
		this.listener.onItemClick(null, null,
				this.owner.gallery.getSelectedItemPosition(), 0L);
	}
}
