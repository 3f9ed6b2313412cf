/*
 * Feeds the activity's members list into a list view, one row per FamilyMemberInfo, reading count
 * and items live from that list, so changes show only after the adapter is notified. Rows are
 * recycled through a FamilyViewHolder kept in each view's tag. Each row's title joins the
 * activity's terminalName with the member's relation, and the member type picks a label, colour
 * and icon.
 */
package com.selravan.kids.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;

/**
 * An adapter used to display all family list items in a list view.
 */
final class FamilyListAdapter extends BaseAdapter {

  final NewFamilySettingActivity activity;

  FamilyListAdapter(NewFamilySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.members.size();
  }

  @Override
  public final Object getItem(int position) {
    return activity.members.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return 0L;
  }

  @Override
  public final View getView(int position, View view, ViewGroup viewGroup) {
    FamilyViewHolder holder;
    // A new row is inflated and its five child views are looked up once; a recycled row reuses the
    // holder from its tag, avoiding repeated findViewById calls.
    if (view == null) {
      view = View.inflate(activity.getApplicationContext(), R.layout.selravan_family_list_item, null);
      holder = new FamilyViewHolder();
      holder.phoneNameView = (TextView) view.findViewById(R.id.phone_name_tv);
      holder.numberView = (TextView) view.findViewById(R.id.phone_number_tv);
      holder.displayNameView = (TextView) view.findViewById(R.id.display_name_tv);
      holder.typeView = (TextView) view.findViewById(R.id.family_type_tv);
      holder.typeIcon = (ImageView) view.findViewById(R.id.family_type_iv);
      view.setTag(holder);
    } else {
      holder = (FamilyViewHolder) view.getTag();
    }
    FamilyMemberInfo member = (FamilyMemberInfo) activity.members.get(position);
    StringBuilder builder = new StringBuilder(activity.terminalName);
    // Only a relation that is exactly the empty string is replaced by the fixed default label; for
    // terminal name T and relation R the title reads T的R.
    builder.append("的").append("".equals(member.relation) ? "家属" : member.relation);
    holder.phoneNameView.setText(builder.toString());
    // TextUtils.isEmpty treats null and empty alike. With no nickname, the number moves into the
    // display-name line, the number line is blanked and the display name gets a 27dp top margin
    // instead of 15dp.
    if (TextUtils.isEmpty(member.nickname)) {
      holder.displayNameView.setText(member.number);
      holder.numberView.setText("");
      // The margin is set in both branches because a recycled row may still carry the margin from
      // the other case.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.displayNameView.getLayoutParams();
      layoutParams.topMargin = DensityUtil.dpToPx(activity.getApplicationContext(), 27);
      holder.displayNameView.setLayoutParams(layoutParams);
    } else {
      holder.displayNameView.setText(member.nickname);
      holder.numberView.setText(member.number);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.displayNameView.getLayoutParams();
      layoutParams.topMargin = DensityUtil.dpToPx(activity.getApplicationContext(), 15);
      holder.displayNameView.setLayoutParams(layoutParams);
    }
    // Types 0, 1 and 2 each set bold, size, text, colour and icon together, so a recycled row's
    // earlier styling is fully overwritten; only type 1 is bold at size 16 rather than 14.
    switch (member.type) {
      case 0: {
        holder.typeView.getPaint().setFakeBoldText(false);
        holder.typeView.setTextSize(14);
        holder.typeView.setText("备用管理员");
        holder.typeView.setTextColor(Color.argb(255, 167, 215, 103));
        holder.typeIcon.setImageResource(R.drawable.selravan_family_type2);
      }
      break;
      case 1: {
        holder.typeView.getPaint().setFakeBoldText(true);
        holder.typeView.setTextSize(16);
        holder.typeView.setText("管理员");
        holder.typeView.setTextColor(Color.argb(255, 0, 180, 234));
        holder.typeIcon.setImageResource(R.drawable.selravan_family_type1);
      }
      break;
      case 2: {
        holder.typeView.getPaint().setFakeBoldText(false);
        holder.typeView.setTextSize(14);
        holder.typeView.setText("其他");
        holder.typeView.setTextColor(Color.argb(255, 255, 198, 65));
        holder.typeIcon.setImageResource(R.drawable.selravan_family_type3);
      }
      break;
      default: {
      }
      break;
    }
    return view;
  }
}
