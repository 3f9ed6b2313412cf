/*
 * Shows a profile page for the user's school, or for a team account when the launching intent
 * carries a non-empty "zxt" extra. doQuery picks the request from that extra: 20007 fetches the
 * school by the stored school id, and 20006 fetches the team info. showResult sends each id to the
 * matching view filler when the status is "0". The school path also shows relation_layout and
 * keeps the logo URL, which the logo click passes to PhotoActivity. The title is first set from
 * the ActionBarTitleText resource, then replaced by the school name, a fallback text or the team
 * label.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

public class ShoolDeilActivity extends BaseActivity implements View.OnClickListener,Qry {
	private int titleId;
	private TextView title_left_btn, title_text_tv;
	private TextView et_emt, tv_time, tv_shool_name, tv_jianjie;
	private RelativeLayout relation_layout;
	/**
	 * Non-empty when the screen shows the team account; initView reads it from the "zxt" extra.
	 */
	private String zxt;
	Intent intent;

	String team_avatar_path;
	public CircleImageView shool_round_logo;
	/**
	 * Set only by setSchooleView, so it stays null before the school result arrives and on the
	 * team path.
	 */
	private String school_logourl;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shooldeil);
		// Read before initContent, which passes it to setText as a string resource id, so callers
		// must supply one that exists.
		titleId = getIntent().getIntExtra("ActionBarTitleText", 0);
		initContent();
		zxt = getIntent().getStringExtra("zxt");
		doQuery();
	}
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		// An empty zxt selects the school request; the team request sends only the field list.
		if (TextUtils.isEmpty(zxt)) {
			params.put("school_id", UesrInfo.getschool_id());
			params.put("fields", "school_id,school_name,school_description,school_logourl");
			new Controller(this, this, true, true).onPost(new HttpQry(20007,
																	Path.getSchoolInfo, params));
		} else {
			params.put("fields", "school_id,school_name,school_description,school_logourl");
			new Controller(this, this, true, true).onPost(new HttpQry(20006,
																	Path.getTeamInfo, params));
		}
	}

	@Override
	public void showResult(int id, Object result) {
		if (id == 20006) {
			CommonalityModel commonalityModelT = (CommonalityModel) result;
			if (commonalityModelT.getStatus().equals("0")) {
				setTeamView(commonalityModelT);
			}
		} else if (id == 20007) {
			CommonalityModel commonalityModelS = (CommonalityModel) result;
			if (commonalityModelS.getStatus().equals("0")) {
				setSchooleView(commonalityModelS);
			}
		}

	}

	private void setTeamView(CommonalityModel commonalityModelT) {
		tv_shool_name.setText("账号简介");
		// An empty logo URL falls back to the bundled default image.
		if (commonalityModelT.getDeilModel().getSchool_logourl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					commonalityModelT.getDeilModel().getSchool_logourl(),
					shool_round_logo);
		} else {
			shool_round_logo
					.setImageResource(R.drawable.home_icon_eoopen_defaultss);
		}
		tv_jianjie.setText(commonalityModelT.getDeilModel()
				.getSchool_description());
		tv_time.setText(commonalityModelT.getDeilModel().getSchool_name());
		et_emt.setText("助学通号：" + commonalityModelT.getDeilModel().getSchool_id());
	}

	private void setSchooleView(CommonalityModel commonalityModelS) {
		tv_shool_name.setText("学校简介");
		// relation_layout is made visible only on the school path, which matches the click handler
		// acting only when zxt is empty.
		relation_layout.setVisibility(View.VISIBLE);
		school_logourl = commonalityModelS.getShoolDeilModel().getSchool_logourl();
		// Unlike setTeamView, no default image is set here when the URL is empty.
		if (school_logourl.length() > 0) {
			ImageLoader.getInstance().displayImage(school_logourl,shool_round_logo);
		}
		tv_jianjie
				.setText(commonalityModelS.getShoolDeilModel().getSchool_description());
		tv_time.setText(commonalityModelS.getShoolDeilModel().getSchool_name());
		et_emt.setText("助学通号："+ commonalityModelS.getShoolDeilModel().getSchool_id());
	}

	private void initContent() {
		tv_shool_name = (TextView) findViewById(R.id.tv_shool_name);
		et_emt = (TextView) findViewById(R.id.et_emt);
		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
		tv_time = (TextView) findViewById(R.id.tv_time);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		// The name logic below overwrites this text, but the resource lookup still runs.
		title_text_tv.setText(titleId);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);

		relation_layout = (RelativeLayout) findViewById(R.id.relation_layout);
		relation_layout.setOnClickListener(this);
		shool_round_logo = (CircleImageView) findViewById(R.id.shool_round_logo);
		shool_round_logo.setOnClickListener(this);
		// The extra is read again here because initContent runs before initView stores zxt.
		String title = getIntent().getStringExtra("zxt");
		if (TextUtils.isEmpty(title)) {
			String name = UesrInfo.getShoolName();
			if (TextUtils.isEmpty(name)) {
				title_text_tv.setText("学校简称");
			} else {
				// 名称过长时截断显示
				if(name.length()>12){
					String names=name.substring(0, 9);
					title_text_tv.setText(names+"...");
				}else{
					title_text_tv.setText(name);
				}
			}
		} else {
			title_text_tv.setText("助学通团队");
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		case R.id.shool_round_logo:
			// Without a stored URL, PhotoActivity gets a one-element array holding an empty
			// string, with position "1" and type "1". With a URL, it gets that URL at position
			// "0".
			if(TextUtils.isEmpty(school_logourl)){
				String[] array={""};
				Intent intent=new Intent(this,PhotoActivity.class);
				intent.putExtra("url",array);
				intent.putExtra("position","1");
				intent.putExtra("type", "1");
				ScreenManager.getScreenManager().StartPage(this, intent,
						true);
			}else{
				String[] array={school_logourl};
				Intent intent=new Intent(this,PhotoActivity.class);
				intent.putExtra("url",array);
				intent.putExtra("position","0");
				ScreenManager.getScreenManager().StartPage(this, intent,
						true);
			}
			
			break;
		case R.id.relation_layout:
			// Only the school page opens CopyShoolActivity, reusing the intent field; on the team
			// page the click does nothing.
			if (TextUtils.isEmpty(zxt)) {
				intent = new Intent(ShoolDeilActivity.this,
						CopyShoolActivity.class);
				intent.putExtra("name", "name");
				ScreenManager.getScreenManager().StartPage(
						ShoolDeilActivity.this, intent, true);
			}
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
	public void isSucceed(int id, boolean isSucceed) {
	}

}
