/*
 * Applies replies for NewTerminalSettingActivity by msg.what. Each handled case dismisses the
 * loading dialog, shows a network toast when the reply string is null, and acts only when
 * NetClient.parseResultCode returns 0. Case 1005 loads a TerminalConfigResult into the activity,
 * the shared AppConfig.terminalConfigs map and preferences; case 1053 applies an SMS toggle. Other
 * codes are ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.google.gson.Gson;

final class TerminalSettingHandler extends StoppableHandler {

  final NewTerminalSettingActivity activity;

  TerminalSettingHandler(NewTerminalSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1005: {
        activity.loadingDialog.dismiss();
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            activity.terminalConfig = NetClient.parseResult(TerminalConfigResult.class, result);
            // The same config object is cached in memory under terminalId and saved as Gson JSON
            // under a key prefixed TerminalConfigParams, so both copies match the server reply.
            AppConfig.terminalConfigs.put(activity.terminalId, activity.terminalConfig);
            ConfigPrefs.putString2(activity.getApplicationContext(), "TerminalConfigParams"
                + TerminalUtils.getUserTerminalId(activity.terminalId), new Gson().toJson(activity.terminalConfig));
            // Detaching the listener keeps this programmatic setChecked from triggering
            // SmsSwitchListener and sending another request; it is reattached right after.
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            activity.smsCheckBox.setChecked(activity.terminalConfig.smsopen == 1);
            activity.smsCheckBox.setOnCheckedChangeListener(activity.smsCheckedListener);
          }
        } else {
          ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
        }
      }
      break;
      case 1053: {
        activity.loadingDialog.dismiss();
        String result = (String) msg.obj;
        if (result != null) {
          int resultCode = NetClient.parseResultCode(result);
          if (resultCode == 0) {
            activity.smsCheckBox.setOnCheckedChangeListener(null);
            // Toggling from the state SmsSwitchListener reverted to yields the value the user
            // asked for, and the cached smsopen follows it.
            activity.smsCheckBox.setChecked(!activity.smsCheckBox.isChecked());
            activity.smsCheckBox.setOnCheckedChangeListener(activity.smsCheckedListener);
            if (activity.smsCheckBox.isChecked()) {
              AppConfig.terminalConfigs.get(activity.terminalId).smsopen = 1;
              ToastUtil.showShort(activity.getApplicationContext(), "低电或紧急情况, 发送短信通知");
            } else {
              AppConfig.terminalConfigs.get(activity.terminalId).smsopen = 0;
              ToastUtil.showShort(activity.getApplicationContext(), "低电或紧急情况, 不发送短信通知");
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
