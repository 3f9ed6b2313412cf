/*
 * Closes the alarm delete dialog when a touch on its cancel button lifts. Returning false leaves
 * the touch unconsumed, so normal view handling still runs.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class AlarmDeleteCancelListener
  implements View.OnTouchListener
{
  final AlarmDeleteDialog dialog;

  AlarmDeleteCancelListener(AlarmDeleteDialog alarmDeleteDialog)
  {
    this.dialog = alarmDeleteDialog;
  }

  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.dialog.dismiss();
    }
    return false;
  }
}
