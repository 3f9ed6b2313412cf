/*
 * Shows the guardian's notification list in a pull-to-refresh list with id-based paging. Each
 * request posts the receiver account, school id, page size and last_notification_id to the
 * guardian query under code 20020, and showResult either replaces or appends the returned items
 * depending on the isRefreshUp and isRefreshDown flags set by the pull gestures.
 * last_notification_id is the cursor shared between pulls: each non-empty response moves it to the
 * id of its final item, and a pull-down resets it to "0". Both flags are cleared after each
 * handled response so the next gesture sets them afresh.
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
import com.wk.parents.adapter.StudentJobAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class StudentActivity extends BaseActivity implements View.OnClickListener, Qry{

	private TextView title_left_btn,title_text_tv;
	private PullToRefreshListView listView;
	private StudentJobAdapter mStudentJobAdapter;
	private List<ShoolModel> data;
	/**
	 * Items asked for per page, sent as a string.
	 */
	private String page_size = "10";
	/**
	 * Paging cursor: null on the first load, "0" after a pull-down, otherwise the id of the last
	 * item received.
	 */
	private String last_notification_id;
	/**
	 * True at start so the first response replaces the empty list instead of appending to it.
	 */
	private boolean isRefreshUp = true;
	private boolean isRefreshDown = false;
	private int  size;
	@Override
	public void initView() {
		setContentView(R.layout.activity_student);
		
		initContent();
		
		doQuery();
	}

	@Override
	public void doQuery() {
		
		RequestParams params=new RequestParams();
		
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		
		// The first load builds Controller with true,true; gesture loads in doQuery1 send the same
		// parameters with false,false.
		new Controller(this,this,true,true).onPost(new HttpQry(20020,Path.guardianQuery,params));
	}
	private void doQuery1() {
		RequestParams params=new RequestParams();
		
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		
		new Controller(this,this,false,false).onPost(new HttpQry(20020,Path.guardianQuery,params));
		
	}

	@Override
	public void showResult(int requestCode, Object o) {
		
		if(requestCode == 20020){
			CommonalityModel model=(CommonalityModel) o;
			if("0".equals(model.getStatus())){
				
				if (model.getShoolModels() != null) {
					
					          
							// The cursor moves to the last item of this page: a page of 10 items
							// sets it to the tenth item's id, and the next pull-up asks the server
							// with that id.
							size = model.getShoolModels().size();
							// 记录最新的
							last_notification_id = model.getShoolModels().get(size - 1).getId();
							// 判断是上拉还是下拉刷新
							if (isRefreshUp) { 
								// A pull-down or the first load swaps in the new list; a pull-up
								// appends each new item to the current one.
								data.clear(); 
								
								data = model.getShoolModels();
								
								
							} else {
								for (int i = 0; i < size; i++) {
									data.add(model.getShoolModels().get(i));
								}
								
							}
							
							setContent(data);
							isRefreshUp = false;
							isRefreshDown = false;
						
						
				}else {

					// A success status with no list ends any running refresh animation and clears
					// both flags.
					initMessage("无更多数据", this);

					if (isRefreshUp || isRefreshDown) {
						listView.onRefreshComplete();
					}

					isRefreshUp = false;
					isRefreshDown= false;
				}
				
			}else{
				if (isRefreshUp || isRefreshDown) {
					listView.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown= false;
				
				initMessage("无更多数据", this);
			}
		}
	}

	/**
	 * 方法描述：设置数据
	 * 
	 * @param data
	 * @return void
	 */
	private void setContent(List<ShoolModel> data) {
		// The adapter is created once; later results hand it the current list and refresh it.
		// Either way the pull indicator is stopped.
		if (mStudentJobAdapter == null) {
			

			mStudentJobAdapter = new StudentJobAdapter(data, this);
			listView.setAdapter(mStudentJobAdapter);
		} else {
			mStudentJobAdapter.setData(data);
			mStudentJobAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	private void initContent(){
		
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.student_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		
		 listView = (PullToRefreshListView) findViewById(R.id.list_team);
     	listView.getLoadingLayoutProxy().setPullLabel("更新成功");
     	listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
     	listView.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
     	
     	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		
     		@Override
     		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
     			  isRefreshUp = true;
                     isRefreshDown = false; 
                     // Resetting the cursor to "0" makes the next request start over, and
                     // isRefreshUp makes its result replace the list.
                     last_notification_id = "0";
                     doQuery1();
     		}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				isRefreshUp = false;
                isRefreshDown = true;
				
                 doQuery1();
			}

		});
     	// The list exists before the first response so the append path has a target.
     	data = new ArrayList<ShoolModel>();
	}


	
	@Override
	public void isSucceed(int requestCode, boolean msg) {
		// On a failed request, stops the refresh indicator only if a gesture started it, and
		// clears the flags.
		if (!msg && (isRefreshUp || isRefreshDown)) {
			
			isRefreshUp = false;
			isRefreshDown = false;
			listView.onRefreshComplete();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void showSuggestMsg() {
		// 显示菊花
		showProgressBar();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key, on its first press only (repeats are ignored), leaves the page the same
		// way as the title back button.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
		}
		return false;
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
}
