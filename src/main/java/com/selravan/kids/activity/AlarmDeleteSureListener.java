/*
 * Confirms an alarm delete when a touch on the dialog's sure button lifts. Returning false leaves
 * the touch unconsumed.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.util.TerminalQueryTask;

final class AlarmDeleteSureListener
  implements View.OnTouchListener
{
  final AlarmDeleteDialog dialog;

  AlarmDeleteSureListener(AlarmDeleteDialog alarmDeleteDialog)
  {
    this.dialog = alarmDeleteDialog;
  }

  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.dialog.dismiss();
      // The dialog is dismissed first. The delete JSON for its alarm code then goes through
      // TerminalQueryTask, with the list activity's loading dialog and updateHandler.
      new TerminalQueryTask(this.dialog.activity.loadingDialog, this.dialog.activity.updateHandler, "resultcode", this.dialog.activity.context).execute(this.dialog.activity.buildDeleteJson(this.dialog.alarmCode));
    }

    return false;
  }
}
