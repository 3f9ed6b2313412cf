/*
 * Shows a terminal's step data on two swipeable pages: a step chart built from the terminal's
 * height and weight, and an info page, under a title bar with the terminal's name and icon.
 * onCreate reads the terminal ids from the intent and looks up the cached terminal info, falling
 * back to default body values when either is zero. It then builds the pages and queues two
 * messages on the handler. queryStepData sends two asynchronous requests, one for today's hourly
 * steps and one for daily steps over seven dates, each passing the activity's handler to
 * NetClient. A height/weight dialog opens on the first onResume when either stored value was
 * missing.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.QueryStepDayListParams;
import com.selravan.kids.extra.net.QueryStepHourListParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.pedometer.MyViewPager;
import com.selravan.kids.extra.pedometer.PageAdapter;
import com.selravan.kids.extra.pedometer.PedometerInfoPage;
import com.selravan.kids.extra.pedometer.PedometerPage;
import com.selravan.kids.extra.pedometer.StepChartPage;
import com.selravan.kids.extra.dialog.HeightWeightDialog;
import com.selravan.kids.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PedometerActivity extends Activity implements View.OnClickListener {
	
	private ImageView terminalIcon;
	private TextView terminalName;
	
	private int pageCount = 2;
	
	/**
	 * Set in onCreate when the stored height or weight is zero; onResume clears it, so the dialog
	 * opens at most once per activity instance.
	 */
	private boolean showProfileDialog;
	
	String terminalId;
	String userTerminalId;
	
	/**
	 * Body values handed to the step chart page; they hold the defaults 170 and 60 when the stored
	 * value is zero, and those defaults are not what the dialog receives.
	 */
	int height;
	int weight;
	
	QueryUserTerminalInfoResult terminalInfo;
	
	ArrayList<PedometerPage> pages;
	
	/**
	 * Handed to NetClient for both step requests and also given the two messages queued at the end
	 * of onCreate; onDestroy sets its stopped flag.
	 */
	StoppableHandler handler = new PedometerHandler(this);

	static void queryStepData(PedometerActivity activity) {
		// Both bounds share today's date, so a date D gives 'D 00:00:00' to 'D 23:59:59'; the
		// builder is cleared with setLength(0) before each reuse.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StringBuilder builder = new StringBuilder();
		String dayStart = builder.append(today).append(" 00:00:00").toString();
		builder.setLength(0);
		String dayEnd = builder.append(today).append(" 23:59:59").toString();
		NetClient.sendAsync(activity.handler,
				new QueryStepHourListParams(AppConfig.userKey, activity.terminalId, dayStart, dayEnd), activity);
		// the day list covers today and the six days before it
		String firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 518400000L));
		// 518400000 ms is 6 × 86,400,000, so firstDay falls six calendar days back and the range,
		// which ends at today's dayEnd, covers seven dates.
		builder.setLength(0);
		String rangeStart = builder.append(firstDay).append(" 00:00:00").toString();
		NetClient.sendAsync(activity.handler,
				new QueryStepDayListParams(AppConfig.userKey, activity.terminalId, rangeStart, dayEnd), activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
		case R.id.map_back_iv:
			finish();
			break;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_pedometer);
		
		terminalId = getIntent().getStringExtra("terminalid");
		userTerminalId = getIntent().getStringExtra("userterminalid");
		
		terminalInfo = AppConfig.terminalInfos.get(terminalId);
		
		// A zero height or weight is treated as unset: the default feeds the chart and the flag
		// makes onResume show the dialog.
		if (terminalInfo.height == 0) {
			height = 170;
			showProfileDialog = true;
		} else {
			height = terminalInfo.height;
		}
		
		if (terminalInfo.weight == 0) {
			weight = 60;
			showProfileDialog = true;
		} else {
			weight = terminalInfo.weight;
		}
		
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalName = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalName.setVisibility(View.VISIBLE);
		terminalIcon.setVisibility(View.VISIBLE);
		findViewById(R.id.map_back_iv).setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_bar_title_tv);
		titleTv.setText("计步");
		
		MyViewPager pager = (MyViewPager) findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		pages = new ArrayList<PedometerPage>();
		// The order of adds fixes the pager's page order; note the chart page takes weight before
		// height.
		pages.add(new StepChartPage(this, weight, height));
		pages.add(new PedometerInfoPage(this));
		
		pager.setAdapter(new PageAdapter(pages));
		indicator.setViewPager(pager);
		
		terminalName.setText(TerminalUtils.getName(terminalId));
		Bitmap icon = TerminalIconLoader.loadTerminalIcon(this, userTerminalId, AppConfig.terminalInfos.get(terminalId).gender);
		terminalIcon.setImageBitmap(icon);
		
		// Both messages have zero delay, so they are handled after onCreate returns, 0 before 1;
		// what each does lives in PedometerHandler.
		handler.sendEmptyMessageDelayed(0, 0);
		handler.sendEmptyMessageDelayed(1, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the handler as stopped once the activity is destroyed; replies to requests still
		// in flight can arrive after this point.
		handler.stopped = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (showProfileDialog) {
			showProfileDialog = false;
			// The dialog gets the stored values, which may be zero, not the 170/60 defaults;
			// HeightWeightCallback holds this activity to receive the result.
			new HeightWeightDialog(this, terminalInfo.height, terminalInfo.weight, new HeightWeightCallback(this)).show();
		}
	}
}
