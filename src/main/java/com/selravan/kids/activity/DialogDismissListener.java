/*
 * Click listener that dismisses the dialog given at construction; a click does nothing else.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

  final Dialog dialog;

  final NewTerminalSettingActivity2 activity;

  DialogDismissListener(NewTerminalSettingActivity2 activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
