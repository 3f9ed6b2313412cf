/*
 * Shows the groups the signed-in guardian belongs to in a pull-to-refresh list and opens a group
 * chat when a row is tapped. initView loads the list once when the screen opens, and a pull
 * gesture reloads it through doQuery2; both send the same request with tag 30001, and showResult
 * handles the reply. The isRefreshUp flag links the pull gesture to its completion: the refresh
 * listener sets it, and the result and failure callbacks clear it and close the refresh header.
 * The member list passed in as "searList" is only forwarded to SearchActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.GroupListAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.SearchModel;
import com.wk.parents.utils.UesrInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群列表
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener,
		Qry {
	private PullToRefreshListView lv_group_list;
	private RelativeLayout rl_group_list_back;
	private TextView tv_group_list_title;
	private EditText et_group_list_search;
	private ImageView iv_group_list_search;
	private GroupListAdapter groupListAdapter;
	private List<GroupListBean> groupList;
	/**
	 * Only true between the start of a pull and the next callback, so a load started by initView
	 * does not call onRefreshComplete.
	 */
	private boolean isRefreshUp = false;// 判断是否松手刷新，true表示松手刷新，默认false表示不松手刷新
	private List<SearchModel> allModels;//每一个群成员的信息

	@Override
	public void initView() {
		// Must be read before init, because tapping the search field forwards this list to
		// SearchActivity.
		allModels = (List<SearchModel>) getIntent().getSerializableExtra(
				"searList");
		setContentView(R.layout.activity_group_list);
		init();
		doQuery();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_group_list_back:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;

		case R.id.et_group_list_search:
			// SearchActivity
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("searList", (Serializable) allModels);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}
	}

	private void init() {
		et_group_list_search = (EditText) findViewById(R.id.et_group_list_search);
		et_group_list_search.setOnClickListener(this);
		et_group_list_search.getRootView().setBackgroundColor(
				android.R.color.white);
		// With no input type, no keyboard opens, so the field acts as a button that opens
		// SearchActivity.
		et_group_list_search.setInputType(InputType.TYPE_NULL);

		rl_group_list_back = (RelativeLayout) findViewById(R.id.rl_group_list_back);
		tv_group_list_title = (TextView) findViewById(R.id.tv_group_list_title);
		et_group_list_search = (EditText) findViewById(R.id.et_group_list_search);
		iv_group_list_search = (ImageView) findViewById(R.id.iv_group_list_search);
		lv_group_list = (PullToRefreshListView) findViewById(R.id.lv_group_list);
		groupList = new ArrayList<GroupListBean>();
		// The helper is called after every view it uses has been looked up.
		onClick();

		lv_group_list.getLoadingLayoutProxy().setPullLabel("更新成功");// 下拉显示的文字
		lv_group_list.getLoadingLayoutProxy().setRefreshingLabel("加载中...");// 刷新显示的文字
		lv_group_list.getLoadingLayoutProxy().setReleaseLabel("释放刷新");// 松开刷新显示的文字
		// Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
		lv_group_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_group_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						isRefreshUp = true;
						doQuery2();
					}
				});
		lv_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list header takes position 0, so rows map to groupList at position minus 1.
				// For example, tapping position 3 opens groupList.get(2).
				if (position != 0) {
					if (groupList == null) {
						return;
					}
					// 列表头占第0项，数据从position-1取
					GroupListBean mGroupListBean = groupList.get(position-1);
					Bundle bundle = new Bundle();
					Intent intent = new Intent(GroupListActivity.this,
							ChatActivity.class);
					// chatType 2 is the value ChatActivity receives for a group chat opened from
					// this list.
					intent.putExtra("chatType", 2);
					bundle.putSerializable("mGroupListBean", mGroupListBean);
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(GroupListActivity.this,intent, true);
				}
			}
		});
	}

	private void onClick() {
		rl_group_list_back.setOnClickListener(this);
		iv_group_list_search.setOnClickListener(this);
		et_group_list_search.setOnClickListener(this);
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

	// 实例化方法
	private void instantiation(CommonalityModel commonalityModelG) {
		// A response with an empty group list changes nothing here, so the previous rows and title
		// stay on screen.
		int groupNum = commonalityModelG.getGroupListBeans().size();
		if (commonalityModelG.getGroupListBeans().size() > 0) {
			groupList.clear();
			groupList.addAll(commonalityModelG.getGroupListBeans());
			// The adapter is built once around groupList itself, so later loads only refill that
			// same list and call notifyDataSetChanged.
			if (groupListAdapter == null) {
				groupListAdapter = new GroupListAdapter(GroupListActivity.this,groupList);
				lv_group_list.setAdapter(groupListAdapter);
			} else {
				groupListAdapter.notifyDataSetChanged();
			}
			tv_group_list_title.setText("群列表(" + groupNum + ")");
		}
	}

	// 获取群列表数据
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", UesrInfo.getAccount());
		params.put("version", "");
		System.out.println("school_id==" + UesrInfo.getschool_id()
				+ ",user_id==" + UesrInfo.getAccount());
		Controller controller = new Controller(GroupListActivity.this,
				this, true, true);
		HttpQry hq = new HttpQry(30001, Path.getGroupMembersByGuardian,
				params);
		controller.onPost(hq);

	}
	//下拉刷新执行的方法
	public void doQuery2() {
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", UesrInfo.getAccount());
		params.put("version", "");
		System.out.println("school_id==" + UesrInfo.getschool_id()
				+ ",user_id==" + UesrInfo.getAccount());
		Controller controller = new Controller(GroupListActivity.this,
				this, false, false);
		HttpQry hq = new HttpQry(30001, Path.getGroupMembersByGuardian,
				params);
		controller.onPost(hq);
	}

	//启用等待框
	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	//请求失败时的处理
	@Override
	public void isSucceed(int id, boolean isSucceed) {
		if (isSucceed == false) {
			// The flag is reset on failure as well, or the pull header would keep showing its
			// loading state.
			initMessage("数据获取失败", GroupListActivity.this);
			// 下拉刷新，刷新结束
			if (isRefreshUp) {
				isRefreshUp = false;
				lv_group_list.onRefreshComplete();
			}
		}
	}

	//接收网络成功后返回值数据的方法
	@Override
	public void showResult(int id, Object object) {
		if (id == 30001) {
			CommonalityModel commonalityModelG = (CommonalityModel) object;
			if (commonalityModelG.getStatus().equals("0")) {
				instantiation(commonalityModelG);
			}
			// 下拉刷新，刷新结束
			if (isRefreshUp) {
				isRefreshUp = false;
				lv_group_list.onRefreshComplete();
			}
		}
	}
}
