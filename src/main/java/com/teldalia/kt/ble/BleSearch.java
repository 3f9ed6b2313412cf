/*
 * Singleton that looks for a BLE device whose advertised name starts with the prefix in the
 * current BleChange and passes each match's RSSI to its listener. startSearchBle stops any running
 * scan, stores the listener and starts again. A Timer task then restarts the LE scan every 2.5
 * seconds, while a Handler runnable reports not-found after 15 seconds. The ble field is shared by
 * the Timer thread, the scan callback and the Handler.
 */
package com.teldalia.kt.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.teldalia.kt.R;
import com.teldalia.kt.beens.BleChange;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleSearch {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static but created only in the constructor, so it is null until getInstance has run once.
     */
    public static AtomicBoolean mScanning;
    private Handler myHandle;
    private static BleSearch bleSearch;
    private BleChange ble;
    private static int BLE_OVER_TIME = 15000;
    private Timer timer;
    private TimerTask scanTask;

    /**
     * new Handler() binds to the calling thread's Looper, so the first getInstance call must come
     * from a thread that has one, such as the main thread.
     */
    private BleSearch() {
        myHandle = new Handler();
        mScanning = new AtomicBoolean(false);
        timer = new Timer();

    }

    public static BleSearch getInstance() {
        if (bleSearch == null) {
            bleSearch = new BleSearch();
        }
        return bleSearch;
    }

    /**
     * The runnable is not removed when scanning stops, so hasNoFindBle can still fire after
     * stopSearchBle if nothing matched within 15 seconds.
     */
    private void bleDelay(final BleChange changelisten) {
        changelisten.deviceFound = false;
        changelisten.isHaseDelay = true;
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!changelisten.deviceFound) {
                    changelisten.ichange.hasNoFindBle();
                }
            }
        }, BLE_OVER_TIME);
    }

    public void startSearchBle(Context context, BleChange startble) {
        // This clears mScanning, so the check below normally passes and each call restarts the
        // search with the new listener.
        scanLeDevice(false);
        if (!mScanning.get()) {
            ble = startble;
            Log.e("tag", "开始搜索：" + ble.imeiMd5);
            Log.e("tag", "startSearchBle:" + !mScanning.get());
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                return;
            } else {
                scanLeDevice(true);
            }
        }
    }
 public void stopSearchBle() {
        scanLeDevice(false);
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // This class only ever sets isHaseDelay to true, so a BleChange reused for later
            // searches gets the timeout once.
            if (!ble.isHaseDelay) {
                bleDelay(ble);
            }
            mScanning.set(true);
            Log.d("zdk", "mBluetoothAdapter.startLeScan(mLeScanCallback)");
            // 周期性地重启扫描
            if (scanTask != null) {
                scanTask.cancel();
            }
            scanTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Log.d("zdk", "------停止扫描");
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            // Nothing scans before the first run: it fires after 500 ms and then every 2500 ms,
            // e.g. at 0.5, 3.0 and 5.5 seconds, each run stopping and restarting the scan.
            timer.schedule(scanTask, 500, 2500);
        } else {
            mScanning.set(false);
            if (scanTask != null) {
                scanTask.cancel();
                scanTask = null;
            }
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }

        }
    }

    public void bleNotEnable() {
        // Only clears the flag; a scheduled scan task keeps restarting the scan.
        mScanning.set(false);
    }
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // The prefix match is case-sensitive, and setting deviceFound stops the
                    // pending timeout from calling hasNoFindBle.
                    if (device.getName() != null && device.getName().startsWith(ble.imeiMd5)) {
                        ble.deviceFound = true;
                        ble.ichange.change(rssi);
                    }
                }
            };
}
