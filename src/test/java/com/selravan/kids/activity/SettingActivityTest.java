package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system settings (the notify setting, kept in preferences), the offline maps on the MKOfflineMap stand-in, and the network warning page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void keepsTheNotifySetting() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.show_notify_detail_rl).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notify_detail_group).getVisibility());
		activity.findViewById(R.id.notify_radioBtn3).performClick();
		assertEquals(3, ConfigPrefs.getInt(activity, "notify_setting"));

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(R.id.notify_radioBtn3, ((RadioGroup) again.findViewById(R.id.notify_detail_group)).getCheckedRadioButtonId());
		again.findViewById(R.id.Offline_maps_layout).performClick();
		assertEquals(MapOfflineActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadsAndDeletesOfflineMaps() {
		MapOfflineActivity activity = Robolectric.buildActivity(MapOfflineActivity.class).setup().get();
		int hotCities = activity.hotCityList.getAdapter().getCount();
		assertEquals(0, activity.localMapList.getAdapter().getCount());

		activity.cityEdit.setText("深圳");
		activity.findViewById(R.id.searchCityImg).performClick();
		View found = activity.citySearchDialog.adapter.getView(0, null, null);
		assertEquals("深圳市", ((TextView) found.findViewById(R.id.cityNameText)).getText().toString());
		found.findViewById(R.id.downloadCityImg).performClick();
		waitFor(() -> activity.updateElements.size() == 1);
		View local = activity.localMapList.getAdapter().getView(0, null, activity.localMapList);
		assertEquals("已下载:0%", ((TextView) local.findViewById(R.id.statusText)).getText().toString());
		assertEquals(hotCities - 1, activity.hotCityList.getAdapter().getCount());

		local.findViewById(R.id.deleteCityImg).performClick();
		assertEquals(0, activity.updateElements.size());
		assertEquals(hotCities, activity.hotCityList.getAdapter().getCount());
	}

	@Test
	public void showsTheNetworkWarning() throws Exception {
		NetWorkWarningActivity activity = Robolectric.buildActivity(NetWorkWarningActivity.class).setup().get();
		assertEquals("网络连接不可用", ((TextView) activity.findViewById(R.id.title_bar_title_tv)).getText().toString());
		assertEquals("file:///android_asset/network_warning.htm",
				shadowOf((WebView) activity.findViewById(R.id.agreement_webview)).getLastLoadedUrl());
		activity.getAssets().open("network_warning.htm").close();
	}
}
