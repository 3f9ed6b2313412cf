/*
 * Sets a device's clock from the phone. A button holds the time to send, which is picked in a
 * 24-hour dialog or copied from the phone clock. Saving asks for confirmation, then queues two
 * commands through ShakeAndVibrate. Both use the phone's current date, the chosen hour and minute
 * and the phone's current seconds, and one also carries the phone's time zone. The device is the
 * Child from the "child" extra, and a receiver registered in onCreate and unregistered in
 * onDestroy shows the reply.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.longsocket.LongSocketCmd;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ActivitySetTime extends BaseActivity {

    private Button btnTime;
    /**
     * Supplies the name for the confirmation text and the IMEI for both commands.
     */
    private Child child;

    /**
     * Formats for the command parts: the date as yyyyMMdd, the button's HH:mm text, the seconds,
     * and the RFC 822 zone offset such as +0800.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdfSecond = new SimpleDateFormat("ss");
    private SimpleDateFormat sdfZone = new SimpleDateFormat("Z");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if("ExampleCustomer".equals("Mongolia")) {
            setContentView(R.layout.set_time_act_mongolia);
        } else {
            setContentView(R.layout.set_time_act);
        }

        child = (Child) getIntent().getSerializableExtra("child");
        findViewById(R.id.line_set_time_act_back).setOnClickListener(onClickListener);
        findViewById(R.id.btn_set_time_act_save).setOnClickListener(onClickListener);
        findViewById(R.id.btn_set_time_get_os_time).setOnClickListener(onClickListener);
        btnTime = (Button) findViewById(R.id.sta_time);
        btnTime.setOnClickListener(onClickListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.utils.sendcmdRespone");
        intentFilter.addAction("com.example.utils.sendcmdResponeSuccess");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Reacts only to replies whose cmdTile equals CMD_SZSJ; replies for other commands are
     * ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.utils.sendcmdRespone")) {
                String cmdTile = intent.getStringExtra("cmdTile");
                String imei = intent.getStringExtra("imei");
                if (LongSocketCmd.CMD_SZSJ.equals(cmdTile)) {
                    // The cmd_not_line_respone text is formatted with the IMEI carried in the
                    // broadcast.
                    Toast.makeText(ActivitySetTime.this, String.format(getString(R.string.cmd_not_line_respone), imei), Toast.LENGTH_LONG).show();
                }
            } else if ("com.example.utils.sendcmdResponeSuccess".equals(intent.getAction())) {
                String cmdTile = intent.getStringExtra("cmdTile");
                if (LongSocketCmd.CMD_SZSJ.equals(cmdTile)) {
                    Toast.makeText(ActivitySetTime.this,
                            getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.line_set_time_act_back:
                    finish();
                    break;
                case R.id.btn_set_time_act_save:
                    saveTime();
                    break;
                case R.id.btn_set_time_get_os_time:
                    // Copies the phone's current time as HH:mm, the same form the picker writes.
                    btnTime.setText(sdfTime.format(new Date()));
                    break;
                case R.id.sta_time:
                    setTime(v);
                    break;

                default:
                    break;
            }
        }
    };

    private void setTime(final View v) {
        int hourDefaule = 0;
        int minDefaule = 0;
        String time = ((Button) v).getText().toString().trim().replace(":", "");
        // "19:28" opens the picker at 19:28; anything that is not four characters once the colon
        // is removed opens it at 00:00.
        if (!"".equals(time) && time.length() == 4) {
            hourDefaule = Integer.parseInt(time.substring(0, 2));
            minDefaule = Integer.parseInt(time.substring(2, 4));
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                ((Button) v).setText(Utils.getFormartTime(hourOfDay, minute));
            }
        }, hourDefaule, minDefaule, true).show();
    }

    private void saveTime() {

        final String timeStr = btnTime.getText().toString();//19:28

        new ConfirmDialog(this).createDialog(String.format(getString(R.string.confirm_set_time),
                child.getName(), timeStr), getString(R.string.title_hint),
                new ConfirmDialog.OnBttonClick() {

                    @Override
                    public void clickOK() {
                        // The date and seconds are taken when the user confirms, not when the time
                        // was picked.
                        Date date = new Date();
                        String ymd = sdf.format(date);
                        String time = timeStr.replace(":", "").trim();
                        String second = sdfSecond.format(date);

                        StringBuffer sb = new StringBuffer();
                        // For a chosen 19:28 the payload is kt*szsj*, then the yyyyMMdd date, 1928
                        // and two digits of seconds, then *, the IMEI and a closing *.
                        sb.append("kt*szsj*")
                                .append(ymd).append(time).append(second)
                                .append("*")
                                .append(child.getImei()).append("*");
                        ShakeAndVibrate.addSmsSendPackage(LongSocketCmd.CMD_SZSJ, child.getImei(), sb.toString());
                        // The second command carries the same fourteen-digit timestamp plus the
                        // zone offset from getTimeZone.
                        ShakeAndVibrate.addSetTrackerTime(child.getImei(), ymd + time + second, getTimeZone());
                    }

                    @Override
                    public void clickcan() {
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private String getTimeZone() {
        return sdfZone.format(new Date());
    }
}
