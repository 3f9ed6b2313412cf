/*
 * Lists the account's history notifications for the saved school in a pull-to-refresh list. Every
 * query sends last_notification_id as a cursor; pulling down resets it to "0" and replaces the
 * list, pulling up reuses the id kept from the last non-empty reply and appends. The
 * isRefreshUp/isRefreshDown flags record which gesture is pending; showResult and isSucceed read
 * them to choose replace or append and clear them once the reply or failure is handled. Tapping a
 * row opens that notification's detail page with its id.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.ShoolAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class CopyShoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Qry {
	private TextView title_left_btn, title_text_tv, title_right_btn;
	private PullToRefreshListView listview;
	private ShoolAdapter mShoolAdapter;
	private List<ShoolModel> shoolModels;
	private int size;
	int titleId;
	/**
	 * Cursor sent with each request; after each non-empty reply it becomes the id of the first
	 * returned item.
	 */
	private String last_notification_id = "0"; // 上一条数据的id
	private String page_size = "1000";// 每页取多少条
	/**
	 * Starts true so the first load from initView replaces the empty list instead of appending to
	 * it.
	 */
	private boolean isRefreshUp = true; // 下拉刷新
	private boolean isRefreshDown = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shool);
		initContent();
		// The first load runs as soon as the layout and listeners are ready, with isRefreshUp
		// already true.
		doQuery();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("fields",
				"title,content,sender,sender_avatar,sign,send_time,attachments,create_time");
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, true, true).onPost(new HttpQry(20025,
				Path.queryHistoryAsc, params));
	}

	/**
	 * Same request as doQuery, with both Controller flags false; used by the pull gestures.
	 */
	private void doQuery1() {

		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		params.put("fields",
				"title,content,sender,sender_avatar,sign,send_time,attachments,create_time");
		new Controller(this, this, false, false).onPost(new HttpQry(20025,
				Path.queryHistoryAsc, params));
	}

	@Override
	public void showResult(int id, Object object) {
		if (id == 20025) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getShoolModels() != null) {
					size = commonalityModelT.getShoolModels().size();
					if (size > 0) {
						// Example: a reply whose first item has id 57 makes the next pull-up send
						// 57 as last_notification_id.
						last_notification_id = commonalityModelT
								.getShoolModels().get(0).getId();
						System.out.println("最新数据的id" + last_notification_id
								+ ">>>>>>>>>>>>>>>>>");
						// After a pull-down the field is pointed at the reply's own list, which
						// setContent then hands to the adapter.
						if (isRefreshUp) {
							// 下拉刷新
							shoolModels.clear();
							shoolModels = commonalityModelT.getShoolModels();
						} else {
							// 上拉加载更多
							for (int i = 0; i < size; i++) {
								shoolModels.add(commonalityModelT
										.getShoolModels().get(i));
							}
						}
						setContent(shoolModels);
						isRefreshUp = false;
						isRefreshDown = false;
					} else {
						// An empty reply changes nothing on screen, but the refresh indicator must
						// still be stopped if a gesture started it.
						if (isRefreshUp || isRefreshDown) {// 下拉刷新与上拉加载更多，数据为零停止上下刷新
							listview.onRefreshComplete();
						}
						isRefreshUp = false;
						isRefreshDown = false;
					}
				} else {
					if (isRefreshUp || isRefreshDown) {
						listview.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;
				}

			} else {
				if (isRefreshUp || isRefreshDown) {
					listview.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown = false;
			}
		}
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText("消息");
		title_text_tv.setText("历史消息");
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		// Hidden, yet still given a background and click listener that would open
		// ShoolDeilActivity.
		title_right_btn.setVisibility(View.GONE);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setBackgroundResource(R.drawable.nav_button_more_default);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.list_team);
		listview.getLoadingLayoutProxy().setPullLabel("更新成功");
		listview.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listview.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				isRefreshDown = false;
				// Resetting the cursor to "0" makes a pull-down fetch from the start and replace
				// the list.
				last_notification_id = "0";
				doQuery1();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = false;
				isRefreshDown = true;
				// The cursor is left as set by the last non-empty reply, so the next page is asked
				// for after that item.
				doQuery1();
			}
		});
		shoolModels = new ArrayList<ShoolModel>();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// On a failed request only a pending gesture is stopped; the flags are cleared so the next
		// reply is not treated as that gesture.
		if (!isSucceed) {
			if (isRefreshUp || isRefreshDown) {
				isRefreshUp = false;
				isRefreshDown = false;
				listview.onRefreshComplete();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the adapter on first use and later swaps its data, then always ends the refresh
	 * animation.
	 */
	private void setContent(List<ShoolModel> shoolModels) {

		if (mShoolAdapter == null) {
			mShoolAdapter = new ShoolAdapter(CopyShoolActivity.this, shoolModels);
			listview.setAdapter(mShoolAdapter);
		} else {
			mShoolAdapter.setData(shoolModels);
			mShoolAdapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete();
	}

	/**
	 * Sums each row's measured height plus dividers between rows: three rows of 50 px with a 2 px
	 * divider give 150 + 2 × 2 = 154 px, then a 10 px margin is set on each side.
	 */
	public void setListViewHeightBasedOnChildren(ListView xlist) {
		ListAdapter listAdapter = xlist.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, xlist);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = xlist.getLayoutParams();
		params.height = totalHeight
				+ (xlist.getDividerHeight() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams)params).setMargins(10,10,10,10);
		xlist.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent(CopyShoolActivity.this,
					ShoolDeilActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.shool_massage);
			ScreenManager.getScreenManager().StartPage(CopyShoolActivity.this,
					intent, true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(shoolModels != null){
			// The pull-to-refresh list counts its own header row in positions, so position - 1 is
			// the index into shoolModels.
			String ids = shoolModels.get(position-1).getId();
			Intent intent = new Intent(CopyShoolActivity.this,
					ShoolParticularsActivity.class);
			intent.putExtra("id", ids);
			// Passes the notification id with a "type" of "1" to the detail page.
			intent.putExtra("type", "1");
			ScreenManager.getScreenManager().StartPage(CopyShoolActivity.this,
					intent, true);
		}
		
	}
	

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}
}
