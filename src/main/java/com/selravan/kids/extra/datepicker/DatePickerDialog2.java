package com.selravan.kids.extra.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 轨迹查询的起止时间选择：年月日时分。确定后textView显示"yyyy-MM-dd HH:mm"，
 * 监听者得到yyyyMMddHHmmss（type 1开始时间秒为00，type 2结束时间秒为59）
 */
public class DatePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {
	private final OnDateSelectedListener listener;
	private final int type;
	private final TextView textView;
	final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

	public DatePickerDialog2(Context context, OnDateSelectedListener listener, String time, int type,
			TextView textView) {
		super(context);
		this.listener = listener;
		this.type = type;
		this.textView = textView;
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		LinearLayout layout = new LinearLayout(context);
		yearWheel = DatePickerDialog.addWheel(layout, context, new NumericWheelAdapter(thisYear - 2, thisYear), "年");
		monthWheel = DatePickerDialog.addWheel(layout, context, new NumericWheelAdapter(1, 12), "月");
		dayWheel = DatePickerDialog.addWheel(layout, context, new NumericWheelAdapter(1, 31), "日");
		hourWheel = DatePickerDialog.addWheel(layout, context, new NumericWheelAdapter(0, 23), "时");
		minuteWheel = DatePickerDialog.addWheel(layout, context, new NumericWheelAdapter(0, 59), "分");
		yearWheel.setCurrentItem(yearWheel.getAdapter().indexOf(Integer.parseInt(time.substring(0, 4))));
		monthWheel.setCurrentItem(Integer.parseInt(time.substring(4, 6)) - 1);
		dayWheel.setCurrentItem(Integer.parseInt(time.substring(6, 8)) - 1);
		hourWheel.setCurrentItem(Integer.parseInt(time.substring(8, 10)));
		minuteWheel.setCurrentItem(Integer.parseInt(time.substring(10, 12)));
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private static String item(WheelView wheel) {
		return wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(item(yearWheel)), monthWheel.getCurrentItem(), 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayWheel.getCurrentItem() >= maxDay) {
			dayWheel.setCurrentItem(maxDay - 1);
		}
		String date = item(yearWheel) + "-" + item(monthWheel) + "-" + item(dayWheel);
		String time = item(hourWheel) + ":" + item(minuteWheel);
		textView.setText(date + " " + time);
		listener.onDateSelected(date.replace("-", "") + time.replace(":", "") + (type == 2 ? "59" : "00"));
	}
}
