package com.teldalia.kt.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.ObjectManagementActivity;
import com.teldalia.kt.R;
import com.teldalia.kt.TrackerSession;
import com.teldalia.kt.TrackerTestSupport;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.SendBroadcasts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The watch's Bluetooth firmware upgrade, offered by a dialog or from the children list: the file goes to DfuService. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdataActiviytTest {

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
		ActivityPager.listBleFile.clear();
		t.close();
	}

	@Test
	public void upgradesTheWatchFoundNearby() throws Exception {
		// an upgrade that the app has downloaded for the watch
		UpdataBleFile upgrade = new UpdataBleFile("1.2", 0, TrackerSession.IMEI, "Fixes the step count", "kt01",
				1457000000L, "http://updates.example/kt01.zip");
		File firmware = UpdataBleFile.getSrcFile(t.app, "kt01", "1457000000");
		try (FileOutputStream out = new FileOutputStream(firmware)) {
			out.write(new byte[1000]);
		}
		LoveAroundDataBase.getInstance(t.app).updataBleUpdataMessage(Collections.singletonList(upgrade),
				LoveAroundDataBase.nullDBChange);

		// the app tells the screen in front that the downloads are done: a dialog offers the upgrade
		ObjectManagementActivity manager = Robolectric.buildActivity(ObjectManagementActivity.class).setup().get();
		SendBroadcasts.sendBleFileDownLoadAll(t.app);
		shadowOf(Looper.getMainLooper()).idle();
		ListView offered = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbu_list);
		offered.performItemClick(null, 0, 0);
		Intent intent = shadowOf(manager).getNextStartedActivity();
		assertEquals(OtaUpdataActiviyt.class.getName(), intent.getComponent().getClassName());

		// or from the children list
		((ListView) manager.findViewById(R.id.is_list)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.od_ota_updata).performClick();
		assertEquals(intent.getComponent(), shadowOf(manager).getNextStartedActivity().getComponent());

		OtaUpdataActiviyt a = Robolectric.buildActivity(OtaUpdataActiviyt.class, intent).setup().get();
		assertEquals("Fixes the step count", ((TextView) a.findViewById(R.id.ou_message)).getText().toString());
		a.findViewById(R.id.ou_update).performClick();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(watch).setName(BleUtils.getUartName(BleUtils.EncoderByMd5(TrackerSession.IMEI)));
		shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(watch, -50, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();

		Intent dfu = shadowOf(a).getNextStartedService();
		assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
		Robolectric.buildIntentService(DfuService.class, dfu).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.ou_pb_updata_info)).getProgress());
		assertEquals(a.getString(R.string.ble_is_new), ((TextView) a.findViewById(R.id.ou_message)).getText().toString());
	}
}
