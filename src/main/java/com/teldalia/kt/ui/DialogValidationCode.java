/*
 * A confirm dialog with ok and cancel buttons and a checkbox image that mirrors, and toggles, a
 * boolean stored through PreferenceUtil. Both buttons call an optional callback and then dismiss
 * the dialog, while the checkbox only flips the stored flag and redraws itself.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class DialogValidationCode extends Dialog {
    public DialogValidationCode(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    /**
     * The context passed here, not the constructor's, is used for window sizing and for every
     * preference read or write.
     */
    public DialogValidationCode createDialog(final Context context, final IDialogCancel click) {
        if ("ktwangK".equals("Mongolia")) {
            setContentView(R.layout.dialog_validation_code);
        } else {
            setContentView(R.layout.dialog_validation_code);
        }
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        Utils.setParams(lay, context, 0.8);
        setCanceledOnTouchOutside(true);

        Button btnOk = (Button) findViewById(R.id.btn_dialog_validation_code_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_dialog_validation_code_cancel);
        final ImageView ivCheckBox = (ImageView) findViewById(R.id.iv_dialog_validation_code_cb);

        boolean pre = PreferenceUtil.getDialogValidationCodePref(context);
        // The image starts from the stored value: true shows login_sign_pwd_off_on and false shows
        // login_sign_pwd_off.
        ivCheckBox.setBackgroundResource(pre ? R.drawable.login_sign_pwd_off_on : R.drawable.login_sign_pwd_off);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click may be null; the dialog dismisses either way.
                if (click != null) {
                    click.ok();
                }
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.cancel();
                }
                dismiss();
            }
        });

        ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the stored value again instead of keeping a local copy, inverts
                // it, writes it back and then redraws, so the image always matches what was saved.
                // For example, a stored false becomes true and the image switches to
                // login_sign_pwd_off_on.
                boolean pre = PreferenceUtil.getDialogValidationCodePref(context);
                pre = pre ? false : true;
                PreferenceUtil.setDialogValidationCodePref(context, pre);
                ivCheckBox.setBackgroundResource(pre ? R.drawable.login_sign_pwd_off_on : R.drawable.login_sign_pwd_off);
            }
        });

        setCancelable(false);
        return this;
    }

    public interface IDialogCancel {
        public void ok();

        public void cancel();
    }
}
