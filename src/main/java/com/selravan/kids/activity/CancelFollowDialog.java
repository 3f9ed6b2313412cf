/*
 * Confirmation dialog for unfollowing a terminal. It is centered, as wide as
 * AppConfig.dialogWidth, and shows a prompt with the terminal's current name, read from the
 * activity's name field, in the app's blue. Its confirm and cancel buttons use
 * CancelFollowSureListener and CancelFollowCancelListener, which act through the activity field.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

final class CancelFollowDialog extends Dialog {
    final TerminalSettingCenterActivity activity;

    public CancelFollowDialog(TerminalSettingCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; calling it after the content is
        // set throws.
        requestWindowFeature(1);
        setContentView(R.layout.selravan_dialog_cancelterminal);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        layoutParams.width = AppConfig.dialogWidth;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) findViewById(R.id.myTerminal)).setText("取消关注");
        TextView messageView = (TextView) findViewById(R.id.dialog_msg_tv);
        // The name is trimmed so the span bounds below match the text actually inserted into the
        // prompt.
        String name = this.activity.nameText.getText().toString().trim();
        SpannableStringBuilder message = new SpannableStringBuilder("确定要取消关注" + name + "?");
        // highlight the name that follows the 7-character prompt
        message.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.selravan_app_blue)), 7, name.length() + 7, 34);
        messageView.setText(message);
        findViewById(R.id.sureBtn).setOnTouchListener(new CancelFollowSureListener(this));
        findViewById(R.id.cancelBtn).setOnTouchListener(new CancelFollowCancelListener(this));
    }
}
