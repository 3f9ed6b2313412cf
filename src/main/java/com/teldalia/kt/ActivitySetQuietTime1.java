/*
 * Edits up to four quiet-time ranges for one device, named by the "imei" extra, and sends them
 * over the long socket. initValues loads the stored ranges from LoveAroundDataBase and rebuilds
 * one inflated row per range, while the add button appends empty rows. The can button toggles a
 * delete mode that swaps each row's switch for a delete button. Saving reads the rows back through
 * appendMessage, checks each with compayTwoTime and, after a confirmation dialog, queues the valid
 * ones through ShakeAndVibrate. mReceiver, registered in onCreate and unregistered in onDestroy,
 * reports the device's reply and reloads rows on update.
 */
package com.teldalia.kt;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.teldalia.kt.beens.QuietTime;
import com.teldalia.kt.beens.QuietTimerAllMessage;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.interfaces.OnChangedListener;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.SlipButton;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySetQuietTime1 extends BaseActivity implements OnClickListener {

    Button oneStart;
    Button oneEnd;

    Button twoStart;
    Button twoEnd;

    Button threeStart;
    Button threeEnd;

    Button fourStart;
    Button fourEnd;

    LinearLayout lineRoot;

    Button can;
    Button set;

    private String imei;

    ImageButton ibBtnJia;

    LinearLayout lineSure;
    TextView tvSure;

    /**
     * Ranges parsed from the stored string; reused as the target list passed to
     * QuietTimerAllMessage.getList on every reload.
     */
    private List<QuietTime> listQuite;

    private String currentDbValue;

    /**
     * Row labels, indexed by a row's position in linList.
     */
    private String[] quiteTimes;

    /**
     * Inflated rows in display order; the row at position i is labelled quiteTimes[i] and sent
     * with index i+1, and addItemQuite stops the list at four entries.
     */
    private List<LinearLayout> linList = new ArrayList<>();
    /**
     * One summary line per row, rebuilt by each appendMessage call and shown in the confirmation
     * dialog or the error toast.
     */
    private List<String> linString = new ArrayList<>();

    // true while the rows show their delete buttons instead of the on/off switches
    private boolean isDelState = false;

    public static final String ACTION_ADD_QUITE_TIME = "com.example.load.ui.addquite";
    public static final String ACTION_DEL_QUITE_TIME = "com.example.load.ui.delquite";

    TextView tvNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if("ExampleCustomer".equals("Mongolia")) {
            setContentView(R.layout.set_quiet_time1_mongolia);
        } else {
            setContentView(R.layout.set_quiet_time1);
        }

        listQuite = new ArrayList<QuietTime>();
        // The device key used both for the database lookup and for every command this screen
        // queues.
        imei = getIntent().getStringExtra("imei");

        tvNotice = (TextView) findViewById(R.id.tv_set_quiet_time1_notice);

        initWebits();

        lineSure = (LinearLayout) findViewById(R.id.line_silence_time_right);
        lineSure.setOnClickListener(this);

        // linList is still empty here, so the notice starts visible; addItemQuite hides it again
        // as soon as initValues adds a row.
        tvNotice.setVisibility((linList.size() == 0) ? View.VISIBLE : View.GONE);
        initValues();

        // Pairs with unregisterReceiver in onDestroy, so each instance registers mReceiver once.
        initFilter();

        findViewById(R.id.line_silence_time_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode, leaving asks for confirmation first, because rows removed there
                // have not been sent to the device; outside delete mode the screen closes
                // directly.
                if(isDelState) {
                    new ConfirmDialog(ActivitySetQuietTime1.this).createDialog(getString(R.string.set_quite_time_dialog_text),
                            getString(R.string.text_notice), new ConfirmDialog.OnBttonClick() {

                                @Override
                                public void clickOK() {
                                    linList = null;
                                    linString = null;
                                    finish();
                                }

                                @Override
                                public void clickcan() {
                                }
                            }).show();
                } else {
                    linList = null;
                    linString = null;
                    finish();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in initFilter; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initWebits() {
        ibBtnJia = (ImageButton) findViewById(R.id.ib_set_quiet_time_jia);
        // Labels for the row positions; addItemQuite and appendMessage both index this array by
        // position in linList.
        quiteTimes = getResources().getStringArray(R.array.quite_time);

        can = (Button) findViewById(R.id.sqt_can);
        can.setOnClickListener(this);
        lineRoot = (LinearLayout) findViewById(R.id.sqt_lin_root);

        ibBtnJia.setOnClickListener(this);

        tvSure = (TextView) findViewById(R.id.tv_set_quite_time_save);
    }

    private void setJiaBtnCanState() {
        ibBtnJia.setEnabled(true);
        ibBtnJia.setBackgroundResource(R.drawable.set_quit_time_img_btn_selector);
    }

    /**
     * The add button is disabled both in delete mode and once four rows exist.
     */
    private void setJiaBtnNoCanState() {
        ibBtnJia.setEnabled(false);
        ibBtnJia.setBackgroundResource(R.drawable.set_quit_time_add_normal_enable);
    }

    private void setSureBtnCanState() {
        lineSure.setEnabled(true);
        tvSure.setTextColor(Color.WHITE);
    }

    /**
     * Save is disabled while in delete mode, so ranges cannot be sent while rows are being
     * removed.
     */
    private void setSureBtnNoCanState() {
        lineSure.setEnabled(false);
        tvSure.setTextColor(Color.GRAY);
    }

    private void initValues() {
        // Reads the stored range string for this device; QuietTimerAllMessage.getList then parses
        // it into listQuite.
        currentDbValue = LoveAroundDataBase.getInstance(this).queryQuiteTimesInfo(imei);
        Log.i("tag", "\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u9759\u97f3\u65f6\u6bb5 \uff1a " + currentDbValue);
        listQuite = QuietTimerAllMessage.getList(currentDbValue, listQuite);
        // Sorting uses QuietTime's natural ordering, so rows are rebuilt in that order and
        // relabelled by position.
        Collections.sort(listQuite);
        // While in delete mode the stored ranges are parsed, but the visible rows are left as they
        // are.
        if (isDelState) {

        } else {
            // Rows are rebuilt from scratch; clearing linList matters because addItemQuite caps it
            // at four and labels by index, so stale rows would shift labels and block new ones.
            lineRoot.removeAllViews();
            linList.clear();
            for (QuietTime single : listQuite) {
                // Each stored range prefills its row, and its enable flag sets the row's switch.
                addItemQuite(lineRoot, single.getRange(), single.getEnable());
            }
            return;
        }
    }

    private void initFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.utils.setQuiteTimeNotLine");
        intentFilter.addAction("com.example.utils.setQuiteTimeOverTime");
        intentFilter.addAction("com.example.utils.setQuiteTimeSetErr");
        intentFilter.addAction("com.example.utils.setQuiteTimeSuccess");
        intentFilter.addAction("com.example.utils.setQuiteTimeUpdate");
        registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sqt_one_start:
            case R.id.sqt_one_end:
                // The picker opens at the time already on the button: "08:30" becomes "0830",
                // giving hour 8 and minute 30; empty text or any other length falls back to 00:00.
                int hourDefaule = 0;
                int minDefaule = 0;
                String time = ((Button) v).getText().toString().trim().replace(":", "");
                if (!"".equals(time) && time.length() == 4) {
                    hourDefaule = Integer.parseInt(time.substring(0, 2));
                    minDefaule = Integer.parseInt(time.substring(2, 4));
                }

                // 24-hour picker; the chosen time is written back to the same button through
                // Utils.getFormartTime, and appendMessage later reads that text.
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        ((Button) v).setText(Utils.getFormartTime(hourOfDay, minute));
                    }
                }, hourDefaule, minDefaule, true).show();
                break;
            case R.id.sqt_can:

                // With no rows, entering delete mode is refused with a toast; leaving delete mode
                // is always allowed, even after every row was deleted.
                if (linList.size() == 0 && !isDelState) {
                    Toast.makeText(this, getString(R.string.set_quite_time_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Entering delete mode disables add and save; leaving re-enables save, and
                    // re-enables add only while fewer than four rows exist.
                    isDelState = !isDelState;
                    if (isDelState) {
                        can.setText(getString(R.string.message_can_quite_time_finish));
                        setJiaBtnNoCanState();
                        setSureBtnNoCanState();
                    } else {
                        can.setText(getString(R.string.message_can_quite_time));
                        setSureBtnCanState();
                        if (linList.size() >= 4) {
                            setJiaBtnNoCanState();
                        } else {
                            setSureBtnCanState();
                            setJiaBtnCanState();
                        }
                    }

                    // Swaps each row's controls: the switch is hidden and the delete button shown
                    // in delete mode, and the reverse when leaving it.
                    for (int i = 0; i < linList.size(); i++) {
                        linList.get(i).findViewById(R.id.sb_set_quite_time_jian_del).setVisibility(isDelState?View.GONE:View.VISIBLE);
                        linList.get(i).findViewById(R.id.ib_set_quite_time_jian_1).setVisibility(isDelState?View.VISIBLE:View.GONE);
                    }
                }
                break;
            case R.id.line_silence_time_right:
                sendMessage();
                break;
            case R.id.ib_set_quiet_time_jia:
                // New rows start with a null range and enabled; addItemQuite refuses a fifth row
                // with a toast.
                addItemQuite(lineRoot, null, true);
                break;
        }
    }

    private void sendMessage() {
        StringBuffer sbMessage = new StringBuffer();
        List<QuietTime> newQuietliet = new ArrayList<QuietTime>();
        // appendMessage returns true when at least one row is valid; only then is a send offered,
        // and only the valid rows in newQuietliet are sent, while linString also lists the invalid
        // ones.
        if (appendMessage(newQuietliet)) {
            sbMessage.append(getString(R.string.quite_time_set_times) + "\r\n");
            for (String s : linString) {
                sbMessage.append(s + "\r\n");
            }
            sbMessage.append("\r\n" + getString(R.string.dialog_confirm_send_mess_set));

            new ConfirmDialog(ActivitySetQuietTime1.this).createDialog(sbMessage.toString(),
                    getString(R.string.title_set_quite_times), new ConfirmDialog.OnBttonClick() {

                        @Override
                        public void clickOK() {
                            // Queues the command built from the valid ranges; the device's answer
                            // arrives later through mReceiver.
                            ShakeAndVibrate.addQuiteTimePackage(imei, QuietTimerAllMessage.getSetQuiteMessageForLongsocket(imei, newQuietliet));
                            Toast.makeText(ActivitySetQuietTime1.this, getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void clickcan() {

                        }
                    }).show();

        } else if (linString.size() != 0) {
            // Rows exist but none is valid, so the per-row summary, each line marked invalid, is
            // shown instead of sending.
            for (String s : linString) {
                sbMessage.append(s + "\r\n");
            }
            sbMessage.append(getString(R.string.message_no_quite_time));
            Toast.makeText(ActivitySetQuietTime1.this, sbMessage.toString(), Toast.LENGTH_LONG).show();
        } else {
            // No rows at all is treated as a request to clear the device's quiet times.
            sendCanMessage();
        }
    }

    // Asks to clear all quiet times on the device by sending an empty list
    private void sendCanMessage() {
        new ConfirmDialog(ActivitySetQuietTime1.this).createDialog(getString(R.string.dialog_confirm_send_mess_clear_quite_times_socket),
                getString(R.string.message_can_quite_time), new ConfirmDialog.OnBttonClick() {

                    @Override
                    public void clickOK() {
                        // An empty list is passed, so the built command carries no ranges.
                        ShakeAndVibrate.addQuiteTimePackage(imei, QuietTimerAllMessage.getSetQuiteMessageForLongsocket(imei, new ArrayList<QuietTime>()));
                        Toast.makeText(ActivitySetQuietTime1.this, getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void clickcan() {
                    }
                }).show();
    }

    // Collects the valid rows into newQuietliet and a summary line per row into linString
    private boolean appendMessage(List<QuietTime> newQuietliet) {

        boolean flag = false;
        // Cleared on each call so summaries from an earlier save do not pile up.
        linString.clear();
        for (LinearLayout lin : linList) {
            String textStartStr = ((Button) lin.findViewById(R.id.sqt_one_start)).getText().toString().trim();
            String textEndStr = ((Button) lin.findViewById(R.id.sqt_one_end)).getText().toString().trim();
            // Colons are stripped, so "08:30" becomes the four-digit form that compayTwoTime and
            // QuietTime take.
            String textStart = textStartStr.replace(":", "");
            String textEnd = textEndStr.replace(":", "");
            SlipButton slipbtn = (SlipButton) lin.findViewById(R.id.sb_set_quite_time_jian_del);
            System.out.println("???-->" + listSlideBtnCheck.get(slipbtn));


            // An empty time, or a range whose start is not before its end, is recorded as invalid
            // and left out of newQuietliet.
            if (textStart == null || "".equals(textStart) || textEnd == null || "".equals(textEnd)
                    || !compayTwoTime(textStart, textEnd)) {
                linString.add(quiteTimes[linList.indexOf(lin)] + " " + textStartStr + "-" + textEndStr + getString(R.string.quite_time_invalid));
            } else {
                // Index is the row position plus one, and the range is start and end joined:
                // "08:30"-"12:00" at position 0 gives index 1 and range "08301200". The switch
                // state is sent even when the switch is off.
                newQuietliet.add(new QuietTime(linList.indexOf(lin) + 1, slipbtn.isChecked(), textStart + textEnd));
                flag = true;
                linString.add(quiteTimes[linList.indexOf(lin)] + " " + textStartStr + "-" + textEndStr + " " + (slipbtn.isChecked() ? getString(R.string.quite_time_open) : getString(R.string.quite_time_close)));
            }
        }
        return flag;
    }

    /**
     * Returns true when both times are in HHmm form and start is before end.
     */
    private boolean compayTwoTime(String start, String end) {
        // Only ranges within one day pass: "0830" to "0915" is valid, "0830" to "0830" fails on
        // equal minutes, "2200" to "0600" fails because the end hour is earlier, and input that is
        // not exactly four characters fails.
        boolean valid = true;
        if (start.length() == 4 && end.length() == 4) {
            int startHour = Integer.parseInt(start.substring(0, 2));
            int endHour = Integer.parseInt(end.substring(0, 2));

            if (startHour < endHour) {

            } else if (startHour == endHour) {
                int startMin = Integer.parseInt(start.substring(2, 4));
                int endMin = Integer.parseInt(end.substring(2, 4));

                if (startMin < endMin) {
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        return valid;
    }

    /**
     * Switch state keyed by each row's SlipButton; set to true when the row is added and updated
     * on every toggle.
     */
    Map<SlipButton, Boolean> listSlideBtnCheck = new HashMap<SlipButton, Boolean>();

    // Adds one quiet time row; at most four rows are allowed
    private void addItemQuite(LinearLayout root, String defaultTime, boolean checked) {
        // A size of at most three before adding lets the list reach four rows.
        if (linList.size() <= 3) {
            final LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(R.layout.set_quiet_time_item, null);
            linList.add(lin);
            root.addView(lin);
            TextView startTime = (TextView) lin.findViewById(R.id.tv_set_quiet_time_1);
            // The label comes from the row's position at the moment it is inserted.
            startTime.setText(quiteTimes[linList.indexOf(lin)]);

            final Button btStart = (Button) lin.findViewById(R.id.sqt_one_start);
            btStart.setOnClickListener(this);
            btStart.setTextColor(Color.BLACK);
            final Button btEnd = (Button) lin.findViewById(R.id.sqt_one_end);
            btEnd.setOnClickListener(this);
            btEnd.setTextColor(Color.BLACK);

            final ImageButton jian = (ImageButton) lin.findViewById(R.id.ib_set_quite_time_jian_1);

            final SlipButton sb = (SlipButton) lin.findViewById(R.id.sb_set_quite_time_jian_del);

            // The time buttons are enabled only while the row's switch is on; the change listener
            // below keeps them in step.
            sb.setChecked(checked);
            btStart.setEnabled(checked);
            btEnd.setEnabled(checked);
            listSlideBtnCheck.put(sb, true);

            // Passes the stored range, or null for a newly added row, to fill the start and end
            // buttons.
            Utils.setDefaultValue(btStart, btEnd, defaultTime);
            jian.setTag(lin);
            jian.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing a row shifts later rows up, so every remaining row is relabelled by
                    // its new position, keeping labels in step with the index appendMessage sends.
                    linList.remove(lin);
                    root.removeView(lin);
                    for (int i = 0; i < linList.size(); i++) {
                        TextView start = (TextView) linList.get(i).findViewById(R.id.tv_set_quiet_time_1);
                        start.setText(quiteTimes[i]);
                    }
                    tvNotice.setVisibility((linList.size() == 0) ? View.VISIBLE : View.GONE);
                }
            });

            sb.setOnChangedListener(new OnChangedListener() {

                @Override
                public void OnChanged(View view, boolean CheckState) {
                    listSlideBtnCheck.put((SlipButton) view, CheckState);
                    btStart.setEnabled(CheckState);
                    btEnd.setEnabled(CheckState);
                }

                @Override
                public void setPattView(boolean falg) {

                }
            });

            // Hides the empty-state notice once a row exists.
            tvNotice.setVisibility((linList.size() == 0) ? View.VISIBLE : View.GONE);

            if (isDelState) {
                setSureBtnNoCanState();
                setJiaBtnNoCanState();
            } else {
                // linList holds at least the row just added, so this disables add only at four
                // rows; below four, both add and save are enabled.
                if (linList.size() >= 4 || linList.size() == 0) {
                    setJiaBtnNoCanState();
                } else {
                    setSureBtnCanState();
                    setJiaBtnCanState();
                }
                // Outside delete mode a new row shows its switch, not its delete button.
                jian.setVisibility(View.GONE);
                sb.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, getString(R.string.quite_time_set_times_max), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the results of the quiet time command and reloads the rows on update.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Each branch answers one action registered in initFilter; the not-online and error toasts
        // are formatted with the "imei" or "message" extra.
        public void onReceive(Context context, Intent intent) {
            if ("com.example.utils.setQuiteTimeSuccess".equals(intent.getAction())) {
                Toast.makeText(context, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
            } else if ("com.example.utils.setQuiteTimeNotLine".equals(intent.getAction())) {
                String imei = intent.getStringExtra("imei");
                Toast.makeText(context, String.format(getString(R.string.cmd_not_line_respone), imei), Toast.LENGTH_LONG).show();
            } else if ("com.example.utils.setQuiteTimeSetErr".equals(intent.getAction())) {
                String message = intent.getStringExtra("message");
                Toast.makeText(context, String.format(getString(R.string.set_err), message), Toast.LENGTH_LONG).show();
            } else if ("com.example.utils.setQuiteTimeUpdate".equals(intent.getAction())) {
                Toast.makeText(context, getString(R.string.quite_time_update_success), Toast.LENGTH_LONG).show();
                // Rebuilds the rows from the database, unless delete mode is on; see initValues.
                initValues();
            } else if ("com.example.utils.setQuiteTimeOverTime".equals(intent.getAction())) {
                Toast.makeText(context, getString(R.string.set_over_time), Toast.LENGTH_LONG).show();
            }
        }
    };

}
