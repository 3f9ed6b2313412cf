/*
 * Lets the user look up schools by name and pick one. Tapping the right title button reads the
 * text field, rejects an empty entry, and posts a search under request id 20022. showResult takes
 * the returned school list, stores it in the data field and binds a new adapter to it. A tapped
 * row passes that school's name and id to AddSchoolActivity as the extras "name" and "id".
 * showResult and onItemClick share the data field, so a row position indexes the same list the
 * adapter was built from.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.SercherAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.SercherModel;

import java.util.ArrayList;
import java.util.List;

public class SercherActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,Qry {
	private EditText et_context;
	private TextView title_left_btn, title_right_btn, title_text_tv;
	private SercherAdapter mSercherAdapter;
	/**
	 * Holds the latest search results; it starts empty, and each successful search replaces it
	 * rather than adding to it.
	 */
	private List<SercherModel> data;
	private ListView lv_addshool;
	private String name;

	@Override
	public void initView() {
		setContentView(R.layout.activity_sercher);
		initContent();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("学校");

		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.add_names);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.jzs_oks);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		lv_addshool = (ListView) findViewById(R.id.lv_addshool);
		lv_addshool.setVisibility(View.VISIBLE);
		et_context = (EditText) findViewById(R.id.et_context);
		data = new ArrayList<SercherModel>();
		lv_addshool.setOnItemClickListener(this);
	}

	// 按名称搜索学校
	public void doQuery(String name) {
		// Asks the server to match the typed name against schools and to return only the listed
		// columns, including school_name and school_id, which onItemClick reads.
		RequestParams params = new RequestParams();
		params.put("condition", name);
		params.put("fields", "school_name,province,city,district,school_id,school_logourl");
		new Controller(this, this, true, true).onPost(new HttpQry(20022,
																Path.searchSchool, params));
	}

	@Override
	public void showResult(int id, Object result) {
		// Only the search request id is handled; a status other than "0" leaves the current list
		// and its visibility unchanged.
		if (id == 20022) {
			CommonalityModel commonalityModel = (CommonalityModel) result;
			if (commonalityModel.getStatus().equals("0")) {
				// A null result list hides the list view and tells the user nothing matched, while
				// the data field keeps its previous contents.
				if (commonalityModel.getSercherModels() != null) {
					data = commonalityModel.getSercherModels();
					setSercherDate(data);
					lv_addshool.setVisibility(View.VISIBLE);
				} else {
					lv_addshool.setVisibility(View.GONE);
					initToast("您搜索的学校不存在,请重新输入");
				}
			}

		}
	}

	private void setSercherDate(List<SercherModel> data) {
		// A new adapter is built for every result set instead of updating the old one; a null list
		// leaves the current adapter in place.
		if (data != null) {
			mSercherAdapter = new SercherAdapter(SercherActivity.this, data);
			lv_addshool.setAdapter(mSercherAdapter);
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
			name = et_context.getText().toString();
			// Empty input stops here with a message, so doQuery never sends an empty condition.
			if (TextUtils.isEmpty(name)) {
				initMessage("搜索内容不能为空！", this);
				return;
			}
			doQuery(name);
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty; searches go through doQuery(String), which needs the typed name.
	 */
	@Override
	public void doQuery() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes data directly, so tapping the third row reads data.get(2).
		String school_name = data.get(position).getSchool_name();
		String school_id=data.get(position).getSchool_id();
		Intent intent=new Intent(this,AddSchoolActivity.class);
		intent.putExtra("name", school_name);
		intent.putExtra("id", school_id);
		ScreenManager.getScreenManager().StartPage(SercherActivity.this, intent,
				true);
	}
	@Override
	public void isSucceed(int id, boolean isSucceed) {

	}
	@Override
	public void showSuggestMsg() {
		showProgressBar();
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
}
