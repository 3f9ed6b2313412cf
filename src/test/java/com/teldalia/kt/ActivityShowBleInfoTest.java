package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.teldalia.kt.ble.BleUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BLE anti-lost: the watch's signal is followed; when it stays away the phone vibrates and warns. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShowBleInfoTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		t.login("lily", "lily2015");
		shadowOf(t.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	@Test
	public void followsTheWatchAndWarnsWhenItIsGone() throws Exception {
		Intent intent = new Intent(t.app, ActivityShowBleInfo.class).putExtra("child", ActivityPager.listChild.get(0));
		ActivityShowBleInfo a = Robolectric.buildActivity(ActivityShowBleInfo.class, intent).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		t.waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 5000);

		// the watch advertises under the first 6 hex digits of its IMEI's MD5
		BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(watch).setName(BleUtils.getUartName(BleUtils.EncoderByMd5(TrackerSession.IMEI)) + "-KT");
		shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(watch, -60, new byte[0]);
		assertEquals(View.VISIBLE, a.findViewById(R.id.wv_ble_connect_act_ic).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(ShadowToast.getTextOfLatestToast());

		// no more signal: after 10 s the phone vibrates and says the watch is out of range
		t.waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.blu_notify_dis), ((TextView) warning.findViewById(R.id.dcon_message)).getText().toString());
		assertTrue(shadowOf((Vibrator) t.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void leavesTheUsersBluetoothOnWhenClosed() throws Exception {
		Intent intent = new Intent(t.app, ActivityShowBleInfo.class).putExtra("child", ActivityPager.listChild.get(0));
		Robolectric.buildActivity(ActivityShowBleInfo.class, intent).setup().destroy();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}
