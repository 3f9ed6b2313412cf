/*
 * Binds a list of guardian records into rows that show the guardian's name, a line naming the
 * student and the guardian's relationship to them, and an avatar. Inflated rows are reused through
 * a ViewHolder kept as the view tag. For each row, getView reads the model at that position and
 * picks the relationship label from a custom label or a numeric role code. It then shortens long
 * names, loads the avatar through the shared ImageLoader, and sets a click that opens the guardian
 * detail screen with that guardian's id.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.activity.GuardiansInfoActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.model.GuardiansGroupModel;

import java.util.List;

public class GuardianAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private Activity activity;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all read this same list, so the
	 * caller must call notifyDataSetChanged after changing it.
	 */
	private List<GuardiansGroupModel>guardiansGroupModels;
	
	public GuardianAdapter(Activity activity,List<GuardiansGroupModel>guardiansGroupModels) {
		super();
		this.activity = activity;
		this.guardiansGroupModels = guardiansGroupModels;
	}

	@Override
	public int getCount() {
		return guardiansGroupModels.size();
	}

	@Override
	public Object getItem(int position) {
		return guardiansGroupModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated and their child views looked up only when convertView is null. A
		// recycled row brings its ViewHolder back through getTag, so every view below must be set
		// on each bind to overwrite the previous row's values.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_parent, null);
			vh.tv_parent_name = (TextView)convertView.findViewById(R.id.tv_parent_name);
			vh.tv_who_parent = (TextView)convertView.findViewById(R.id.tv_who_parent);
			vh.image_parent_icon = (ImageView)convertView.findViewById(R.id.image_parent_icon);
			vh.ll_item_parent = (LinearLayout)convertView.findViewById(R.id.ll_item_parent);
			convertView.setTag(vh);
			
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final GuardiansGroupModel guardianModel = guardiansGroupModels.get(position);
		String family_role_name = guardianModel.getFamily_role_name();
		String family_role_customer = guardianModel.getFamily_role_customer();
		// Stays empty when there is no custom label and the role code is none of "1" to "6"; the
		// second line then ends with the connector text and no label. family_role_name must be
		// non-null whenever no custom label is set, since equals is called on it directly.
		String relationship = "";
		// A custom role name takes precedence over the predefined role codes
		if (family_role_customer!=null&&!family_role_customer.equals("")) {
			relationship = family_role_customer;
		}else if (family_role_name.equals("1")) {
			relationship = "爸爸";
		}else if (family_role_name.equals("2")) {
			relationship = "妈妈";
		}else if (family_role_name.equals("3")) {
			relationship = "爷爷";
		}else if (family_role_name.equals("4")) {
			relationship = "奶奶";
		}else if (family_role_name.equals("5")) {
			relationship = "姥爷";
		}else if (family_role_name.equals("6")) {
			relationship = "姥姥";
		}
				
		String guardian_avatar = guardianModel.getGuardian_avatar();
		// Names longer than 8 characters keep their first 8 and get "..." appended: a 10-character
		// name shows its first 8 characters plus "...", while an 8-character name shows unchanged.
		if (guardianModel.getGuardian_name().length()>8) {
			vh.tv_parent_name.setText(guardianModel.getGuardian_name().substring(0, 8)+"...");
		}else {
			vh.tv_parent_name.setText(guardianModel.getGuardian_name()+"");
		}
		// The student name is shortened by the same 8-character rule before the connector text and
		// the relationship label are appended.
		if (guardianModel.getStudent_name().length()>8) {
			vh.tv_who_parent.setText(guardianModel.getStudent_name().substring(0, 8)+"..."+"的"+relationship);
		}else {
			vh.tv_who_parent.setText(guardianModel.getStudent_name()+"的"+relationship);
		}
		
		if (TextUtils.isEmpty(guardian_avatar)) {
			vh.image_parent_icon.setBackgroundResource(R.drawable.round_transparent);
		}else {
			ImageLoader.getInstance().displayImage(guardian_avatar, vh.image_parent_icon);
		}
		// A new listener is set on every bind so a recycled row never opens the guardian of the
		// row it showed before. The id is read from the list at click time, using the position
		// captured for this bind.
		vh.ll_item_parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GuardiansInfoActivity.class);
				intent.putExtra("guardianUserId", guardiansGroupModels.get(position).getGuardian_id());
				ScreenManager.getScreenManager().StartPage(activity, intent, true);
			}
		});
		return convertView;
	}
	class ViewHolder {
		TextView tv_parent_name;
		TextView tv_who_parent;
		LinearLayout ll_item_parent;
		ImageView image_parent_icon;

	}
	}
