/*
 * Confirmation dialog for clearing all messages on the security screen. It sets its title and
 * prompt text, stretches to the configured screen width, and wires the confirm and cancel buttons
 * to touch listeners that reach this dialog and its activity.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

final class CancelTerminalDialog2 extends Dialog {
    /**
     * Owning activity; ConfirmClearTouchListener reads its current tab and message lists through
     * this field.
     */
    final SecurityActivity activity;

    public CancelTerminalDialog2(SecurityActivity securityactivity, Context context) {
        super(context);
        activity = securityactivity;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.selravan_dialog_cancelterminal);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        // The width comes from AppConfig.screenWidth, so the dialog spans that width instead of
        // the window's default size.
        layoutparams.width = AppConfig.screenWidth;
        window.setAttributes(layoutparams);
        // A colour value of 0 gives a fully transparent window background, so only the layout's
        // own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        ((TextView)findViewById(R.id.myTerminal)).setText("删除");
        ((TextView)findViewById(R.id.dialog_msg_tv)).setText("确定要清空所有信息吗?");
        findViewById(R.id.sureBtn).setOnTouchListener(new ConfirmClearTouchListener(this));
        findViewById(R.id.cancelBtn).setOnTouchListener(new CancelTouchListener(this));
    }
}
