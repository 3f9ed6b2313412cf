/*
 * Holds one list row's views (icons, text labels, buttons and the power label) so that click
 * listeners can reach them. It also keeps the owning player.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public ImageView icon;
    public ImageView statusIcon;
    public View panel;
    public View locateButton;
    public View playButton;
    public TextView title;
    public TextView subtitle;
    public TextView time;
    public TextView powerText;
    final LocusPlayer owner;

    ItemViewHolder(LocusPlayer player) {
        super();
        owner = player;
    }
}
