/*
 * Shows the school's notification feed as a paged pull-to-refresh list. Each request posts request
 * id 20008 with the user's account, the school id, a page size of 10 and a cursor,
 * last_notification_id. showResult moves that cursor to the id of the last row received. Pulling
 * down resets the cursor to "0" and sets isRefreshUp, so the next page replaces the list; pulling
 * up sets isRefreshDown, so the page is appended. Both flags are cleared once a response or a
 * failure is handled. Rows open ShoolParticularsActivity, and the right title button opens
 * ShoolDeilActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.view.KeyEvent;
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

public class ShoolActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, Qry {
	private TextView title_left_btn, title_text_tv, title_right_btn;
	int titleId;
	private PullToRefreshListView listview;
	private List<ShoolModel> shoolModels;
	private ShoolAdapter mShoolAdapter;
	/**
	 * Paging cursor: "0" asks for the first page; any other value is the id of the last row
	 * already shown.
	 */
	private String last_notification_id = "0";
	private String page_size = "10";
	/**
	 * True when the next result should replace shoolModels; it starts true so the first load in
	 * initView is treated like a pull-down.
	 */
	private boolean isRefreshUp = true;
	/**
	 * True when the next result should be appended after a pull-up.
	 */
	private boolean isRefreshDown = false;
	private int size;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shool);
		initContent();
		// Runs after initContent, which creates shoolModels and sets up listview; showResult uses
		// both when the response arrives.
		doQuery();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText("消息");
		title_text_tv.setText("学校动态");
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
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
				// Resetting the cursor makes the request fetch the newest page again.
				last_notification_id = "0";
				doQuery1();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = false;
				isRefreshDown = true;
				// The cursor is kept, so the server is asked for the rows after the last one
				// shown.
				doQuery1();
			}
		});
		shoolModels = new ArrayList<ShoolModel>();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, true, true).onPost(new HttpQry(
				20008, Path.receiverQuery, params));

	}

	/**
	 * Sends the same request as doQuery but passes false for both Controller flags. The pull
	 * listeners call it, while doQuery serves the first load.
	 */
	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, false, false).onPost(new HttpQry(
				20008, Path.receiverQuery, params));

	}

	@Override
	public void showResult(int id, Object result) {
		if (id == 20008) {
			CommonalityModel commonalityModel = (CommonalityModel) result;
			if ("0".equals(commonalityModel.getStatus())) {
				if (commonalityModel.getShoolModels() != null) {
					size = commonalityModel.getShoolModels().size();
					if(size>0){
						// The last row's id becomes the cursor: if a page of 10 rows ends with id
						// 57, the next pull-up sends last_notification_id 57.
						last_notification_id = commonalityModel.getShoolModels()
								.get(size - 1).getId();
						if (isRefreshUp) {
							// Replace mode: the old list is emptied, then the field points at the
							// server's list, which setContent hands to the adapter.
							shoolModels.clear();
							shoolModels = commonalityModel.getShoolModels();
						} else {
							// Append mode: with 10 rows shown and 10 received, shoolModels grows
							// to 20.
							for (int i = 0; i < size; i++) {
								shoolModels.add(commonalityModel.getShoolModels().get(i));
							}
						}
						setContent(shoolModels);
						// Both flags are cleared after each page, so a later response that no new
						// pull set up would take the append branch.
						isRefreshUp = false;
						isRefreshDown = false;
					}else{
						initMessage("无更多数据", this);
						// The indicator is stopped only when a pull, or the first load that starts
						// with isRefreshUp true, is pending.
						if(isRefreshUp||isRefreshDown){
							listview.onRefreshComplete();
						}
						isRefreshUp = false;
						isRefreshDown = false;
					}
				} else {
					// A missing list is reported and cleaned up the same way as an empty page.
					initMessage("无更多数据", this);
					if(isRefreshUp||isRefreshDown){
						listview.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;
				}
			} else {
				// A status other than "0" is also handled like an empty page.
				initMessage("无更多数据", this);
				if(isRefreshUp||isRefreshDown){
					listview.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown = false;
			}
		}

	}

	private void setContent(List<ShoolModel> shoolModels) {
		// The adapter is created on the first page and reused afterwards through setData and
		// notifyDataSetChanged.
		if (mShoolAdapter == null) {
			mShoolAdapter = new ShoolAdapter(ShoolActivity.this, shoolModels);
			listview.setAdapter(mShoolAdapter);
		} else {
			mShoolAdapter.setData(shoolModels);
			mShoolAdapter.notifyDataSetChanged();
		}
		// Stops the pull indicator after every page that has rows.
		listview.onRefreshComplete();
	}

	/**
	 * Sizes the list so every row shows without scrolling. Each row view is built and measured,
	 * the heights are summed, and one divider is added between each pair of rows. For 3 rows of
	 * 50px with a 2px divider, the height is 150 + 2*2 = 154. The layout params must be
	 * MarginLayoutParams for the cast to work; they get a 10px margin on each side.
	 */
	public void setListViewHeightBasedOnChildren(ListView xlist) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = xlist.getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, xlist);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = xlist.getLayoutParams();
		params.height = totalHeight
				+ (xlist.getDividerHeight() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		xlist.setLayoutParams(params);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// A failed request clears any pending pull state and stops the refresh indicator. With no
		// pull pending, it does nothing.
		if (!isSucceed) {
			if (isRefreshUp || isRefreshDown) {
				isRefreshUp = false;
				isRefreshDown = false;
				listview.onRefreshComplete();
			}
		}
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
			Intent intent = new Intent(ShoolActivity.this, ShoolDeilActivity.class);
			// Passes a string resource id, which ShoolDeilActivity reads with getIntExtra under
			// the same key.
			intent.putExtra("ActionBarTitleText", R.string.shool_massage);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (shoolModels != null) {
			// The position is shifted by one before indexing, so a click reported at position 1
			// opens shoolModels.get(0).
			String ids = shoolModels.get(position - 1).getId();
			Intent intent = new Intent(ShoolActivity.this,
					ShoolParticularsActivity.class);
			intent.putExtra("id", ids);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();

	}

	// 返回键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key down event, not its repeats, closes the screen the way the left
		// title button does. Returning false leaves every key event unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return false;

	}

}
