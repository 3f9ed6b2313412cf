/*
 * Inflates two cyclic wheels, one for hours and one for minutes, each with a text label, and keeps
 * the chosen hour and minute. Callers set the shown range with setShowLimitValues and the steps
 * with setUnit, then call initValue, which builds descending label arrays and selects the start
 * values. setLinstener must be called before wheel events reach this view. onChanged converts the
 * newly selected label into resultHour or resultMinute, which getHigh and getLow return. Each
 * label hides while its wheel scrolls and reappears when the wheel stops.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.timepick.ArrayWheelAdapter;
import com.teldalia.kt.timepick.IntegerUtils;
import com.teldalia.kt.timepick.OnWheelChangedListener;
import com.teldalia.kt.timepick.OnWheelScrollListener;
import com.teldalia.kt.timepick.WheelView;

public class TimeView extends RelativeLayout implements OnWheelChangedListener, OnWheelScrollListener {

	private WheelView hourWheelView;
	private TextView mTextHour;
	private WheelView minuteWheelView;
	private TextView mTextMinute;

	// 返回结果
	/** 选中小时 */
	private int resultHour;
	/** 选中分钟 */
	private int resultMinute;

	// 设置边界数据
	/** 最大小时值 */
	private int maxHour;
	/** 最大分钟值 */
	private int maxMinute;
	/** 最小小时值 */
	private int minHour;
	/** 最小分钟值 */
	private int minMinute;

	/** 设置初始值 */
	private int tarHour;
	private int tarMinute;

	/** 设置间隔 默认小时为1 分钟为1 */
	private int mhSpace = 1;
	private int mmSpace = 1;

	/** 设置显示最大小时 */
	private int maxShowHour;
	/** 设置显示最大分钟 */
	private int maxShowMinute;
	/** 设置显示最小小时 */
	private int minShowHour;
	/** 设置显示最小分钟 */
	private int minShowMinute;

	private String hourStr = "";
	private String minuteStr = "";

	/** 设置显示最大数据 */
	private String[] m_Hours;
	private String[] m_Minutes;
	/** 设置显示数据 */
	private String[] m_ShowHours;
	private String[] m_ShowMinutes;

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout2_loop, this, true);
		hourWheelView = (WheelView) findViewById(R.id.bens_hour);
		// Three rows are visible, and the wheel wraps from the last item back to the first.
		hourWheelView.setVisibleItems(3);
		hourWheelView.setCyclic(true);
		mTextHour = (TextView) findViewById(R.id.tv_bens_hours);

		minuteWheelView = (WheelView) findViewById(R.id.bens_minute);
		minuteWheelView.setVisibleItems(3);
		minuteWheelView.setCyclic(true);
		mTextMinute = (TextView) findViewById(R.id.tv_bens_mins);
	}

	/** Listeners */
	public void setLinstener() {
		hourWheelView.addChangingListener(this);
		minuteWheelView.addChangingListener(this);

		hourWheelView.addScrollingListener(this);
		minuteWheelView.addScrollingListener(this);
	}

	/* 设置取值范围 */
	public void setLimitValues(int maxhour, int maxmin, int minhour, int minmin) {
		maxHour = maxhour;
		maxMinute = maxmin;
		minHour = minhour;
		minMinute = minmin;
	}

	public void setShowLimitValues(int maxshowhour, int maxshowmin,
			int minshowhour, int minshowmin) {
		maxShowHour = maxshowhour;
		maxShowMinute = maxshowmin;
		minShowHour = minshowhour;
		minShowMinute = minshowmin;
	}

	public void setUnit(int mHourSpace, int mMinSpace, String hStr, String mStr) {
		mhSpace = mHourSpace;
		mmSpace = mMinSpace;
		hourStr = hStr;
		minuteStr = mStr;
	}

	/* 初始化时间小时分钟数组 fill:为true时，分钟小于10时左侧补0*/
	public void initValue(int tarhour, int tarmin,boolean fill) {
		tarHour = tarhour;
		tarMinute = tarmin;
		resultHour = tarHour;
		resultMinute = tarMinute;
		// Hours run down from maxShowHour in steps of mhSpace. For example, 23 to 0 by 1 gives 24
		// labels, "23" to "0", each followed by hourStr. The size uses integer division, so with
		// 10 to 1 by 2 the labels stop at 2.
		m_Hours = new String[(maxShowHour - minShowHour) / mhSpace + 1];
		int size = m_Hours.length;
		for (int j = 0; j < size; j++) {
			int value = maxShowHour - mhSpace * j;
			m_Hours[j] = value + hourStr;
		}
		m_Minutes = new String[(maxShowMinute - minShowMinute) / mmSpace + 1];
		size = m_Minutes.length;
		for (int j = 0; j < size; j++) {
			int value = maxShowMinute - mmSpace * j;
			m_Minutes[j] = value + minuteStr;
			// With fill set, 5 becomes "05" before minuteStr is appended.
			if(fill && value < 10){
				m_Minutes[j] = "0"+value + minuteStr;
			}
		}
		
		
		/** 更新UI */
		updateHourView();
		updateMinuteView(tarHour);
	}

	/**
	 * Update hour view
	 */
	private void updateHourView() {
		// 设置选中及显示区间 通用
		m_ShowHours = m_Hours;
		/**
		 * Initializes hour
		 */
		hourWheelView.setAdapter(new ArrayWheelAdapter<String>(m_ShowHours));
		// Set current hour
		int size = m_ShowHours.length - 1;
		// The start index comes from IntegerUtils.indexOfArray on resultHour, and the text above
		// the wheel shows the same entry.
		int indexh = IntegerUtils.indexOfArray(resultHour, m_ShowHours);

		mTextHour.setText(m_ShowHours[indexh] + "");
		hourWheelView.setCurrentItem(indexh);
	}

	/**
	 * Update minute view
	 * 
	 * @param showHour
	 */
	private void updateMinuteView(int showHour) {
		m_ShowMinutes = m_Minutes;

		// 设置Adapter 和label
		minuteWheelView
				.setAdapter(new ArrayWheelAdapter<String>(m_ShowMinutes));
		// 设置当前位置
		int size = m_ShowMinutes.length-1;
		int indexm = IntegerUtils.indexOfArray(resultMinute, m_ShowMinutes);
		mTextMinute.setText(m_ShowMinutes[indexm] + "");
		minuteWheelView.setCurrentItem(indexm);
	}

	
	public int getHigh() {
		return resultHour;
	}

	public int getLow() {
		return resultMinute;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		final int Id = wheel.getId();
		if (Id == R.id.bens_hour) {
			// 设置当前值文字
			String string = m_ShowHours[newValue].toString();
			resultHour = IntegerUtils.numsOfString(string);
			mTextHour.setText(string);
		} else if (Id == R.id.bens_minute) {
			String string = m_ShowMinutes[newValue].toString();
			resultMinute = IntegerUtils.numsOfString(string);
			mTextMinute.setText(string);
		}

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		final int Id = wheel.getId();
		if (Id == R.id.bens_hour) {
			mTextHour.setVisibility(View.INVISIBLE);
		} else if (Id == R.id.bens_minute) {
			mTextMinute.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		final int Id = wheel.getId();
		// When the hour wheel stops, the minute wheel gets a fresh adapter and is set back to
		// resultMinute. For other wheels, minHour is only the default value.
		int currentHour = minHour;
		if (Id == R.id.bens_hour) {
			mTextHour.setVisibility(View.VISIBLE);
			currentHour = IntegerUtils.numsOfString(mTextHour.getText()
					.toString());
			updateMinuteView(currentHour);
		} else if (Id == R.id.bens_minute) {
			mTextMinute.setVisibility(View.VISIBLE);
		}
	}

}
