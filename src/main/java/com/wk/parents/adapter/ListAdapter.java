/*
 * Shows class names as a single-choice list and records the chosen class in UesrInfo as position,
 * id and name. Each getView inflates a fresh row. A click highlights the tapped name in blue and
 * resets the previously highlighted one to black through oldView. Tapping the highlighted name
 * again clears the selection and the stored values.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.AddClassModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class ListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<AddClassModel> data;
	/**
	 * The TextView currently highlighted, or null when nothing is selected; it is the only link
	 * between the click handlers of different rows.
	 */
	private View oldView;
	private Context context;

	public ListAdapter(Context context, List<AddClassModel> data) {
		this.context = context;
		this.data = data;
		// Only the stored class name is reset here and in notifyDataSetChanged; the stored
		// position and id keep their previous values.
		UesrInfo.savecname("");
	}

	@Override
	public void notifyDataSetChanged() {
		UesrInfo.savecname("");
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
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

		layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.item_class, null);
		final TextView tv_emt = (TextView) view.findViewById(R.id.tv_classnames);
		String province = data.get(position).getClass_name();
		tv_emt.setText(province);

		tv_emt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				final String class_id = data.get(position).getClass_id();
				final String class_name = data.get(position).getClass_name();
				
				if (oldView != null) {
					// Tapping the already highlighted name: the view is set blue and then, as
					// oldView is the same view, black again, so it ends black and the selection is
					// cleared.
					if (oldView.equals(tv_emt)) {
						tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
						TextView textView = (TextView) oldView.findViewById(R.id.tv_classnames);
						textView.setTextColor(context.getResources().getColor(R.color.black));
						UesrInfo.savecpo("");
						UesrInfo.savecid("");
						UesrInfo.savecname("");
						oldView = null;
					} else {
						TextView textView = (TextView) oldView.findViewById(R.id.tv_classnames);
						textView.setTextColor(context.getResources().getColor(R.color.black));
						oldView = null;
						tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
						oldView = tv_emt;
						// The position is stored as its decimal text, so the fourth row stores
						// "3".
						UesrInfo.savecpo(new StringBuilder(String.valueOf(position)).toString());
						UesrInfo.savecid(class_id);
						UesrInfo.savecname(class_name);
					}

				} else {
					tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
					oldView = tv_emt;
					UesrInfo.savecpo(new StringBuilder(String.valueOf(position)).toString());
					UesrInfo.savecid(class_id);
					UesrInfo.savecname(class_name);
				}
			}
		});
		return view;
	}
}
