/*
 * Builds the confirmation dialog shown before one alarm is deleted. It makes a title-less,
 * transparent, centred window of the configured width and fills in the delete title and prompt. It
 * then wires the confirm and cancel buttons to touch listeners, which read this dialog's alarm
 * code and owning list activity.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class AlarmDeleteDialog extends Dialog
{
  final AlarmListActivity activity;
  /**
   * Code of the alarm to delete; the confirm listener passes it to buildDeleteJson.
   */
  String alarmCode;

  public AlarmDeleteDialog(AlarmListActivity activity, Context context, String alarmcode) {
    super(context);
    this.activity = activity;
    this.alarmCode = alarmcode;
  }

  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or the
    // platform throws.
    requestWindowFeature(1);
    setContentView(R.layout.selravan_dialog_cancelterminal);

    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    params.width = AppConfig.dialogWidth;
    window.setAttributes(params);
    // Colour 0 is fully transparent, so only the layout's own background shows around the content.
    window.setBackgroundDrawable(new ColorDrawable(0));

    ((TextView)findViewById(R.id.myTerminal)).setText("删除");

    TextView dialog_msg_tv = (TextView)findViewById(R.id.dialog_msg_tv);
    dialog_msg_tv.setText("确定要删除该闹钟吗?");

    findViewById(R.id.sureBtn).setOnTouchListener(new AlarmDeleteSureListener(this));

    findViewById(R.id.cancelBtn).setOnTouchListener(new AlarmDeleteCancelListener(this));
  }
}
