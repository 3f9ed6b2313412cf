/*
 * Horizontal pill that shows an alert icon and one line of text, with 20 dp padding at each side;
 * the icon is 20 dp square with a 10 dp gap before the text. onMeasure keeps the measured width
 * but fixes the height at 50 dp, and setText changes the message.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;

public class ToastPage extends LinearLayout {
    private TextView messageText;

    public ToastPage(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.selravan_play_control_bg);
        int ps = DensityUtil.dpToPx(context, 20.0F);
        setPadding(ps, 0, ps, 0);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.selravan_toast_alert);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ps, ps);
        vp.gravity = Gravity.CENTER_VERTICAL;
        vp.setMargins(0, 0, ps / 2, 0);
        addView(image, vp);

        messageText = new TextView(context);
        messageText.setTextColor(getResources().getColor(R.color.selravan_text1));
        messageText.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        addView(messageText, textParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring normally first sizes the children and the width; only this layout's own height
        // is then replaced with 50 dp, whatever the parent allowed.
        setMeasuredDimension(getMeasuredWidth(), DensityUtil.dpToPx(getContext(), 50.0F));
    }

    public void setText(String text) {
        messageText.setText(text);
    }
}
