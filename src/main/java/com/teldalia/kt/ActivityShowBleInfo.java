/*
 * Shows how far away a child's tracker is over Bluetooth LE and warns when its signal stops
 * arriving. On creation it derives the device name from the child's IMEI and starts a BleSearch
 * scan whose BleChange callback feeds distance readings into a 20-sample moving average on the
 * meter view. Each reading also resets a one-second watchdog timer, and ten silent ticks trigger a
 * vibration and a warning dialog. A Bluetooth state receiver restarts the scan when the adapter
 * turns on and hides the views when it turns off.
 */
package com.teldalia.kt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.teldalia.kt.beens.BleChange;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.ble.BleSearch;
import com.teldalia.kt.ble.BleUtils;
import com.teldalia.kt.ble.Iblechange;
import com.teldalia.kt.ui.CircularImage;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.ConfirmDialog.OnBttonClick;
import com.teldalia.kt.ui.WaveView;
import com.teldalia.kt.utils.BleRssiMetterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityShowBleInfo extends BaseActivity {

	Child child;
	WaveView waveView;
	BluetoothAdapter btAdapter;
	BleChange bleChange;
	CircularImage cirImg;
	String btName;
	/**
	 * Sliding window holding the most recent distance readings, capped at 20 entries, oldest
	 * first.
	 */
	List<Integer> list;
	BleRssiMetterView brmView;
	/**
	 * Scratch accumulator for averaging the window; it is zeroed after every use.
	 */
	private int sum;
	ConfirmDialog confirmDialog;
	// ==========断开连接时的震动========================
	Timer timer;
	/**
	 * Seconds since the last distance reading. checkConnect resets it on the reading's side and
	 * the timer thread increments it.
	 */
	long timernum = 0;
	/**
	 * Set only when this screen asked the user to turn Bluetooth on, so onDestroy turns it back
	 * off just in that case.
	 */
	private boolean btEnableRequested = false;
	private String TAG = "ActivityShowBleInfo";

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.line_ble_connect_act_back:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_connect_act);
		child = (Child) getIntent().getExtras().getSerializable("child");
		// The receiver is registered before the feature check, so it exists even when BLE is
		// unsupported. It then does nothing because btAdapter stays null.
		initFilter();
		// The scan target is derived from an MD5 digest of the child's IMEI, so each tracker maps
		// to one fixed name.
		btName = BleUtils.getUartName(BleUtils.EncoderByMd5(child.getImei()));
		Log.e(TAG, "搜索的蓝牙名字：" + btName);
		list = new ArrayList<Integer>();
		waveView = (WaveView) findViewById(R.id.wv_ble_connect_act_ic);
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			Log.d("zdk", "hasSystemFeature--false");
		} else {
			btAdapter = BluetoothAdapter.getDefaultAdapter();

			if (btAdapter != null) {
				Log.d("zdk", "btAdapter != null");

				if (btAdapter.isEnabled()) {
					Log.d("zdk", "btAdapter is enabled");
					startBtServer();
				} else {
					Log.d("zdk", "btAdapter is not enabled,跳转到设置蓝牙界面");
					Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
					btEnableRequested = true;
					// No result handler is needed here; once the adapter reaches STATE_ON, the
					// receiver starts the scan.
					startActivityForResult(enableIntent, 3);
					waveView.setVisibility(View.GONE);
				}
			}

			brmView = (BleRssiMetterView) findViewById(R.id.blerssi);
			findViewById(R.id.line_ble_connect_act_back).setOnClickListener(
					onClickListener);
			waveView.startAnima();
			cirImg = (CircularImage) findViewById(R.id.ci_ble_coon_ic_bt_right);
			// Uses the avatar already cached under this IMEI, falling back to the default image.
			Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
			if (bm != null) {
				cirImg.setImageBitmap(bm);
			} else {
				cirImg.setImageResource(R.drawable.defualt_img);
			}
		}
	}

	/**
	 * The adapter state is re-read instead of taken from the intent's extras. STATE_ON starts or
	 * restarts the scan, and STATE_OFF stops the search and hides the wave and meter views.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (btAdapter != null && intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				Log.d("zdk", "接收到广播");
				if (btAdapter.getState() == BluetoothAdapter.STATE_ON) {
					Log.d("zdk", "蓝牙完全开启的广播");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							startBtServer();
							brmView.setVisibility(View.VISIBLE);
						}
					});
				} else if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					Log.d("zdk", "蓝牙关闭状态");
					waveView.setVisibility(View.GONE);
					BleSearch.getInstance().bleNotEnable();
					brmView.setVisibility(View.GONE);
				}
			}
		};
	};

	private void initFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	private void startBtServer() {
		// The callback object is built once and reused, so a restart after the adapter comes back
		// on keeps the same BleChange and the same averaging window.
		if (null == bleChange) {
			Log.d("zdk", "每次都重置bleChange");
			bleChange = new BleChange(btName, new Iblechange() {
				@Override
				public void hasNoFindBle() {
					Log.d("zdk", "找不到蓝牙设备");
					waveView.setVisibility(View.GONE);
					Toast.makeText(ActivityShowBleInfo.this,
							getString(R.string.text_not_find_tracker),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void change(int meter) {
					checkConnect();
					if (waveView.getVisibility() != View.VISIBLE) {
						waveView.setVisibility(View.VISIBLE);
					}
					if (brmView != null) {
						// Example of the integer average: readings 2, 3 and 4 sum to 9, and 9 / 3
						// gives 3; readings 2 and 3 give 5 / 2 = 2. Once the window holds 20
						// values, the 21st drops the oldest first.
						list.add(meter);
						if (list.size() > 20) {
							list.remove(0);
						}
						for (int i : list) {
							sum += i;
						}
						brmView.updateMeter(sum / list.size());
						sum = 0;
					}
				}
			});
		}
		BleSearch.getInstance().startSearchBle(this, bleChange);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks from posting vibrations or dialogs to a
		// destroyed activity.
		unregisterReceiver(broadcastReceiver);
		BleSearch.getInstance().stopSearchBle();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (btAdapter != null && btEnableRequested) {
			btAdapter.disable();
		}
	}

	private void checkConnect() {
		// A fresh reading means the tracker is back in range, so any open disconnect warning is
		// dismissed.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		timernum = 0;
		Log.i(TAG, "out timernum==" + timernum);
		// Only one timer is ever started; later readings just reset timernum to 0. The timer first
		// fires after 1 s and then every 1 s.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					timernum += 1;
					Log.i(TAG, "in timernum==" + timernum);
					// The equality test fires exactly once per silent gap. After ten ticks without
					// a reading timernum moves past 10, so the warning does not repeat until a
					// reading resets it.
					if (timernum == 10 && ActivityShowBleInfo.this != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									Vibrator v = (Vibrator) getApplicationContext()
											.getSystemService(Context.VIBRATOR_SERVICE);
									long[] pattern = { 0, 250, 200, 250, 150,
											150, 75, 150, 75, 150 };
									// The pattern alternates off and on durations in milliseconds,
									// starting with no delay. A repeat index of -1 plays it once.
									v.vibrate(pattern, -1);
									if (confirmDialog != null) {
										Log.i(TAG, "confirmDialog != null");
										if (!confirmDialog.isShowing()) {
											Log.i(TAG, "!!confirmDialog.isShowing()");
											confirmDialog.show();
										}
									} else {
										confirmDialog = new ConfirmDialog(
												ActivityShowBleInfo.this)
												.createOkDialog(
														getString(R.string.blu_notify_dis),
														getString(R.string.title_warning),
														new OnBttonClick() {

															@Override
															public void clickcan() {
															}

															@Override
															public void clickOK() {
															}
														});
										confirmDialog.show();
									}
								} catch (Throwable e) {
								}
							}
						});
					}

				}
			}, 1000, 1000);
		}
	}
}
