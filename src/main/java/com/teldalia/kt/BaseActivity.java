/*
 * Base for the app's screens. It keeps every created activity in a static list so that all of them
 * can be finished at once. While an activity is resumed, it listens for alert broadcasts and sets
 * the isActivityPager flags on LoveRoundService and ShakeAndVibrate; onPause reverses both. Alert
 * broadcasts vibrate the phone and show a warning dialog. A BLE file broadcast shows the update
 * list, filtered to known children. A kick-off broadcast offers to restart the services or exit to
 * the login screen.
 */
package com.teldalia.kt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    /**
     * Filled in onCreate and emptied in onDestroy, so it holds exactly the activities not yet
     * destroyed.
     */
    public static final List<Activity> listActivity = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listActivity.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OUT_OF_AREA);
        filter.addAction(ACTION_BLU_DISCONNECT);
        filter.addAction(ACTION_HIT);
        filter.addAction(ACTION_POWER);
        filter.addAction(ACTION_WATCH);
        filter.addAction("com.example.utils.BleFileDownloadAll");
        filter.addAction("com.example.utils.SocketKot");

        // Registered in onResume and unregistered in onPause, so only the foreground screen shows
        // alerts; these calls must stay paired, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        registerReceiver(receiver, filter);

        // Tells the service and ShakeAndVibrate that a screen is in the foreground; onPause sets
        // both back to false.
        LoveRoundService.isActivityPager = true;
        ShakeAndVibrate.isActivityPager = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);

        ShakeAndVibrate.isActivityPager = false;
        LoveRoundService.isActivityPager = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listActivity.remove(this);
    }

    // 出区域广播
    private static final String ACTION_OUT_OF_AREA = "com.example.utils.outofarea";
    // 蓝牙断开广播
    private static final String ACTION_BLU_DISCONNECT = "com.example.utils.bluDisconnectnotify";
    // 碰撞广播
    private static final String ACTION_HIT = "com.example.utils.hitnotify";
    // 电量提醒广播
    private static final String ACTION_POWER = "com.example.utils.powernotify";
    // 手表未戴广播
    private static final String ACTION_WATCH = "com.example.utils.watchnotify";

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_OUT_OF_AREA.equals(intent.getAction()))// 电子围栏型广播
            {
                String imei = intent.getStringExtra("imei");
                showOutOfArea(imei);

            } else if (ACTION_BLU_DISCONNECT.equals(intent.getAction())) {
                showBluDisconnect();

            } else if (ACTION_HIT.equals(intent.getAction())) {
                // Missing level or power extras fall back to 0, which is then shown in the
                // message.
                int level = intent.getIntExtra("level", 0);
                String name = intent.getStringExtra("name");
                showHit(level, name);

            } else if (ACTION_POWER.equals(intent.getAction())) {
                int power = intent.getIntExtra("power", 0);
                String name = intent.getStringExtra("name");
                showPower(power, name);

            } else if (ACTION_WATCH.equals(intent.getAction())) {
                String name = intent.getStringExtra("name");
                showWatch(name);

            } else if ("com.example.utils.BleFileDownloadAll".equals(intent.getAction())) {
                showBleUpdata();

            } else if ("com.example.utils.SocketKot".equals(intent.getAction())) {
                String msg = intent.getStringExtra("msg");
                showKot(msg);
            }
        }

    };

    private void showOutOfArea(String imei) {
        String name = getNameByImei(imei);
        // An imei that matches no child gives "", so alerts for devices not in
        // ActivityPager.listChild are dropped silently.
        if (!"".equals(name)) {
            showWarnning(String.format(getString(R.string.out_of_areas), name), 0);
        }
    }

    private void showBluDisconnect() {
        showWarnning(getString(R.string.blu_notify_dis), 0);
    }

    private void showHit(int level, String name) {
        showWarnning(String.format(getString(R.string.hit_notify_level), name, level), 0);

    }

    private void showPower(int power, String name) {
        showWarnning(String.format(getString(R.string.power_notify_power), name, power), 0);
    }

    private void showWatch(String name) {
        showWarnning(String.format(getString(R.string.watch_taken_off), name), 0);
    }

    private void showWarnning(String message, int level) {
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on times in milliseconds, starting with a 0 ms wait;
        // the -1 repeat index plays the pattern once.
        long[] pattern = { 0, 250, 200, 250, 150, 150, 75, 150, 75, 150 };
        v.vibrate(pattern, -1);
        // Both button handlers are empty, so either button only closes the dialog.
        new ConfirmDialog(this).createOkDialog(message, getString(R.string.title_warning), new ConfirmDialog.OnBttonClick() {
            @Override
            public void clickcan() {
            }

            @Override
            public void clickOK() {
            }
        }).show();
    }

    public static String getNameByImei(String imei) {
        // Linear search of ActivityPager.listChild that returns the first match, or "" when none
        // matches.
        for (Child child : ActivityPager.listChild) {
            if (child.getImei().equals(imei))
                return child.getName();
        }
        return "";
    }

    public static void delNotMyImeis(List<UpdataBleFile> list) {
        // Matches are collected first and removed in a second loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        List<UpdataBleFile> delList = new ArrayList<UpdataBleFile>();
        for (UpdataBleFile ble : list) {
            String name = getNameByImei(ble.getImei());
            if (!"".equals(name)) {
                ble.setName(name);
            } else {
                delList.add(ble);
            }
        }

        for (UpdataBleFile ble : delList) {
            list.remove(ble);
        }

    }




    /**
     * 蓝牙升级广播, 收到广播后显示对话框
     */
    private void showBleUpdata() {
        // Refills the shared ActivityPager.listBleFile from the database, then names or drops each
        // entry before the dialog shows it.
        LoveAroundDataBase.getInstance(this).queryBleUpdataMessage(ActivityPager.listBleFile,
                LoveAroundDataBase.nullDBChange);
        delNotMyImeis(ActivityPager.listBleFile);
        new ConfirmDialog(this).createBleUpdataDialog(ActivityPager.listBleFile).show();
    }

    /**
     * 被踢下线广播，显示重新登录或退出的对话框
     */
    private void showKot(String msg) {

        // An empty message falls back to the standard "logged in elsewhere" text; both branches
        // offer the same two actions.
        if (TextUtils.isEmpty(msg)) {
            Log.i("tag", "被踢 msg is null");
            new ConfirmDialog(this).createDialog(getString(R.string.dialog_err_more_user_login),
                    getString(R.string.dialog_err_title), getString(R.string.dialog_err_login),
                    getString(R.string.dialog_err_exit), new ConfirmDialog.OnBttonClick() {
                        @Override
                        public void clickcan() {
                            removeAllActivitys();
                        }

                        @Override
                        public void clickOK() {

                            // Logging in again restarts both background services instead of
                            // opening a screen.
                            ServiceUtils.startLoveRoundService(BaseActivity.this);
                            SocketUtils.startSavService(BaseActivity.this);

                        }
                    }).show();

        } else {
            Log.i("tag", "被踢 msg == " + msg);
            new ConfirmDialog(this).createDialog(msg, getString(R.string.dialog_err_title),
                    getString(R.string.dialog_err_login), getString(R.string.dialog_err_exit), new ConfirmDialog.OnBttonClick() {
                        @Override
                        public void clickcan() {
                            removeAllActivitys();
                        }

                        @Override
                        public void clickOK() {
                            ServiceUtils.startLoveRoundService(BaseActivity.this);
                            SocketUtils.startSavService(BaseActivity.this);

                        }
                    }).show();
        }

    }

    /**
     * 关闭所有页面并跳到登录页
     */
    public void removeAllActivitys() {
        // finish only schedules destruction, so onDestroy removes entries after this loop ends;
        // the login screen is started after every tracked activity, this one included, has been
        // asked to finish.
        for (Activity acitivity : listActivity) {
            acitivity.finish();
        }
        Intent intent = new Intent(BaseActivity.this, LogInActivity.class);
        startActivity(intent);

    }


}
