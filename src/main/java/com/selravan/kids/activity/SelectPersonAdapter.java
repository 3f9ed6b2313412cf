/*
 * Adapter for a person picker whose row count is the activity's gallerySize, with each row filled
 * from AppConfig.terminals and AppConfig.terminalInfos. Rows are recycled through a
 * PersonViewHolder kept as the view tag. The layout depends on how many terminal infos are cached:
 * none gives addperson rows, one gives the terminal at index 0 and an addperson row at index 1,
 * and more gives an allpeople row first, terminals in the middle and an addperson row last.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.TerminalListResult;

public final class SelectPersonAdapter extends BaseAdapter {
	final MyMainActivity activity;

	public SelectPersonAdapter(MyMainActivity activity, Context context) {

		this.activity = activity;

		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// The count comes from the activity, so gallerySize has to match the layout getView builds
		// for the current number of terminal infos.
		return activity.gallerySize;
	}

	public Object getItem(int position) {
		// No item object or id is exposed; getView reads AppConfig directly.
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		if (convertView == null) {
			holder = new PersonViewHolder(activity);
			// Inflated with a null root and not attached; the holder is stored as the tag so a
			// recycled view skips inflation and the view lookups.
			convertView = this.inflater.inflate(R.layout.selravan_selectperson_list_item, (ViewGroup) null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.select_person_headimage);
			holder.nameView = (TextView) convertView.findViewById(R.id.select_person_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}

		// With no cached infos every index gets the same addperson image and text.
		if (AppConfig.terminalInfos.size() == 0) {
			holder.headImage.setImageResource(R.drawable.selravan_select_person_addperson);
			holder.nameView.setText("添加手表");
		} else if (AppConfig.terminalInfos.size() == 1) {
			if (index == 0) {
				holder.nameView.setText(TerminalUtils.getName(AppConfig.terminals.get(index).terminalid));
				holder.nameView.setSelected(true);
				TerminalListResult result = AppConfig.terminals.get(index);
				// Each terminal in AppConfig.terminals needs an entry in terminalInfos under its
				// terminalid, because the gender passed to the icon loader is read from it.
				Bitmap icon = TerminalIconLoader.loadTerminalIcon(this.activity.getApplicationContext(),
						result.userterminalid, AppConfig.terminalInfos.get(result.terminalid).gender);
				holder.headImage.setImageBitmap(icon);
			}

			if (index == 1) {
				holder.headImage.setImageResource(R.drawable.selravan_select_person_addperson);
				holder.nameView.setText("添加手表");
			}
		} else if (AppConfig.terminalInfos.size() > 1) {
			if (index == 0) {
				holder.headImage.setImageResource(R.drawable.selravan_select_person_allpeople);
				holder.nameView.setText("所有人");
			} else if (index == this.activity.gallerySize - 1) {
				holder.headImage.setImageResource(R.drawable.selravan_select_person_addperson);
				holder.nameView.setText("添加手表");
			} else {
				// Terminals are shifted by one for the leading allpeople row; e.g. if gallerySize
				// is 5 (three terminals), index 2 shows terminals.get(1) and index 4 is the
				// addperson row.
				holder.nameView.setText(TerminalUtils.getName(AppConfig.terminals.get(index - 1).terminalid));
				holder.nameView.setSelected(true);
				TerminalListResult result = AppConfig.terminals.get(index - 1);
				Bitmap icon = TerminalIconLoader.loadTerminalIcon(this.activity.getApplicationContext(),
						result.userterminalid, AppConfig.terminalInfos.get(result.terminalid).gender);
				holder.headImage.setImageBitmap(icon);
			}
		}

		return convertView;
	}

	private LayoutInflater inflater;
}
