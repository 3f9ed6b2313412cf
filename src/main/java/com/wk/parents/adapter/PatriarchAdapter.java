/*
 * Binds school notice items into rows with sender name, avatar, title, content, two formatted
 * times and a nested grid of attachment images. Rows are reused through a ViewHolder kept as the
 * view tag, and each bind builds a new GridViewAdapter for that item's attachments. Tapping a grid
 * image opens the photo viewer at that image. Tapping the avatar opens the teacher screen with the
 * sender and school id.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.activity.PatriarchActivity;
import com.wk.parents.activity.PhotoActivity;
import com.wk.parents.activity.TeacherActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.NoScrollGridView;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.TimeUtils;

import java.util.List;

public class PatriarchAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ShoolModel> data;
	private Activity activity;

	/**
	 * Takes a PatriarchActivity but keeps it only as an Activity, which is used to inflate rows
	 * and start screens.
	 */
	public PatriarchAdapter(List<ShoolModel> data, PatriarchActivity activity) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int positions) {
		return data.get(positions);
	}

	@Override
	public long getItemId(int positions) {
		return positions;
	}

	@Override
	public View getView(final int positions, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_jobe, null);

			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_cname);
			vh.tv_create = (TextView) convertView.findViewById(R.id.tv_create);
			vh.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gv_photo);
			vh.iv_image_load = (CircleImageView) convertView
					.findViewById(R.id.iv_image_load);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String HeadPortrait = data.get(positions).getSender_avatar();
		String title = data.get(positions).getTitle();
		String tv_context = data.get(positions).getContent();
		String name = data.get(positions).getSign();
		String time = data.get(positions).getSend_time();

		// An empty signature falls back to a fixed placeholder name; the signature must be
		// non-null, since length is called on it directly.
		if (name.length() > 0) {
			vh.tv_name.setText(name);
		} else {
			vh.tv_name.setText("张三丰");
		}
		ImageLoader.getInstance().displayImage(HeadPortrait, vh.iv_image_load);
		vh.tv_title.setText(title);
		vh.tv_context.setText(tv_context);
		// send_time is either empty, which clears both time views so a recycled row loses its old
		// times, or a decimal long string that is parsed once and formatted by two different
		// TimeUtils methods. Any other text makes Long.parseLong throw NumberFormatException.
		if (time.length() > 0) {
			Long timeOut = Long.parseLong(time);
			vh.tv_create.setText(TimeUtils.getTimeOut(timeOut));
			vh.tv_time.setText(TimeUtils.getTimeOuts(timeOut));
		} else {
			vh.tv_create.setText("");
			vh.tv_time.setText("");
		}
		// A fresh grid adapter is built on every bind, so a recycled row always shows the
		// attachments of the item now at this position.
		GridViewAdapter gridViewAdapter = new GridViewAdapter(activity,
				data.get(positions).getAttachments());
		vh.gridView.setAdapter(gridViewAdapter);
		vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, PhotoActivity.class);
				// positions is the outer row and position is the tapped cell inside the grid. The
				// whole attachment list is passed along with the cell index as text, so tapping
				// the third image sends "2".
				intent.putExtra("url", data.get(positions).getAttachments());
				intent.putExtra("position", new StringBuilder(String.valueOf(position)).toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ScreenManager.getScreenManager().StartPage(activity, intent,
						true);
			}

		});
		vh.iv_image_load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TeacherActivity.class);
				// Reads the item at click time through the captured row position, so a recycled
				// row opens the sender of the item it currently shows.
				intent.putExtra("send", data.get(positions).getSender());
				intent.putExtra("school_id",data.get(positions).getSchool_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ScreenManager.getScreenManager().StartPage(activity, intent,
						true);
			}
		});

		return convertView;
	}
	class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_create;
		TextView tv_context;
		NoScrollGridView gridView;
		CircleImageView iv_image_load;

	}

	/**
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List<ShoolModel> data) {
		this.data = data;
	}
}
