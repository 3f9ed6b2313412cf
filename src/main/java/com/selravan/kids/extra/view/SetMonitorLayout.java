/*
 * Vertical popup, anchored to its bottom, that offers two rows, call and monitor, each with an
 * icon and a label, separated by a thin line. Every clickable part carries an Integer tag: 1 for
 * call, 2 for monitor, 3 for the layout itself. onClick turns the tag into the matching
 * SetMonitorListener callback, so a tap anywhere outside the two rows reports onOtherClick.
 * Nothing is reported until setItemClickListener supplies a listener.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.DensityUtil;

public class SetMonitorLayout extends LinearLayout implements View.OnClickListener {
    private SetMonitorListener listener;

    public SetMonitorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);

        // Tag 3 falls through to the default branch in onClick.
        setTag(3);
        setOnClickListener(this);

        // A 5 dp base unit: each row is 96 x 42 dp, each icon 35 dp square, the text sits 15 dp
        // after the icon, and the separator is 10 dp high.
        int ps = DensityUtil.dpToPx(context, 5.0F);
        ColorStateList colorStateList = getResources().getColorStateList(
                R.color.selravan_selector_gray_blue);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dpToPx(context, 96.0F);
        params.height = DensityUtil.dpToPx(context, 42.0F);
        // The rows and the separator are indented by half of AppConfig.itemSpacing plus ps, so
        // they line up.
        params.leftMargin = AppConfig.itemSpacing / 2 + ps;

        // ivParams and tvParams are reused in both rows, which keeps their icons and labels the
        // same size and spacing.
        LayoutParams ivParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivParams.width = ps * 7;
        ivParams.height = ivParams.width;
        ivParams.leftMargin = ps;
        ivParams.gravity = Gravity.CENTER_VERTICAL;

        LayoutParams tvParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = ps * 3;
        tvParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout callLayout = new LinearLayout(context);
        callLayout.setOrientation(HORIZONTAL);
        ImageView callIv = new ImageView(context);
        callIv.setBackgroundResource(R.drawable.selravan_selector_set_monitor_iv1);
        callLayout.addView(callIv, ivParams);
        TextView callTv = new TextView(context);
        callTv.setText("通话");
        callTv.setTextColor(colorStateList);
        callTv.setTextSize(15);
        callLayout.addView(callTv, tvParams);
        addView(callLayout, params);
        callLayout
                .setBackgroundResource(R.drawable.selravan_rectangle_top);

        View line = new View(context);
        line.setBackgroundColor(getResources()
                .getColor(R.color.selravan_text3));
        // The separator takes the row width from params.width, so it spans exactly one row.
        LayoutParams lineParams = new LayoutParams(params.width, ps * 2);
        lineParams.leftMargin = ps + AppConfig.itemSpacing / 2;
        addView(line, lineParams);

        LinearLayout monitorLayout = new LinearLayout(context);
        monitorLayout.setOrientation(HORIZONTAL);
        ImageView monitorIv = new ImageView(context);
        monitorIv
                .setBackgroundResource(R.drawable.selravan_selector_set_monitor_iv2);
        monitorLayout.addView(monitorIv, ivParams);
        TextView monitorTv = new TextView(context);
        monitorTv.setText("监护");
        monitorTv.setTextColor(colorStateList);
        monitorTv.setTextSize(15);
        monitorLayout.addView(monitorTv, tvParams);
        addView(monitorLayout, params);
        monitorLayout
                .setBackgroundResource(R.drawable.selravan_rectangle_bottom);

        callLayout.setTag(1);
        monitorLayout.setTag(2);
        callLayout.setOnClickListener(this);
        monitorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast assumes every view registered here has an Integer tag, which the
            // constructor sets for the layout and both rows.
            switch ((Integer) v.getTag()) {
                case 1:
                    listener.onCallClick();
                    break;
                case 2:
                    listener.onMonitorClick();
                    break;
                default:
                    listener.onOtherClick();
                    break;
            }
        }
    }

    public void setItemClickListener(SetMonitorListener listener) {
        this.listener = listener;
    }
}
