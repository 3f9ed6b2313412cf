/*
 * Shows a paged list of notifications for the logged-in account and school, fetched by POST and
 * either replaced or extended on pull gestures. initView builds the views and then issues the
 * first query. showResult is called back through the Qry interface with code 20021, and the
 * isRefreshUp/isRefreshDown flags set by the pull listener decide whether it replaces or extends
 * the shared data list. last_notification_id acts as a cursor: each page stores its last item's
 * id, and a pull-down resets it to "0". isSucceed clears the flags and stops the refresh spinner
 * on failure.
 */
package com.wk.parents.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.PatriarchAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class PatriarchActivity extends BaseActivity implements View.OnClickListener, Qry {

	private TextView title_text_tv;
	private TextView title_left_btn;
	private PullToRefreshListView listView;
	private PatriarchAdapter mPatriarchAdapter;
	/**
	 * Page size, sent as a string in every request.
	 */
	private String page_size = "10";
	/**
	 * Paging cursor: null for the first query, then the id of the last item received, and "0"
	 * after a pull-down.
	 */
	private String last_notification_id;
	private List<ShoolModel> data;
	/**
	 * While isRefreshUp is true the next result replaces the list; it starts true so the first
	 * query from initView also replaces. isRefreshDown marks a pull-up append in progress.
	 */
	private boolean isRefreshUp = true;
	private boolean isRefreshDown = false;
	private int size;

	@Override
	public void initView() {
		setContentView(R.layout.activity_patriarch);
		initContent();
		// Must follow initContent, because showResult relies on data and listView created there.
		doQuery();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		new Controller(PatriarchActivity.this, this, true, true)
				.onPost(new HttpQry(20021, Path.guardianQuerys, params));
	}
	/**
	 * Same request as doQuery but with both Controller flags false; only the pull gestures use it.
	 */
	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		new Controller(PatriarchActivity.this, this, false, false)
				.onPost(new HttpQry(20021, Path.guardianQuerys, params));
	}

	@Override
	public void showResult(int resultCode, Object result) {
		switch (resultCode) {
		case 20021: {
			CommonalityModel commonalityModelT = (CommonalityModel) result;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (null != commonalityModelT.getShoolModels()) {
					size = commonalityModelT.getShoolModels().size();
					// Stores the id of the page's last item, e.g. index 9 of a 10-item page, so
					// the next pull-up continues after it.
					last_notification_id = commonalityModelT
							.getShoolModels().get(size - 1).getId();
					if (isRefreshUp) {
						data.clear();
						// data now points at the returned list itself, so later appends go into
						// that list.
						data = commonalityModelT.getShoolModels();
					} else {
						// Append case: each new item is added after the existing ones.
						for(int i =0 ;i<size;i++){
							data.add(commonalityModelT.getShoolModels().get(i));
						}
					}
					setContent(data);
					// Both flags are reset after every non-null page, so the next result appends
					// unless a pull-down sets isRefreshUp again.
					isRefreshUp = false;
					isRefreshDown = false;
				} else {
					initMessage("无更多数据", this);
					// Stops the spinner only when a pull gesture started this query.
					if (isRefreshUp || isRefreshDown) {
						listView.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;
				}
			} else {
				// Non-"0" status: shows the message and stops the spinner, leaving the flags as
				// they were.
				initMessage("无更多数据", this);
				listView.onRefreshComplete();
			}
		}
			break;
		default:
			break;
		}
	}

	// 友盟统计机制代码
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 刷新列表数据
	 * */
	private void setContent(List<ShoolModel> models) {
		if (this.mPatriarchAdapter == null) {
			// The adapter is created on the first result and later given the current list; every
			// call here passes data, so models and data are the same list.
			mPatriarchAdapter = new PatriarchAdapter((data), this);
			listView.setAdapter(mPatriarchAdapter);
		} else {
			mPatriarchAdapter.setData(data);
			mPatriarchAdapter.notifyDataSetChanged();
		}
		// Ends any pull refresh animation after each list update.
		listView.onRefreshComplete();
	}

	/**
	 * Description:初始化数据
	 * 
	 */
	private void initContent() {

		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.parents_center);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		listView = (PullToRefreshListView) findViewById(R.id.list_team);
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				isRefreshDown = false;
				// Pull-down resets the cursor and sets isRefreshUp so the reply replaces the list.
				last_notification_id ="0";
				doQuery1();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the cursor so the reply is appended.
				isRefreshUp = false;
				isRefreshDown = true;
				doQuery1();
			}
		});
		// Created before doQuery runs in initView, so showResult always has a list to clear or
		// extend.
		data = new ArrayList<ShoolModel>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int resultCode, boolean isSucceed) {
		// On a failed request the flags are cleared and the spinner stopped, but only if a pull
		// started it.
		if (!isSucceed) {
			if (isRefreshUp || isRefreshDown) {
				isRefreshUp = false;
				isRefreshDown = false;
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		// Returns false for every key, so the event is never reported as consumed.
		return false;
	}
}
