/*
 * Today's activity page: createView shows today's date and wires the hour chart to a label
 * updater, and bindHourData turns cumulative hourly readings into per-hour bars, shows total
 * steps, calories and distance from weight and height, and scales the chart.
 */
package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.net.StepItem;

import java.util.Calendar;

public final class StepChartPage extends PedometerPage {
	
	public int weight, height;
	
	public int totalSteps;
	public TextView calorieView, distanceView;
	
	TextView chartItemStepCountView;
	
	private ChartLayout chart;
	
	private TextView stepCountView, dateView;
	private TextView baseLine1View, baseLine2View, baseLine3View;
	
	/**
	 * weight and height are assigned after super has already run createView, so they are ready
	 * only for bindHourData.
	 */
	public StepChartPage(Context context, int weight, int height) {
		super(context);
		
		this.weight = weight;
		this.height = height;
	}

	@Override
	public View createView() {
		View layout = LayoutInflater.from(context).inflate(R.layout.selravan_pager_step_count, null);
		
		stepCountView = (TextView) layout.findViewById(R.id.step_count_tv);
		calorieView = (TextView) layout.findViewById(R.id.calorie_tv);
		distanceView = (TextView) layout.findViewById(R.id.distance_tv);
		Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/123.ttf");   
		stepCountView.setTypeface(type);
		calorieView.setTypeface(type);
		distanceView.setTypeface(type);
		
		dateView = (TextView) layout.findViewById(R.id.date_tv);
		Calendar calendar = Calendar.getInstance();
		dateView.setText(new StringBuilder().append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日").toString());
		
		baseLine1View = (TextView) layout.findViewById(R.id.base_line1_tv);
		baseLine2View = (TextView) layout.findViewById(R.id.base_line2_tv);
		baseLine3View = (TextView) layout.findViewById(R.id.base_line3_tv);
		
		chartItemStepCountView = (TextView) layout.findViewById(R.id.chart_item_step_count_tv);
		
		chart = (ChartLayout) layout.findViewById(R.id.chart);
		chart.setOnTouchChartItemListener(new HourLabelUpdater(this));
		
		return layout;
	}
	
	public void bindHourData(QueryStepHourListResult hourResult) {
		if (hourResult == null || hourResult.hourlist == null || hourResult.hourlist.size() == 0) {
			return;
		}
		
		StepItem item = null;
		
		int max = 0, lastHour = -1, subStep = 0;;
		int[] hours = new int[24];
		for (int i = 0; i < hourResult.hourlist.size(); ++i) {
			item = hourResult.hourlist.get(i);
			// The hour is parsed from the characters of time from index 11 to the end and must lie
			// in 0..23 to index the array.
			item.index = Integer.parseInt(item.time.substring(11));
			// Readings are running totals, so each new hour's bar is its total minus the previous
			// hour's; only the first entry for an hour counts. E.g. totals 500 at hour 8 and 1200
			// at hour 9 give bars 500 and 700.
			if (item.index != lastHour) {
				hours[item.index] = item.stepcount - subStep;
				if (hours[item.index] > max) {
					max = hours[item.index];
				}
				subStep = item.stepcount;
				lastHour = item.index;
			}
		}
		
		// The last entry's running total is the day's total.
		totalSteps = item.stepcount;
		
		stepCountView.setText(String.valueOf(totalSteps));
		calorieView.setText(((int) StepCalculator.calculateCalories(height, weight, totalSteps)) + "");
		// Distance is truncated to one decimal: 2.37 km becomes 23 / 10f = 2.3.
		distanceView.setText(((int) (StepCalculator.calculateDistance(height, totalSteps) * 10)) / 10f + "");
		// Same scale rule as the weekly page but capped sooner: a largest hour below 15000 gives
		// the next multiple of 3000, anything higher gives 30000.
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
		default:
			max = 30000;
			baseLine1View.setText("30000");
			baseLine2View.setText("20000");
			baseLine3View.setText("10000");
			break;
			
		}

		// Threshold 0 keeps every non-negative bar on the normal background; no descriptions are
		// passed.
		chart.setChartValues(max, 0, hours, null);
	}
	
	@Override
	public String getTitle() {
		return "运动";
	}
	
}
