/*
 * Shows system settings: a back button, an entry that opens MapOfflineActivity, and a collapsible
 * group of four notification options. Whenever the radio selection changes, the choice is stored
 * as 1 to 4 under the "notify_setting" key through ConfigPrefs. onCreate reads that key back to
 * preselect the matching button.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AnimationUtils2;
import com.selravan.kids.extra.ConfigPrefs;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup notifyGroup;
	private ImageView notifyArrow;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button maps to a fixed stored number; any other id leaves the stored value
		// unchanged.
		if (checkedId == R.id.notify_radioBtn1) {
			ConfigPrefs.putInt2(getApplicationContext(), "notify_setting", 1);
		} else if (checkedId == R.id.notify_radioBtn2) {
			ConfigPrefs.putInt2(getApplicationContext(), "notify_setting", 2);
		} else if (checkedId == R.id.notify_radioBtn3) {
			ConfigPrefs.putInt2(getApplicationContext(), "notify_setting", 3);
		} else if (checkedId == R.id.notify_radioBtn4) {
			ConfigPrefs.putInt2(getApplicationContext(), "notify_setting", 4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.Offline_maps_layout:
			Intent intent = new Intent(this, MapOfflineActivity.class);
			startActivity(intent);
			break;
		case R.id.show_notify_detail_rl:
			// The arrow rotates to 90 degrees when the group opens and back to 0 when it closes,
			// over 200 ms, so its angle follows the group's visibility.
			if (notifyGroup.getVisibility() == View.VISIBLE) {
				notifyGroup.setVisibility(View.GONE);
				AnimationUtils2.rotate(notifyArrow, 90, 0, 200);
			} else {
				notifyGroup.setVisibility(View.VISIBLE);
				AnimationUtils2.rotate(notifyArrow, 0, 90, 200);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_setting);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("系统设置");
		findViewById(R.id.Offline_maps_layout).setOnClickListener(this);
		notifyGroup = (RadioGroup) findViewById(R.id.notify_detail_group);
		notifyArrow = (ImageView) findViewById(R.id.notify_right_iv);
		findViewById(R.id.show_notify_detail_rl).setOnClickListener(this);
		notifyGroup.setOnCheckedChangeListener(this);
		// A stored value outside 1 to 4 leaves id at 0, and that 0 is passed to check unchanged.
		int id = 0;
		switch (ConfigPrefs.getInt(getApplicationContext(), "notify_setting")) {
		case 1:
			id = R.id.notify_radioBtn1;
			break;
		case 2:
			id = R.id.notify_radioBtn2;
			break;
		case 3:
			id = R.id.notify_radioBtn3;
			break;
		case 4:
			id = R.id.notify_radioBtn4;
			break;
		}
		// The listener is registered before this call, so checking a different id fires
		// onCheckedChanged, which writes the same value back.
		notifyGroup.check(id);
	}

}
