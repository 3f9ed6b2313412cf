/*
 * Handles a pick in a phone list dialog: closes the dialog, records flag in configPending, then
 * asks the activity to confirm transferring ownership to the picked watcher phone.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickDialogListener implements AdapterView.OnItemClickListener {

  final NewTerminalSettingActivity2 activity;

  final Dialog dialog;

  final boolean flag;

  ItemClickDialogListener(NewTerminalSettingActivity2 activity, Dialog dialog, boolean flag) {
    this.activity = activity;
    this.dialog = dialog;
    this.flag = flag;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    // TerminalSettingHandler2 reads this after a successful 1038 result to decide whether a delete
    // request follows.
    activity.configPending = flag;
    NewTerminalSettingActivity2.confirmTransferOwner(activity, activity.watcherPhones[position]);
  }
}
