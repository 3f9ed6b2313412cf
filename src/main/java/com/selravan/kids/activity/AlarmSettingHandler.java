/*
 * Reacts to the reply to an alarm edit. While the activity is not destroyed, arg1 0 shows a
 * success toast, sets result 99 and finishes; other arg1 values are ignored.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;

final class AlarmSettingHandler extends Handler
{
  final AlarmSettingActivity activity;

  AlarmSettingHandler(AlarmSettingActivity alarmSettingActivity)
  {
    this.activity = alarmSettingActivity;
  }

  public final void handleMessage(Message msg)
  {
    if (!this.activity.destroyed)
      switch (msg.arg1) {
      case 0:
        ToastUtil.showShort(this.activity.context, "修改成功");
        this.activity.setResult(99);
        this.activity.finish();
      }
  }
}
