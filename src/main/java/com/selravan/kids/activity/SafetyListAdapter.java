/*
 * Supplies the rows of the fence list on SafetyActivity, reading straight from the activity's
 * fencingList, so the adapter keeps no copy of its own. Each row reuses a view holder stored in
 * the view's tag. A row shows the fence name, the address and a size line chosen by fence type.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.model2.Fencing;

public final class SafetyListAdapter extends BaseAdapter {
    final SafetyActivity activity;
    private LayoutInflater inflater;

    public SafetyListAdapter(SafetyActivity safetyactivity, Context context) {
        activity = safetyactivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count is read from the activity's list on every call, so it matches that list at the
        // moment of the call.
        return activity.fencingList.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.fencingList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Item ids are not used here; every position returns 0.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SafetyViewHolder safetyviewholder;
        // A new row is inflated only when no recycled view is passed in. Otherwise the holder
        // saved in the tag avoids repeated findViewById calls.
        if(view == null) {
            safetyviewholder = new SafetyViewHolder(this);
            view = inflater.inflate(R.layout.selravan_safetylist_item, null);
            safetyviewholder.titleView = (TextView)view.findViewById(R.id.safetylist_item_title);
            safetyviewholder.infoView = (TextView)view.findViewById(R.id.safetylist_item_info);
            safetyviewholder.shapeView = (TextView)view.findViewById(R.id.safetylist_item_rect);
            view.setTag(safetyviewholder);
        } else {
            safetyviewholder = (SafetyViewHolder)view.getTag();
        }

        Fencing fencing = activity.fencingList.get(i);
        safetyviewholder.titleView.setText(fencing.name);
        safetyviewholder.infoView.setText(fencing.address);
        // Type 1 shows a diameter, which is twice the radius (radius 300 gives 600 metres). Type 2
        // shows a length and a width taken from the width and height fields. Any other type is
        // labelled as a polygon.
        if(fencing.type == 1)
            safetyviewholder.shapeView.setText((new StringBuilder("直径")).append(fencing.radius * 2).append("米").toString());
        else if(fencing.type == 2)
            safetyviewholder.shapeView.setText((new StringBuilder("长")).append(fencing.width).append("米,宽").append(fencing.height).append("米").toString());
        else
            safetyviewholder.shapeView.setText("多边形");
        return view;
    }

}
