/*
 * Applies replies for NewTerminalSettingActivity2 by msg.what, changing state only when the reply
 * string is non-null and NetClient.parseResultCode gives 0. Case 1007 and an unchained 1038 finish
 * the activity with RESULT_OK and an operation extra of finish or refresh for the caller. Case
 * 1005 caches and persists a fresh TerminalConfigResult and shows its confirmstate, and case 1059
 * applies a confirm-state toggle. configPending, set by ItemClickDialogListener, links 1038 to a
 * follow-up delete request.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.google.gson.Gson;

final class TerminalSettingHandler2 extends StoppableHandler {

  final NewTerminalSettingActivity2 activity;

  TerminalSettingHandler2(NewTerminalSettingActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1007: {
        activity.loadingDialog.dismiss();
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            Intent i = new Intent();
            i.putExtra("operation", "finish");
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
          }
        } else {
          ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
        }
      }
      break;
      case 1038: {
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            // With configPending set, a successful 1038 result chains a DeleteTerminalParams
            // request and leaves the loading dialog showing for it.
            if (activity.configPending) {
              NetClient.sendAsync(activity.requestHandler, new DeleteTerminalParams(AppConfig.userKey,
                  AppConfig.userId, activity.terminal.terminalid), activity.getApplicationContext());
            } else {
              activity.loadingDialog.dismiss();
              Intent i = new Intent();
              i.putExtra("operation", "refresh");
              activity.setResult(Activity.RESULT_OK, i);
              activity.finish();
            }
          } else {
            // Unlike the other cases, 1038 dismisses the dialog per branch, because the chained
            // path must keep it up.
            activity.loadingDialog.dismiss();
          }
        } else {
          ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
          activity.loadingDialog.dismiss();
        }
        // Cleared on every path, so a flag from one pick never carries into a later 1038 result.
        activity.configPending = false;
      }
      break;
      case 1005: {
        activity.loadingDialog.dismiss();
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            activity.terminalConfig = NetClient.parseResult(TerminalConfigResult.class, result);
            // Keyed by terminal.terminalid, the same key case 1059 uses to update the cached
            // confirmstate.
            AppConfig.terminalConfigs.put(activity.terminal.terminalid, activity.terminalConfig);
            ConfigPrefs.putString2(activity.getApplicationContext(), "TerminalConfigParams"
                + TerminalUtils.getUserTerminalId(activity.terminal.terminalid), new Gson().toJson(activity.terminalConfig));
            // The listener is detached so that setting the box from the server value does not fire
            // ConfirmStateListener and send an update request.
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            activity.smsCheckBox.setChecked(activity.terminalConfig.confirmstate == 1);
            activity.smsCheckBox.setOnCheckedChangeListener(activity.confirmStateListener);
            if (activity.terminalConfig.confirmstate == 1) {
              activity.confirmDescText.setText("允许");
            } else {
              activity.confirmDescText.setText("不允许");
            }
          }
        } else {
          ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
        }
      }
      break;
      case 1059: {
        activity.loadingDialog.dismiss();
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            // Toggling from the state ConfirmStateListener reverted to yields the requested value;
            // the cached confirmstate and the description text follow the new box state.
            activity.smsCheckBox.setChecked(!activity.smsCheckBox.isChecked());
            activity.smsCheckBox.setOnCheckedChangeListener(activity.confirmStateListener);
            if (activity.smsCheckBox.isChecked()) {
              AppConfig.terminalConfigs.get(activity.terminal.terminalid).confirmstate = 1;
              activity.confirmDescText.setText("允许");
            } else {
              AppConfig.terminalConfigs.get(activity.terminal.terminalid).confirmstate = 0;
              activity.confirmDescText.setText("不允许");
            }
          }
        } else {
          ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
        }
      }
      break;
      default: {

      }
      break;
    }
  }
}
