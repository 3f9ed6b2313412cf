/*
 * Lists the silence periods of one terminal, whose id arrives as the "terminalid" extra, in a
 * pull-to-refresh list with the terminal's icon and name in the title bar. loadSilenceList sends
 * an async query whose response goes to a SilenceHandler; the entries are held in silenceList and
 * shown through SilenceAdapter. Adding or tapping an entry opens SilenceSettingActivity with
 * request code 1, and a result code of 99 reloads the list behind the loading dialog. A long press
 * opens a delete dialog for that entry's silenceid.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.QuerySilenceParams;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.view.WaitDialog;

import java.util.List;

public class SilenceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	PullRefreshListView listView;
	List<QuerySilenceResult> silenceList;
	SilenceAdapter adapter;
	ImageView addButton;
	TextView countText;
	String terminalId;
	WaitDialog loadingDialog;
	boolean loaded;
	/**
	 * One callback is shared by every query, and onDestroy sets its stopped flag.
	 */
	StoppableHandler queryCallback = new SilenceHandler(this);

	final void loadSilenceList() {
		QuerySilenceParams params = new QuerySilenceParams(AppConfig.userKey,
				terminalId);
		// Each call builds a new query from the current user key and terminal id. The response
		// arrives later through queryCallback, not as a return value.
		NetClient.sendAsync(queryCallback, params, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from request 1 that carry code 99 trigger a reload. Any other result, such
		// as a plain back press (RESULT_CANCELED), leaves the list as it is.
		if (requestCode == 1 && resultCode == 99) {
			loadingDialog.show();
			loadSilenceList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_iv:
			// A new entry starts from a template of 08:00 to 12:00, open, with week value 62, and
			// is then edited in the same screen as an existing entry.
			QuerySilenceResult result = new QuerySilenceResult();
			result.begintime = "08:00";
			result.endtime = "12:00";
			result.isopen = 1;
			result.week = 62;
			Intent intent = new Intent(this, SilenceSettingActivity.class);
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("silenceResult", result);
			startActivityForResult(intent, 1);
			break;
		case R.id.title_bar_left_iv:
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmlist);

		terminalId = getIntent().getStringExtra("terminalid");
		loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

		//1 返回
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		//2 加号
		addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		addButton.setImageResource(R.drawable.selravan_selector_title_add_btn);
		addButton.setOnClickListener(this);

		//3 标题
		String title = "静默时段";
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(title);
		//4 头像
		ImageView icon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		icon.setVisibility(View.VISIBLE);
		String userTid = TerminalUtils.getUserTerminalId(terminalId);
		// terminalInfos must hold an entry for terminalId; that entry's gender is passed to the
		// icon loader.
		int gender = AppConfig.terminalInfos.get(terminalId).gender;
		icon.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, userTid, gender));
		//5 姓名
		TextView nametv = ((TextView) findViewById(R.id.title_bar_terminal_name_tv));
		nametv.setVisibility(View.VISIBLE);
		nametv.setText(TerminalUtils.getName(terminalId));

		listView = (PullRefreshListView) findViewById(R.id.alarm_listview);
		listView.setCanRefresh(true);
		listView.setPullRefreshListener(new SilenceRefreshListener(this));

		adapter = new SilenceAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		((TextView) findViewById(R.id.list_type_tv)).setText("个静默时段");
		countText = (TextView) findViewById(R.id.alarm_count_tv);

		// The first load starts as soon as the screen is built, with the loading dialog shown.
		loadingDialog.show();
		loadSilenceList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags the shared callback as stopped when the activity is destroyed; nothing here
		// cancels the query itself.
		queryCallback.stopped = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is reduced by one before indexing silenceList, so position 1 maps to
		// the first entry.
		QuerySilenceResult result = silenceList.get(position - 1);
		Intent intent = new Intent(this, SilenceSettingActivity.class);
		intent.putExtra("terminalid", terminalId);
		intent.putExtra("silenceResult", result);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		QuerySilenceResult result = silenceList.get(position - 1);
		// Returning true consumes the long press, so no item click follows it.
		new DeleteSilenceDialog(this, this, result.silenceid).show();
		return true;
	}

}
