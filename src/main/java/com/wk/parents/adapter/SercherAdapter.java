/*
 * Binds school search results into rows showing school logo, school id, school name and a
 * "province/city/district" location line. Area ids are turned into names by one AreaDao lookup per
 * level on every bind. Rows are reused through a ViewHolder kept as the view tag, so each bind
 * resets the location and the logo before filling them.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.db.sqlite.Area;
import com.wk.db.sqlite.AreaDao;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.SercherModel;

import java.util.List;

public class SercherAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<SercherModel> data;
	/**
	 * Created once per adapter from the constructor's context and used for every row's three area
	 * lookups.
	 */
	private AreaDao mAreaDao;
	private Context context;

	public SercherAdapter(Context context, List<SercherModel> data) {
		this.context = context;
		this.data = data;
		mAreaDao = new AreaDao(context);

	}

	/**
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List<SercherModel> data) {
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_sercher, null);
			vh.tv_emt = (TextView) convertView.findViewById(R.id.tv_emt);
			vh.shool_name = (TextView) convertView
					.findViewById(R.id.shool_name);
			vh.Round_iv_icon = (CircleImageView) convertView
					.findViewById(R.id.Round_iv_icon);
			vh.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		int province = data.get(position).getProvince();
		int city = data.get(position).getCity();
		int district = data.get(position).getDistrict();
		// Cleared first, so a row shows a location only when all three ids are non-zero and all
		// three lookups return an area. A zero id or an unresolved id leaves the line blank
		// instead of showing the previous row's text.
		vh.tv_city.setText("");
		if (province != 0 && city != 0 && district != 0) {
			Area province_np = mAreaDao.findById(province);
			Area city_np = mAreaDao.findById(city);
			Area district_np = mAreaDao.findById(district);

			if (province_np != null && city_np != null && district_np != null) {
				vh.tv_city.setText(province_np.name + "/" + city_np.name + "/"
						+ district_np.name);
			}
		}
		
		if (data.get(position).getSchool_logourl() != null
				&& data.get(position).getSchool_logourl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getSchool_logourl(), vh.Round_iv_icon);
		} else {
			// With no logo URL, any pending load into this recycled ImageView is cancelled and its
			// drawable removed. This keeps a late-finishing load, or the previous row's logo, from
			// showing on this school.
			ImageLoader.getInstance().cancelDisplayTask(vh.Round_iv_icon);
			vh.Round_iv_icon.setImageDrawable(null);
		}
		// The school id is shown after a fixed label, on every bind, so recycled rows always show
		// the id of the current item.
		vh.tv_emt.setText("助学通号：" + data.get(position).getSchool_id());
		vh.shool_name.setText(data.get(position).getSchool_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv_emt;
		TextView shool_name;
		TextView tv_city;
		CircleImageView Round_iv_icon;
	}
}
