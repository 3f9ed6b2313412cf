/*
 * Weekly statistics page: createView inflates the layout, labels three day marks and the
 * year-month heading for the last seven days, and keeps references to the text views and chart.
 * bindDayData then puts each day's step count in one of seven slots by how many days ago it is,
 * shows the total and the average, picks a chart scale from the largest day, and hands the values
 * to the chart with 10000 as the low threshold.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.StepItem;

import java.util.Calendar;

public final class PedometerInfoPage extends PedometerPage {
	
	private TextView totalCountView, averageCountView, dateView;
	private TextView baseLine1View, baseLine2View, baseLine3View;
	private TextView timeMark1View, timeMark2View, timeMark3View;
	
	private ChartLayout chart;
	
	public PedometerInfoPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View layout = LayoutInflater.from(context).inflate(R.layout.selravan_pager_analyze, null);
		
		totalCountView = (TextView) layout.findViewById(R.id.total_count_tv);
		averageCountView = (TextView) layout.findViewById(R.id.average_count_tv);
		Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/123.ttf");
		totalCountView.setTypeface(type);
		averageCountView.setTypeface(type);

		dateView = (TextView) layout.findViewById(R.id.date_tv);
		
		timeMark1View = (TextView) layout.findViewById(R.id.time_mark1_tv);
		timeMark2View = (TextView) layout.findViewById(R.id.time_mark2_tv);
		timeMark3View = (TextView) layout.findViewById(R.id.time_mark3_tv);
		
		
		Calendar calendar = Calendar.getInstance();
		long currentTimeMillis = System.currentTimeMillis();

		// Day marks are for 6, 4 and 2 days before now; day numbers under 10 get one extra leading
		// space so one- and two-digit labels line up.
		calendar.setTimeInMillis(currentTimeMillis - (6 * 24 * 3600 * 1000));
		int weekOfMonth = calendar.get(Calendar.DAY_OF_MONTH), beginMonth = calendar.get(Calendar.MONTH) + 1;
		if (weekOfMonth < 10) {
			timeMark1View.setText("   " + weekOfMonth);
		} else {
			timeMark1View.setText("  " + weekOfMonth);
		}
		StringBuilder date = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年").append(beginMonth).append("月");
		
		calendar.setTimeInMillis(currentTimeMillis - (4 * 24 * 3600 * 1000));
		weekOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (weekOfMonth < 10) {
			timeMark2View.setText("   " + weekOfMonth);
		} else {
			timeMark2View.setText("  " + weekOfMonth);
		}
		
		calendar.setTimeInMillis(currentTimeMillis - (2 * 24 * 3600 * 1000));
		weekOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (weekOfMonth < 10) {
			timeMark3View.setText("   " + weekOfMonth);
		} else {
			timeMark3View.setText("  " + weekOfMonth);
		}
		
		// The heading starts with the month six days ago; if today falls in another month, e.g.
		// six days ago was in March and today is in April, the end year and month are appended as
		// a range.
		calendar.setTimeInMillis(currentTimeMillis);
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		if (beginMonth != endMonth) {	// 跨月
			date.append(" - ").append(calendar.get(Calendar.YEAR)).append("年").append(endMonth).append("月");
		}
		dateView.setText(date.toString());
		
		baseLine1View = (TextView) layout.findViewById(R.id.base_line1_tv);
		baseLine2View = (TextView) layout.findViewById(R.id.base_line2_tv);
		baseLine3View = (TextView) layout.findViewById(R.id.base_line3_tv);
		
		chart = (ChartLayout) layout.findViewById(R.id.chart);
		
		return layout;
	}
	
	public void bindDayData(QueryStepDayListResult dayResult) {
		if (dayResult == null || dayResult.daylist == null || dayResult.daylist.size() == 0) {
			return;
		}
		int max = 0;
		
		int[] steps = new int[8];
		String[] descs = new String[7];
		StepItem item;
		for (int i = 0; i < dayResult.daylist.size(); ++i) {
			item = dayResult.daylist.get(i);
			String[] dateStr = item.time.split("-");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(dateStr[0]), Integer.parseInt(dateStr[1]) - 1, Integer.parseInt(dateStr[2]));
			// calendar.set changes only year, month and day, so the time of day stays the current
			// one and the difference is just over a whole number of days. The cast applies to the
			// millisecond difference before the divisions: an entry from today gives 0 days and
			// slot 6, yesterday slot 5, six days ago slot 0; anything else is skipped.
			item.index = 6 - (int) (System.currentTimeMillis() - calendar.getTimeInMillis()) / 3600 / 1000 / 24;
			if (item.index < 0 || item.index > 6) {
				continue;
			}
			steps[item.index] = item.stepcount;
			descs[item.index] = String.valueOf(item.stepcount);
			if (item.stepcount > max) {
				max = item.stepcount;
			}
		}
		
		int totalCount = 0;
		for (int i = 0; i < steps.length; i++) {
			totalCount += steps[i];
		}
		
		// The total sums every slot and is divided by the number of entries received, not by
		// seven.
		int average = totalCount / dayResult.daylist.size();
		totalCountView.setText(String.valueOf(totalCount));
		averageCountView.setText(String.valueOf(average));
		
		// The chart max is the next multiple of 3000 above the largest day, with guide labels at
		// the max and at two thirds and one third of it: a largest day of 7500 gives times 2, max
		// 9000 and labels 9000, 6000, 3000. From 30000 up the scale is 60000, and bars above it
		// are clamped by the chart.
		int times = (int) (max / 3000);
		switch(times) {
		case 0:
			max = 3000;
			baseLine1View.setText("3000");
			baseLine2View.setText("2000");
			baseLine3View.setText("1000");
			break;
		case 1:
			max = 6000;
			baseLine1View.setText("6000");
			baseLine2View.setText("4000");
			baseLine3View.setText("2000");
			break;
		case 2:
			max = 9000;
			baseLine1View.setText("9000");
			baseLine2View.setText("6000");
			baseLine3View.setText("3000");
			break;
		case 3:
			max = 12000;
			baseLine1View.setText("12000");
			baseLine2View.setText("8000");
			baseLine3View.setText("4000");
			break;
		case 4:
			max = 15000;
			baseLine1View.setText("15000");
			baseLine2View.setText("10000");
			baseLine3View.setText("5000");
			break;
		case 5:
			max = 18000;
			baseLine1View.setText("18000");
			baseLine2View.setText("12000");
			baseLine3View.setText("6000");
			break;
		case 6:
			max = 21000;
			baseLine1View.setText("21000");
			baseLine2View.setText("14000");
			baseLine3View.setText("7000");
			break;
		case 7:
			max = 24000;
			baseLine1View.setText("24000");
			baseLine2View.setText("16000");
			baseLine3View.setText("8000");
			break;
		case 8:
			max = 27000;
			baseLine1View.setText("27000");
			baseLine2View.setText("18000");
			baseLine3View.setText("9000");
			break;
		case 9:
			max = 30000;
			baseLine1View.setText("30000");
			baseLine2View.setText("20000");
			baseLine3View.setText("10000");
			break;
		default:
			max = 60000;
			baseLine1View.setText("60000");
			baseLine2View.setText("40000");
			baseLine3View.setText("20000");
			break;
			
		}

		chart.setChartValues(max, 10000, steps, descs);
	}
	
	@Override
	public String getTitle() {
		return "统计";
	}

}
