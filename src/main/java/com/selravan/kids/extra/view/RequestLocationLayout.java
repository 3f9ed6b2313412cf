/*
 * Horizontal status strip with an alert icon, a one-line white message and three small dots whose
 * staggered fading works as a loading indicator. Sizes come from a 40 dp base unit, ps. init
 * restores the default message, shows the strip and starts the dots; stopLoadingAnimation hides
 * only the dots; updateText replaces the message.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class RequestLocationLayout extends LinearLayout {
    private TextView messageText;
    private View dot1;
    private View dot2;
    private View dot3;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;

    public RequestLocationLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.selravan_request_location_bg);
        // Base unit; for example, if ps is 80 px, the icon is 40 px square with a 20 px gap after
        // it and each dot is 8 px.
        int ps = DensityUtil.dpToPx(context, 40.0F);


        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.selravan_toast_alert);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ps / 2,
                ps / 2);
        vp.gravity = Gravity.CENTER_VERTICAL;
        vp.setMargins(0, 0, ps / 4, 0);
        addView(image, vp);

        messageText = new TextView(context);
        messageText.setText("正在启动手表定位系统");
        messageText.setTextColor(0xffffffff);
        messageText.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        addView(messageText, textParams);

        dot1 = new View(context);
        dot2 = new View(context);
        dot3 = new View(context);

        dot1.setBackgroundResource(R.drawable.selravan_circle);
        dot2.setBackgroundResource(R.drawable.selravan_circle);
        dot3.setBackgroundResource(R.drawable.selravan_circle);

        // All three dots share one params object: each sits at the bottom, with ps/10 below it and
        // ps/20 to its left.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                ps / 10, ps / 10);
        dotParams.gravity = Gravity.BOTTOM;
        dotParams.bottomMargin = ps / 10;
        dotParams.leftMargin = ps / 20;
        addView(dot1, dotParams);
        addView(dot2, dotParams);
        addView(dot3, dotParams);
    }

    public void init() {
        messageText.setText("正在启动手表定位系统");
        setVisibility(View.VISIBLE);

        dot1.setVisibility(VISIBLE);
        dot2.setVisibility(VISIBLE);
        dot3.setVisibility(VISIBLE);
        startLoadingAnimation();
    }

    public void startLoadingAnimation() {
        // Cancelling first keeps repeated calls from stacking animators on the same dots.
        cancelAnimators();
        // Each dot fades over the same 1600 ms cycle, and a repeat count of -1 repeats it forever.
        // The four alpha values split the cycle into thirds: dot1 is visible from the start, dot2
        // fades in over the first third, and dot3 over the second. All three fade to 0 in the last
        // third, so the dots appear one by one and then vanish together.
        animator1 = ObjectAnimator.ofFloat(dot1, "alpha", 1F,
                1F, 1F, 0F);
        animator1.setDuration(1200 + 200 * 2);
        animator2 = ObjectAnimator.ofFloat(dot2, "alpha", 0F,
                1F, 1F, 0F);
        animator2.setDuration(1200 + 200 * 2);
        animator3 = ObjectAnimator.ofFloat(dot3, "alpha", 0F,
                0F, 1F, 0F);
        animator3.setDuration(1200 + 200 * 2);
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        animator3.setRepeatCount(-1);
        animator1.start();
        animator2.start();
        animator3.start();
    }

    private void cancelAnimators() {
        if (animator1 != null) animator1.cancel();
        if (animator2 != null) animator2.cancel();
        if (animator3 != null) animator3.cancel();
    }

    public void stopLoadingAnimation() {
        // Stops the cycle and hides only the dots; the strip and the message stay visible.
        cancelAnimators();
        dot1.setVisibility(INVISIBLE);
        dot2.setVisibility(INVISIBLE);
        dot3.setVisibility(INVISIBLE);
    }

    public void updateText(String text) {
        messageText.setText(text);
    }
}
