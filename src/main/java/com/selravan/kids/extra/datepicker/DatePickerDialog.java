package com.selravan.kids.extra.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selravan.kids.extra.DensityUtil;

import java.util.Calendar;

/** 年、月、日三个滚轮的日期选择对话框，month从0开始传入 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private final DatePickListener listener;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private static final int START_YEAR = 1990;

	public DatePickerDialog(Context context, DatePickListener listener, int year, int month, int day) {
		super(context);
		this.listener = listener;
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		yearWheel = createWheel(context, new NumericWheelAdapter(START_YEAR, endYear), "年", year - START_YEAR);
		monthWheel = createWheel(context, new NumericWheelAdapter(1, 12), "月", month);
		dayWheel = createWheel(context, new NumericWheelAdapter(1, 31), "日", day - 1);

		LinearLayout wheels = new LinearLayout(context);
		wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button sureButton = new Button(context);
		sureButton.setText("确定");
		sureButton.setOnClickListener(this);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(wheels);
		root.addView(sureButton);
		setTitle("选择日期");
		setContentView(root);
	}

	private static WheelView createWheel(Context context, NumericWheelAdapter adapter, String label, int current) {
		WheelView wheel = new WheelView(context);
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		wheel.setTextSizeAndItemCount(DensityUtil.getTextSize(), 5);
		wheel.setCurrentItem(current);
		return wheel;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		int day = Math.min(dayWheel.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		listener.onDateSet(calendar.get(Calendar.YEAR), monthWheel.getCurrentItem() + 1, day);
		dismiss();
	}
}
