/*
 * Binds message items into rows showing title, content, signature and sender avatar, and decides
 * for each item which of two action buttons to show. The choice depends on the item's status and
 * on whether UesrInfo holds a class id. The add button opens the school-joining screen, or the
 * child profile screen with a short prompt when the stored child profile is incomplete. Rows are
 * reused through a ViewHolder kept as the view tag.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.activity.AddSchoolActivity;
import com.wk.parents.activity.ChildActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.MassageModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class MassageAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<MassageModel> data;
	private Activity activity;
	/**
	 * Shared by every row's click handler; each click overwrites it before starting the next
	 * screen.
	 */
	Intent intent;

	public MassageAdapter(Activity activity, List<MassageModel> data) {
		this.data = data;
		this.activity = activity;
	}

	/**
	 * Empties the list object the adapter holds, which is the one the caller passed in or set.
	 * Neither this nor setData calls notifyDataSetChanged, so the caller must.
	 */
	public void clearData() {
		data.clear();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void setData(List<MassageModel> noticeModels) {
		this.data = noticeModels;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.item_massage_notfin, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			vh.tv_context = (TextView) convertView
					.findViewById(R.id.tv_contexts);
			vh.tv_cl_people = (TextView) convertView
					.findViewById(R.id.tv_cl_people);
			
			vh.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			vh.btn_ty = (Button) convertView.findViewById(R.id.btn_ty);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		String title = data.get(position).getTitle();
		String contexts = data.get(position).getContent();
		String sign = data.get(position).getSign();
		String statu = data.get(position).getStatus();
		String sender_avatar = data.get(position).getSender_avatar();	
		
		// Only status "2" or "3" shows a button: btn_add when no class id is stored, btn_ty when
		// one is. Any other status hides btn_ty with GONE and btn_add with INVISIBLE, so btn_add
		// still takes its layout space.
		if ("2".equals(statu)||"3".equals(statu)) {
			if (TextUtils.isEmpty(UesrInfo.getclassId())) {
				vh.btn_ty.setVisibility(View.GONE);
				vh.btn_add.setVisibility(View.VISIBLE);
			}else{
				vh.btn_ty.setVisibility(View.VISIBLE);
				vh.btn_add.setVisibility(View.GONE);
			}
		}else{
			vh.btn_ty.setVisibility(View.GONE);
			vh.btn_add.setVisibility(View.INVISIBLE);
		}
		vh.tv_title.setText(title);
		vh.tv_context.setText(contexts);
		vh.tv_cl_people.setText(sign);
		// The avatar is loaded only for a non-empty URL; sender_avatar must be non-null, since
		// isEmpty is called on it directly.
		if (!sender_avatar.isEmpty()) {
			ImageLoader.getInstance().displayImage(sender_avatar, vh.iv_icon);
		}
		vh.btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored child address, icon and name must all be non-empty to open
				// AddSchoolActivity; if any one is empty, the prompt is shown and ChildActivity
				// opens instead.
				if (!TextUtils.isEmpty(UesrInfo.getChildAddress())
						&& !TextUtils.isEmpty(UesrInfo.getChild_icon())
						&& !TextUtils.isEmpty(UesrInfo.getChild_name())) {
					intent = new Intent(activity, AddSchoolActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ScreenManager.getScreenManager().StartPage(activity, intent,
							true);

				} else {
					Toast.makeText(activity, "请完善小孩信息", Toast.LENGTH_SHORT).show();
					intent = new Intent(activity, ChildActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ScreenManager.getScreenManager().StartPage(activity, intent,
							true);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_title;
		TextView tv_cl_people;
		TextView tv_context;
		Button btn_add;
		Button btn_ty;
		CircleImageView iv_icon;
		
	}
}
