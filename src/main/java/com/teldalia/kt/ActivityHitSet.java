/*
 * Lets the user pick a hit level for one device, identified by the imei extra, on a four-step
 * slider and sends it as a text command. onCreate loads the stored level from the database, maps
 * it to a slider position and registers a broadcast receiver. Either confirm button reads the
 * slider and queues the command through ShakeAndVibrate. The chosen value waits in currentDbValue
 * and is written back to the database only when a success broadcast for the same command arrives,
 * so a failed send leaves the stored level unchanged.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.LongSocketCmd;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.TimeSeekBar;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;

/********************************
 * ClassName: ActivityHitSet
 * @Description: 撞击等级设置
 *
 */
public class ActivityHitSet extends BaseActivity {



    /**
     * Slider positions map one to one onto stored level values; the level number shown to the user
     * is the value plus one.
     */
    private int[] arrLevel = {0, 1, 2, 3};
    /**
     * Word sent in the command for each position, indexed by the same 0 to 3 position as arrLevel.
     */
    private String[] arrLevelStr = {"one", "two", "three", "four"};

    TimeSeekBar bar;
    TextView tvShowMin;
    TextView btnSure;
    LinearLayout lineBack;
    private String phone;
    private String imei;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if ("ktwangK".equals("Mongolia")) {
            setContentView(R.layout.dialog_set_hit_level_mongolia);
        } else {
            setContentView(R.layout.dialog_set_hit_level);
        }

        if (Utils.getLanguageLocale(this) == 2) {
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setTextSize(17);
        }
        phone = getIntent().getStringExtra("phone");
        imei = getIntent().getStringExtra("imei");


        lineBack = (LinearLayout) findViewById(R.id.line_hit_setting);
        lineBack.setOnClickListener(onClickListener);
        tvShowMin = (TextView) findViewById(R.id.tv_dialog_show_min);
        tvShowMin.setText(String.format(getString(R.string.hit_current_level), 1, getString(R.string.hit_level_1)));
        bar = (TimeSeekBar) findViewById(R.id.bar);
        // currentDbValue must be read before the position is derived from it; the same field later
        // holds the unconfirmed choice from onClickSure.
        currentDbValue = LoveAroundDataBase.getInstance(this).queryHitLevel(imei);
        final int position = getDefaultlevel(currentDbValue);
        Log.e("tag", "默认位置：" + position + ",value:"+currentDbValue);
        bar.setPosition(position);


        // initWebit is posted so it runs after the bar has been laid out, using the same final
        // position passed to setPosition.
        bar.post(new Runnable() {

            @Override
            public void run() {
                bar.initWebit(position);
            }

        });
        bar.setIchange(new TimeSeekBar.Ichange() {

            @Override
            public void change(int press) {
                setText(press);
            }

        });
        btnSure = (TextView) findViewById(R.id.btn_dialog_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickSure();
            }
        });

        findViewById(R.id.btn_set_hit_act_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickSure();
            }
        });

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired across the activity's lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SEND_WZ_TIME);
        filter.addAction("com.example.utils.sendcmdRespone");
        filter.addAction("com.example.utils.sendcmdResponeSuccess");
        registerReceiver(receiver, filter);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    private static final String ACTION_SEND_WZ_TIME = "com.example.load.wztime";
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @SuppressLint("HandlerLeak")
        @Override
        public void onReceive(Context con, Intent intent) {
            if (ACTION_SEND_WZ_TIME.equals(intent.getAction())) {
                SendMessage.receiverRegister(this, intent, con);
            } else if ("com.example.utils.sendcmdRespone".equals(intent.getAction())) {
                String cmdTile = intent.getStringExtra("cmdTile");
                // Only responses for the hit-level command are handled; broadcasts for other
                // commands are ignored by this screen.
                if (LongSocketCmd.CMD_PZJC_DJ.equals(cmdTile)) {
                    // This local imei comes from the broadcast and shadows the field, so the toast
                    // names the device given in the response.
                    String imei = intent.getStringExtra("imei");
                    Toast.makeText(con, String.format(ActivityHitSet.this.getString(R.string.cmd_not_line_respone), imei), Toast.LENGTH_SHORT).show();
                }
            } else if ("com.example.utils.sendcmdResponeSuccess".equals(intent.getAction())) {
                String cmdTile = intent.getStringExtra("cmdTile");
                if (LongSocketCmd.CMD_PZJC_DJ.equals(cmdTile)) {
                    // Persists the value chosen in onClickSure against this screen's imei field,
                    // so the database changes only after the success broadcast for this command.
                    LoveAroundDataBase.getInstance(ActivityHitSet.this).updateHitInfo(currentDbValue, imei);
                    Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * 根据滑块位置显示对应的等级
     *
     * @param p
     */
    private void setText(int p) {

        // Positions outside 0 to 3 match no case and leave the label unchanged. Example: p = 2
        // shows level 3 with the hit_level_3 text.
        switch (p) {
            case 0:
                tvShowMin.setText(String.format(getString(R.string.hit_current_level), arrLevel[p] + 1, getString(R.string.hit_level_1)));
                break;
            case 1:
                tvShowMin.setText(String.format(getString(R.string.hit_current_level), arrLevel[p] + 1, getString(R.string.hit_level_2)));
                break;
            case 2:
                tvShowMin.setText(String.format(getString(R.string.hit_current_level), arrLevel[p] + 1, getString(R.string.hit_level_3)));
                break;
            case 3:
                tvShowMin.setText(String.format(getString(R.string.hit_current_level), arrLevel[p] + 1, getString(R.string.hit_level_4)));
                break;
        }
    }

    private String getMessageText(int position) {
        // Out-of-range positions fall back to index 0, so an unexpected slider value sends "one".
        if (position < 0 || position >= arrLevelStr.length) {
            position = 0;
        }
        return arrLevelStr[position];

    }

    private int currentDbValue;

    private void onClickSure() {

        // Example: a bar value of 2 queues the command kt*pzjc*dj*three*<imei>*. The value is kept
        // until the success broadcast stores it.
        currentDbValue = bar.getValue();
        ShakeAndVibrate.addSmsSendPackage(LongSocketCmd.CMD_PZJC_DJ, imei,
                "kt*pzjc*dj*" + getMessageText(currentDbValue) + "*" + imei + "*");
        Toast.makeText(this, getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Returns the index whose level equals currentLevel; a stored value not in arrLevel, such as
     * 7, selects the last position, 3.
     */
    private int getDefaultlevel(int currentLevel) {
        for (int i = 0; i < arrLevel.length; i++) {
            if (arrLevel[i] == currentLevel) {
                return i;
            }
        }
        return arrLevel.length - 1;
    }

}
