package com.teldalia.kt.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.BaseActivity;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.UpdataBleFile;

import java.io.File;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 手表蓝牙固件升级：找到名称与 imei 对应的蓝牙设备，交给 DfuService 写入已下载的升级文件
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OtaUpdataActiviyt extends BaseActivity implements View.OnClickListener {

	private UpdataBleFile updata;
	private File file;
	private String uartName;
	private TextView tvMessage;
	private ProgressBar progress;
	private BluetoothAdapter adapter;
	private boolean scanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ota_updata);
		updata = (UpdataBleFile) getIntent().getSerializableExtra("updata");
		file = UpdataBleFile.getSrcFile(this, updata.getProductId(), updata.getTimestamp() + "");
		uartName = BleUtils.getUartName(BleUtils.EncoderByMd5(updata.getImei()));

		((TextView) findViewById(R.id.ou_imei)).setText(updata.getImei());
		((TextView) findViewById(R.id.ou_version)).setText(
				String.format(getString(R.string.updata_message_version), updata.getVersion()));
		long size = file != null && file.exists() ? file.length() : 0;
		((TextView) findViewById(R.id.ou_size)).setText(String.format(getString(R.string.updata_message_size), size));
		tvMessage = (TextView) findViewById(R.id.ou_message);
		tvMessage.setText(updata.getMessage());
		progress = (ProgressBar) findViewById(R.id.ou_pb_updata_info);
		progress.setMax(100);
		findViewById(R.id.ou_update).setOnClickListener(this);
		findViewById(R.id.line_ota_updata_back).setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(DfuBaseService.BROADCAST_PROGRESS);
		filter.addAction(DfuBaseService.BROADCAST_ERROR);
		registerReceiver(dfuReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		stopScan();
		unregisterReceiver(dfuReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.line_ota_updata_back) {
			finish();
		} else if (v.getId() == R.id.ou_update) {
			if (file == null || !file.exists()) {
				Toast.makeText(this, getString(R.string.not_find_updata_file), Toast.LENGTH_SHORT).show();
				return;
			}
			adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || !adapter.isEnabled()) {
				Toast.makeText(this, getString(R.string.not_run_blu), Toast.LENGTH_SHORT).show();
				return;
			}
			v.setEnabled(false);
			tvMessage.setText(getString(R.string.blu_connecting));
			scanning = true;
			adapter.startLeScan(scanCallback);
		}
	}

	private void stopScan() {
		if (scanning && adapter != null) {
			scanning = false;
			adapter.stopLeScan(scanCallback);
		}
	}

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (device.getName() != null && device.getName().startsWith(uartName)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (scanning) {
							stopScan();
							startDfu(device);
						}
					}
				});
			}
		}
	};

	private void startDfu(BluetoothDevice device) {
		tvMessage.setText(getString(R.string.text_begin_update));
		Intent service = new Intent(this, DfuService.class);
		service.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, device.getAddress());
		service.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, device.getName());
		service.putExtra(DfuBaseService.EXTRA_FILE_PATH, file.getAbsolutePath());
		startService(service);
	}

	private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
			if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
				tvMessage.setText(getString(R.string.blu_connect_fail));
				findViewById(R.id.ou_update).setEnabled(true);
			} else if (data == DfuBaseService.PROGRESS_COMPLETED) {
				progress.setProgress(100);
				tvMessage.setText(getString(R.string.ble_is_new));
			} else {
				progress.setProgress(data);
			}
		}
	};
}
