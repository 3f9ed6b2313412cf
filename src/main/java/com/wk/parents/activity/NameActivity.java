package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

/**
 * 修改一项资料: 孩子的姓名(child)、性别(sex)、详细地址(address)、与孩子的关系(11),
 * 没有child时修改家长姓名
 */
public class NameActivity extends BaseActivity implements View.OnClickListener, Qry {

	private static final String[] RELATIONS = { "爸爸", "妈妈", "爷爷", "奶奶", "姥爷", "姥姥" };
	private TextView title_left_btn, title_right_btn, title_text_tv;
	private EditText et_name;
	private String child;
	private String value;

	@Override
	public void initView() {
		setContentView(R.layout.activity_name);
		child = getIntent().getStringExtra("child");
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(getIntent().getIntExtra("ActionBarTitleText", 0));
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setText(R.string.name_save);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		if (child == null) {
			et_name.setText(UesrInfo.getName());
		} else if (child.equals("child")) {
			et_name.setText(UesrInfo.getChild_name());
		} else if (child.equals("address")) {
			et_name.setText(UesrInfo.getChildAddress());
		} else if (child.equals("sex")) {
			et_name.setText(UesrInfo.getChildSex().equals("2") ? "女" : "男");
		} else {
			et_name.setText(relationName());
		}
	}

	private String relationName() {
		String family = UesrInfo.getfamily();
		for (int i = 0; i < RELATIONS.length; i++) {
			if (family.equals(String.valueOf(i + 1))) {
				return RELATIONS[i];
			}
		}
		return UesrInfo.getfamily_role_customer();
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
			value = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				initMessage("内容不能为空，请重新输入！", this);
			} else if ("sex".equals(child) && !value.equals("男") && !value.equals("女")) {
				initMessage("请输入男或女", this);
			} else {
				doQuery();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		if (child == null) {
			params.put("user_name", value);
			params.put("account", UesrInfo.getAccount());
			new Controller(this, this, true, true).onPost(new HttpQry(20002, Path.modifyGuardianInfo, params));
			return;
		}
		if (child.equals("child")) {
			params.put("user_name", value);
		} else if (child.equals("address")) {
			params.put("address", value);
		} else if (child.equals("sex")) {
			params.put("user_sex", value.equals("女") ? "2" : "1");
		} else {
			String role = familyRole();
			params.put("family_role_name", role);
			params.put("family_role_customer", role.equals("0") ? value : "");
		}
		params.put("account", UesrInfo.getChild_account());
		new Controller(this, this, true, true).onPost(new HttpQry(20016, Path.modifyStudentInfo, params));
	}

	/** 关系的编号,自定义的关系为0 */
	private String familyRole() {
		for (int i = 0; i < RELATIONS.length; i++) {
			if (RELATIONS[i].equals(value)) {
				return String.valueOf(i + 1);
			}
		}
		return "0";
	}

	@Override
	public void showResult(int id, Object object) {
		CommonalityModel model = (CommonalityModel) object;
		if (!"0".equals(model.getStatus())) {
			initToast("网络异常,请重试!");
			return;
		}
		if (child == null) {
			UesrInfo.username = value;
		} else if (child.equals("child")) {
			UesrInfo.child_name = value;
		} else if (child.equals("address")) {
			UesrInfo.child_address = value;
		} else if (child.equals("sex")) {
			UesrInfo.child_sex = value.equals("女") ? "2" : "1";
		} else {
			String role = familyRole();
			UesrInfo.family_role_name = role;
			UesrInfo.family_role_customer = role.equals("0") ? value : "";
		}
		UesrInfo.save();
		initToast("设置成功");
		Intent intents = new Intent();
		intents.setAction("action.wk.zxt.com.RefreshReceiver");
		sendBroadcast(intents);
		ScreenManager.getScreenManager().goBlackPage();
		finish();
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
