package com.selravan.kids.extra.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 年月日选择对话框（生日）：传入的month从0开始，回调的month从1开始
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final DatePickListener listener;
	final WheelView yearWheel, monthWheel, dayWheel;

	public DatePickerDialog(Context context, DatePickListener listener, int year, int month, int day) {
		super(context);
		this.listener = listener;
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		LinearLayout layout = new LinearLayout(context);
		yearWheel = addWheel(layout, context, new NumericWheelAdapter(thisYear - 30, thisYear), "年");
		monthWheel = addWheel(layout, context, new NumericWheelAdapter(1, 12), "月");
		dayWheel = addWheel(layout, context, new NumericWheelAdapter(1, 31), "日");
		yearWheel.setCurrentItem(yearWheel.getAdapter().indexOf(year));
		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day - 1);
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	static WheelView addWheel(LinearLayout layout, Context context, NumericWheelAdapter adapter, String label) {
		WheelView wheel = new WheelView(context);
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearWheel.getAdapter().getValue(yearWheel.getCurrentItem()), monthWheel.getCurrentItem(), 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayWheel.getCurrentItem() >= maxDay) {
			dayWheel.setCurrentItem(maxDay - 1);
		}
		listener.onDateSet(yearWheel.getAdapter().getValue(yearWheel.getCurrentItem()),
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}
}
