/*
 * Settings screen for a watch passed as the "terminal" parcelable, with the other watchers'
 * numbers in the "watcher" string array. For owners, it shows the add-member switch, bound to the
 * config's confirmstate, and a change-owner row that appears only when other watchers exist.
 * Non-owners see neither. Unfollowing goes straight to a confirmation when there are no other
 * watchers. Otherwise it opens the same watcher picker as owner transfer, in delete mode. The
 * config comes from AppConfig.terminalConfigs, or from a request through requestHandler when it is
 * not cached.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class NewTerminalSettingActivity2 extends BaseActivity implements View.OnClickListener {
    TerminalConfigResult terminalConfig;
    TerminalListResult terminal;
    /**
     * Numbers of the watchers other than the owner. The array is empty unless the caller is the
     * owner and has other watchers.
     */
    String[] watcherPhones;
    /**
     * Holds the add-member switch. It is bound to confirmstate, not to an SMS setting, and is set
     * only when the user is the owner.
     */
    CheckBox smsCheckBox;
    StoppableHandler requestHandler = new TerminalSettingHandler2(this);
    WaitDialog loadingDialog;

    /**
     * Kept in a field so it can be detached while the saved confirmstate is applied, and attached
     * again afterwards.
     */
    CompoundButton.OnCheckedChangeListener confirmStateListener = new ConfirmStateListener(this);

    boolean configPending;

    TextView confirmDescText;

    /**
     * Asks to confirm a transfer to the chosen number only after the config has loaded. Otherwise
     * it shows a retry toast and requests the config again.
     */
    static void confirmTransferOwner(NewTerminalSettingActivity2 activity, String number) {
        if (activity.terminalConfig != null) {
            new CancelTerminalDialog(activity, "移交管理员", "确定要将管理员权限移交给" + number + " ?",
                    new ChangeOwnerConfirmListener(activity, number)).show();
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), "请稍后重试");
            NetClient.sendAsync(activity.requestHandler, new TerminalConfigParams(AppConfig.userKey, activity.terminal.terminalid),
                    activity.getApplicationContext());
            activity.configPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_new_terminal_setting2);

        terminal = getIntent().getParcelableExtra("terminal");
        terminalConfig = AppConfig.terminalConfigs.get(terminal.terminalid);
        // A missing "watcher" extra would leave this null, and the length checks below depend on
        // it being at least an empty array.
        watcherPhones = getIntent().getStringArrayExtra("watcher");
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("设置");
        ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
        terminalIcon.setVisibility(View.VISIBLE);
        terminalIcon.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminal.terminalid), AppConfig.terminalInfos.get(terminal.terminalid).gender));
        TextView terminalNameText = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
        terminalNameText.setVisibility(View.VISIBLE);
        terminalNameText.setText(TerminalUtils.getName(terminal.terminalid));
        loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

        findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
        // Owners see the change-owner row only when other watchers exist. Non-owners lose both
        // that row and the add-member switch, so the switch and its description are looked up only
        // for owners.
        if (terminal.isowner == 1) {
            if (watcherPhones.length > 0) {
                findViewById(R.id.change_owner_rl).setOnClickListener(this);
            } else {
                findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
            }

            smsCheckBox = (CheckBox) findViewById(R.id.sms_setting_cb);
            confirmDescText = (TextView) findViewById(R.id.cb_desc_tv);
        } else {
            findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
            findViewById(R.id.add_watch_switch_rl).setVisibility(View.GONE);
        }
        // Non-owners do not need the config here, because the switch it drives is hidden for them.
        if (terminal.isowner == 1) {
            if (terminalConfig == null) {
                loadingDialog.show();
                NetClient.sendAsync(requestHandler, new TerminalConfigParams(AppConfig.userKey, terminal.terminalid), this);
            } else {
                // The listener is removed while the saved state is applied, so
                // ConfirmStateListener does not treat it as a user change. The text shows
                // "allowed" when confirmstate is 1 and "not allowed" otherwise.
                smsCheckBox.setOnCheckedChangeListener(null);
                smsCheckBox.setChecked(terminalConfig.confirmstate == 1);
                smsCheckBox.setOnCheckedChangeListener(confirmStateListener);

                if (terminalConfig.confirmstate == 1) {
                    confirmDescText.setText("允许");
                } else {
                    confirmDescText.setText("不允许");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_iv) {
            finish();
        } else if (id == R.id.delete_terminal_rl) {
            // When other watchers exist, unfollowing first opens the watcher picker in delete
            // mode. With none, it asks for unfollow confirmation directly.
            if (watcherPhones.length > 0) {
                showOwnerDialog(true);
            } else {
                String name = TerminalUtils.getName(terminal.terminalid);

                CancelTerminalDialog dlg = new CancelTerminalDialog(this, "取消关注", "确定要取消关注" + name + "?", new DeleteTerminalConfirmListener(this));
                dlg.show();
            }
        } else if (id == R.id.change_owner_rl) {
            showOwnerDialog(false);
        }
    }

    /**
     * Lists each watcher number under its contact name, or under the number itself when the name
     * is empty, so list positions match watcherPhones indices. deleteMode is passed to the item
     * listener. The dialog title is the same in both modes.
     */
    private void showOwnerDialog(boolean deleteMode) {

        List<String> phones = new ArrayList<String>();

        for (int i = 0; i < watcherPhones.length; i++) {
            String name = ContactUtils.getContactName(this, watcherPhones[i]);
            if ("".equals(name)) {
                name = watcherPhones[i];
            }
            phones.add(name);
        }

        final Dialog dialog = new Dialog(this, R.style.selravan_list_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.selravan_dialog_list, null);
        dialog.setContentView(dialogView);
        // The dialog is stretched to the full screen width and given a transparent window
        // background.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = AppConfig.screenWidth;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_listview);
        OwnerListAdapter2 adapter = new OwnerListAdapter2(this, phones);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDialogListener(this, dialog, deleteMode));
        dialogView.findViewById(R.id.dialog_dismiss).setOnClickListener(new DialogDismissListener(this, dialog));
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);

        dialogTitle.setText("移交管理员");

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The handler is flagged stopped before the base teardown, because the config request may
        // still complete later.
        requestHandler.stopped = true;
        super.onDestroy();
    }
}
