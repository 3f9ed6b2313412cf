/*
 * Takes the nickname and number from a two-field dialog and sends a SaveWhiteListParams request
 * for the activity's terminal only when NewFamilySettingActivity.getMemberType returns -1 for that
 * number; any other value shows a toast instead.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.DualInputCallback;
import com.selravan.kids.extra.net.SaveWhiteListParams;

/**
 * A listener which is notified when user saves in the member name dialog.
 */
final class WhiteListAddListener implements DualInputCallback {

  final NewFamilySettingActivity activity;

  WhiteListAddListener(NewFamilySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onInputPair(String nickname, String number) {
    if (NewFamilySettingActivity.getMemberType(activity, number) == -1) {
      activity.loadingDialog.show();
      // The request takes the number before the nickname, the reverse of the callback's order.
      NetClient.sendAsync(activity.requestHandler, new SaveWhiteListParams(AppConfig.userKey, AppConfig.userId,
          activity.terminal.terminalid, number, nickname), activity.getApplicationContext());
    } else {
      ToastUtil.showShort(activity.getApplicationContext(), "该号码已存在");
    }
  }
}
