/*
 * Stand-in for Nordic Semiconductor's DFU library base service (no.nordicsemi.android.dfu.DfuBaseService).
 * A device can't be flashed here: the service checks the firmware file and the Bluetooth device named in
 * the Intent, then passes the file in 20-byte BLE packets to nowhere, broadcasting progress (BROADCAST_PROGRESS,
 * EXTRA_DATA = percent, PROGRESS_COMPLETED at the end) or BROADCAST_ERROR. Only the members the app uses.
 */
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DfuBaseService extends IntentService {
	public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
	public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
	public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
	public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
	public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
	public static final int PROGRESS_COMPLETED = -6;
	public static final int ERROR_FILE_NOT_FOUND = 0x1001;
	public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;

	private static final int PACKET_SIZE = 20;

	public DfuBaseService() {
		super("DfuBaseService");
	}

	/** The Activity that the DFU notification opens. */
	protected abstract Class<? extends Activity> getNotificationTarget();

	@Override
	protected void onHandleIntent(Intent intent) {
		String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		String path = intent.getStringExtra(EXTRA_FILE_PATH);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (address == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			broadcast(BROADCAST_ERROR, ERROR_DEVICE_DISCONNECTED);
			return;
		}
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			broadcast(BROADCAST_ERROR, ERROR_FILE_NOT_FOUND);
			return;
		}
		long size = Math.max(1, file.length());
		long sent = 0;
		int lastPercent = -1;
		byte[] packet = new byte[PACKET_SIZE];
		try (InputStream in = new FileInputStream(file)) {
			int n;
			while ((n = in.read(packet)) != -1) {
				sent += n;
				int percent = (int) (sent * 100 / size);
				if (percent != lastPercent) {
					lastPercent = percent;
					broadcast(BROADCAST_PROGRESS, percent);
				}
			}
		} catch (IOException e) {
			broadcast(BROADCAST_ERROR, ERROR_FILE_NOT_FOUND);
			return;
		}
		broadcast(BROADCAST_PROGRESS, PROGRESS_COMPLETED);
	}

	private void broadcast(String action, int data) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_DATA, data);
		sendBroadcast(intent);
	}
}
