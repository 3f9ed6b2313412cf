/*
 * A general dialog with a title, a message and up to two buttons. The constructor sets the layout
 * and keeps references to the title, message, button and divider views. Callers then set the
 * message, hide the title if they want, and set up either button. Each button setter shows its own
 * button, and once both are visible it also shows the second divider. So that divider appears
 * after whichever button is set up second. Button icons are drawn to the left of the button text.
 */
package com.wk.parents.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.kt.R;

public abstract class CustomDialog {


    /**
     * Static nested class, so it can be created without an instance of the outer class.
     */
    public static class GeneralDialog extends Dialog {

        private TextView dialog_title;
        private TextView message;
        private TextView leftbtn;
        private TextView rightbtn;
        private LinearLayout dialog_line;
        private LinearLayout dialog_line2;
        /**
         * Kept only to look up drawable resources for the button icons.
         */
        private Activity context;

        public GeneralDialog(Activity context) {
            super(context, R.style.CustomDialog);
            this.context = context;
            // The layout must be set before the findViewById lookups below, because they search
            // this content view.
            setContentView(com.miretor.android.smartcampus.cn.R.layout.dialog_general);
            this.dialog_title = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_title);
            this.message = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_message);
            this.leftbtn = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_left_btn);
            this.rightbtn = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_right_btn);
            this.dialog_line = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_line);
            this.dialog_line2 = findViewById(com.miretor.android.smartcampus.cn.R.id.dialog_line2);
        }

        /**
         * 隐藏标题视图
         */
        public void setTitleVisibie() {
            // The title and its divider line are hidden together, so no empty separator stays at
            // the top.
            dialog_title.setVisibility(View.GONE);
            dialog_line.setVisibility(View.GONE);
        }

        /**
         * 消息内容
         */
        public void setMessage(String message) {
            this.message.setText(message);
        }

        /**
         * 左边按钮
         */
        public void setOnLeftButtonClickListener(String content, Integer color, View.OnClickListener l) {
            this.leftbtn.setText(content);
            this.leftbtn.setOnClickListener(l);
            this.leftbtn.setVisibility(View.VISIBLE);
            // A null value adds no icon. Any other value is used as a drawable resource id and
            // drawn to the left of the text.
            if (color != null) {
                Drawable drawable = this.context.getResources().getDrawable(color);
                this.leftbtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // The divider between the buttons is shown only when the right button is already
            // visible. With only one button it keeps its current state.
            if(this.rightbtn.getVisibility() == View.VISIBLE) this.dialog_line2.setVisibility(View.VISIBLE);
        }

        /**
         * 右边按钮
         */
        public void setOnRightButtonClickListener(String content, Integer color, View.OnClickListener l) {
            this.rightbtn.setText(content);
            this.rightbtn.setOnClickListener(l);
            this.rightbtn.setVisibility(View.VISIBLE);
            if (color != null) {
                Drawable drawable = this.context.getResources().getDrawable(color);
                this.rightbtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Mirrors the left-button setter. Whichever button is set up second turns on the
            // divider.
            if(this.leftbtn.getVisibility() == View.VISIBLE) this.dialog_line2.setVisibility(View.VISIBLE);
        }
    }
}
