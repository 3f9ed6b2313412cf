/*
 * Adapter that shows a list of strings as centered, text-only rows, for example a list of
 * followers. It reuses rows through ItemViewHolder, and every item reports id 0.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;

import java.util.List;

final class StringListAdapter extends BaseAdapter {
    private List<String> items;
    final TerminalSettingCenterActivity activity;

    /**
     * The raw List is stored unchecked; getView later reads its elements as strings for setText.
     */
    public StringListAdapter(TerminalSettingCenterActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        RelativeLayout.LayoutParams layoutParams;
        if (convertView == null) {
            holder = new ItemViewHolder();
            // The row is inflated with no parent, so its layout setup happens below instead of
            // through inflate.
            convertView = View.inflate(this.activity.getApplicationContext(), R.layout.selravan_dialog_listview_item, null);
            holder.icon = ((ImageView)convertView.findViewById(R.id.dialog_listview_imageview));
            holder.label = ((TextView)convertView.findViewById(R.id.dialog_listview_textview));
            convertView.setTag(holder);
            // Hiding the icon and centering the label happen only when a row is first created. A
            // recycled row keeps them, so only the text changes on reuse.
            holder.icon.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams)holder.label.getLayoutParams();
            layoutParams.addRule(14);
            // The 10 dp top and bottom margin is converted to pixels for the current screen
            // density.
            int margin = DensityUtil.dpToPx(this.activity.getApplicationContext(), 10.0F);
            layoutParams.setMargins(0, margin, 0, margin);
            holder.label.setLayoutParams(layoutParams);
        }
        else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        holder.label.setText(this.items.get(position));
        return convertView;
    }
}
