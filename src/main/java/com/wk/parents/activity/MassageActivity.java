/*
 * Shows the signed-in user's notifications in a pull-to-refresh list and pages through them by the
 * id of the last item received. initView builds the views and then sends the first query. Each
 * pull gesture sets the two direction flags, keeps or resets the cursor, and queries again.
 * showResult (request 20019) replaces or extends data, moves last_notification_id forward and
 * passes the list to setContent. isSucceed stops the refresh animation when a request fails.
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
import com.wk.parents.adapter.MassageAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.MassageModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息
 */
public class MassageActivity extends BaseActivity implements View.OnClickListener,
		Qry {
	private TextView title_text_tv;
	private TextView title_left_btn;
	private PullToRefreshListView listView;
	private MassageAdapter mMassageAdapter;
	private List<MassageModel> data;
	/**
	 * Paging cursor sent as last_notification_id: "0" asks for the first page, and each non-empty
	 * response sets it to the id of the last item returned.
	 */
	private String last_notification_id="0";
	private String page_size="10";
	/**
	 * Number of items in the latest response, used to find the last item for the cursor.
	 */
	private int size;
	/**
	 * Both flags false means no gesture is pending, so the spinner is stopped only when one is
	 * set; every response path clears both. isRefreshUp starts true so the first load replaces the
	 * list.
	 */
	private boolean isRefreshUp=true;//下拉刷新
	private boolean isRefreshDown=false;//上拉加载

	@Override
	public void initView() {
		setContentView(R.layout.activity_massage);
		initContent();
		doQuery();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.massage_centers);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		listView=(PullToRefreshListView)findViewById(R.id.list_team);
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshUp=true;
				isRefreshDown=false;
				// Pull-down restarts paging from the first page, and the reply replaces the list.
				last_notification_id="0";
				doQuery1();			
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the cursor, so the server returns the items after the last one
				// shown.
				isRefreshUp=false;
				isRefreshDown=true;
				doQuery1();
				
			}
		});
		data=new ArrayList<MassageModel>();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size",page_size);
		params.put("last_notification_id",last_notification_id);
		new Controller(this, this, true,true).onPost(new HttpQry(
				20019, Path.query, params));
	}
	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size",page_size);
		params.put("last_notification_id",last_notification_id);
		new Controller(this, this, false,false).onPost(new HttpQry(
				20019, Path.query, params));
	}
	@Override
	public void showResult(int id, Object object) {
		// Only responses tagged 20019 are handled; any other id is ignored.
		if (id == 20019) {
			CommonalityModel commonalityModelT=(CommonalityModel) object;		
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getMassageModels()!=null && !commonalityModelT.getMassageModels().isEmpty()) {
					size=commonalityModelT.getMassageModels().size();
					// Example: a page of 10 items moves the cursor to the tenth item's id, so the
					// next pull-up asks for the items after it.
					last_notification_id=commonalityModelT.getMassageModels().get(size-1).getId();
				    // A pull-down or the first load replaces the list; a pull-up appends the new
				    // items in the order the server sent them.
				    if (isRefreshUp) {
				    	data.clear();
				    	data=commonalityModelT.getMassageModels();
					}else {
						for (int i = 0; i < size; i++) {
							data.add(commonalityModelT.getMassageModels().get(i));
						}				
					}
				    setContent(data);
					isRefreshUp=false;
					isRefreshDown=false;
				}else {
					  initMessage("无更多数据", this);
					  // An empty page or a non-"0" status shows a toast, and the spinner is
					  // stopped only if a gesture started the request.
					  if (isRefreshUp||isRefreshDown) {
						listView.onRefreshComplete(); 
					  }				
					 isRefreshUp=false;
					 isRefreshDown=false;
				}
			} else {
				   initMessage("无更多数据", this);
				   if (isRefreshUp||isRefreshDown) {
					listView.onRefreshComplete();
				   }
				   isRefreshUp=false;
				   isRefreshDown=false;
			}		
		}
	}
	/**
	 * The adapter is created on the first result; later results only swap its list and notify it.
	 * The refresh animation ends in both cases.
	 */
	private void setContent(List<MassageModel> data){
		if (mMassageAdapter==null) {
			mMassageAdapter=new MassageAdapter(this, data);
			listView.setAdapter(mMassageAdapter);
		}else {
			mMassageAdapter.setData(data);
			mMassageAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press acts only on the first key event (repeat count 0) and does the same as the
		// title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return false;
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// A failed request clears the pending gesture flags and stops the spinner.
		if (!isSucceed && (isRefreshUp||isRefreshDown)) {
			isRefreshUp=false;
			isRefreshDown=false;
			listView.onRefreshComplete();
		}
	}
}
