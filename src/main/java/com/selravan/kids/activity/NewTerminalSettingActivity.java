/*
 * Watch-tools screen for the terminal id passed as the "terminalid" extra. It shows the watch icon
 * and name and an SMS switch built from the cached terminal config. When no config is cached, it
 * shows a wait dialog and requests the config through requestHandler. Row taps either send
 * commands (a confirmed shut-down, or a ring-to-find search) or open the alarm list or silence
 * screen for the same terminal id. The shut-down row is made visible only when AppConfig.terminals
 * marks the current user as owner of this watch.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.net.SearchParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.view.WaitDialog;

public class NewTerminalSettingActivity extends BaseActivity implements View.OnClickListener {
    TerminalConfigResult terminalConfig;
    String terminalId;
    CheckBox smsCheckBox;
    /**
     * One handler serves both the config request and the search command. Its stopped flag is set
     * in onDestroy.
     */
    StoppableHandler requestHandler = new TerminalSettingHandler(this);
    WaitDialog loadingDialog;

    /**
     * Kept in a field so it can be detached and attached again around changes the code makes to
     * the SMS switch.
     */
    CompoundButton.OnCheckedChangeListener smsCheckedListener = new SmsSwitchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_new_terminal_setting);

        terminalId = getIntent().getStringExtra("terminalid");
        terminalConfig = AppConfig.terminalConfigs.get(terminalId);

        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("手表工具");
        ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
        terminalIcon.setVisibility(View.VISIBLE);
        // AppConfig.terminalInfos must contain this terminal id, because its gender is read for
        // the icon.
        terminalIcon.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos.get(terminalId).gender));
        TextView terminalNameText = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
        terminalNameText.setVisibility(View.VISIBLE);
        terminalNameText.setText(TerminalUtils.getName(terminalId));
        loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

        findViewById(R.id.shut_down_rl).setOnClickListener(this);
        findViewById(R.id.search_terminal_rl).setOnClickListener(this);
        findViewById(R.id.alarm_list_rl).setOnClickListener(this);
        findViewById(R.id.silence_list_rl).setOnClickListener(this);

        smsCheckBox = (CheckBox) findViewById(R.id.sms_setting_cb);
        if (terminalConfig == null) {
            loadingDialog.show();
            NetClient.sendAsync(requestHandler, new TerminalConfigParams(AppConfig.userKey, terminalId), this);
        } else {
            // The listener is removed before setChecked so that setting the saved state does not
            // trigger SmsSwitchListener. It is attached again afterwards. When the config has to
            // be fetched, the listener is not attached here.
            smsCheckBox.setOnCheckedChangeListener(null);
            smsCheckBox.setChecked(terminalConfig.smsopen == 1);
            smsCheckBox.setOnCheckedChangeListener(smsCheckedListener);
        }

        // Only the first entry with a matching id is checked, and the row is shown only if that
        // entry has isowner 1.
        for (TerminalListResult result : AppConfig.terminals) {
            if (result.terminalid.equals(terminalId) && result.isowner == 1) {
                findViewById(R.id.shut_down_rl).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_iv) {
            finish();

        } else if (id == R.id.shut_down_rl) {
            // Shut-down runs only after confirmation in the dialog, through
            // ShutDownConfirmListener.
            CancelTerminalDialog dlg = new CancelTerminalDialog(this, "关机", ("发出关机指令，" + "手表" + "将关机"), new ShutDownConfirmListener(this));
            dlg.show();
        } else if (id == R.id.search_terminal_rl) {
            // The toast tells the user the watch will ring for one minute. It appears as the
            // search request is sent, before any reply.
            ToastUtil.showLong(getApplicationContext(), "手表将响铃1分钟，按任意键静音");
            NetClient.sendAsync(requestHandler, new SearchParams(AppConfig.userKey, AppConfig.userId, terminalId), this);
        } else if (id == R.id.alarm_list_rl) {
            Intent intent = new Intent(this, AlarmListActivity.class);
            intent.putExtra("terminalid", terminalId);
            startActivity(intent);
        } else if (id == R.id.silence_list_rl) {
            Intent intent = new Intent(this, SilenceActivity.class);
            intent.putExtra("terminalid", terminalId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is flagged stopped before the base teardown, because requests sent through
        // it may still complete later.
        requestHandler.stopped = true;
        super.onDestroy();
    }
}
