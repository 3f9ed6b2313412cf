/*
 * Handles the reply to an add-alarm request. It acts only while the activity is still alive: arg1
 * 497 shows a network toast, and arg1 0 shows a success toast, sets result 99 and finishes.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;

final class AlarmAddHandler extends Handler
{
  final AlarmSettingActivity activity;

  AlarmAddHandler(AlarmSettingActivity alarmSettingActivity)
  {
    this.activity = alarmSettingActivity;
  }

  public final void handleMessage(Message msg)
  {
    if (!this.activity.destroyed)
      switch (msg.arg1) {
      case 497:
        ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
        break;
      case 0:
        ToastUtil.showShort(this.activity.context, "闹钟添加成功");
        this.activity.setResult(99);
        this.activity.finish();
      }
  }
}
