/*
 * Shows the profile of the student whose account arrives in the "send" intent extra, together with
 * that student's first listed guardian, and lets the user dial or chat with that guardian.
 * initView binds the views and posts request 20014. showResult fills the student, class and
 * guardian sections from one CommonalityModel, in that order. The phone and SMS handlers read the
 * first element of studentClassModels, which stays null until a successful response assigns it.
 * The bottom action bar is shown on each response and hidden on a non-"0" status, on a failed
 * request, or when the guardian is the signed-in account.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.StudentClassModel;
import com.wk.parents.model.StudentTileModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class MassagePerActivity extends BaseActivity implements View.OnClickListener,Qry {

	private TextView title_text_tv;
	private TextView title_left_btn;
	private CircleImageView child_icon,jz1_icon;
	private TextView child_name,jz_name1,tv_gx_name,tv_shool_name,tv_classname;
	private LinearLayout ll_buttom,ll_phone,ll_sms;
	/**
	 * Starts as an empty model so the avatar tap has an object to read before any response
	 * arrives; a successful response replaces it with the server's student.
	 */
	StudentTileModel studentTileModel=new StudentTileModel();
	List<ClassModel> classModels;
	List<StudentClassModel> studentClassModels;
	String user_defined_avatar;
	@Override
	public void initView() {
		setContentView(R.layout.activity_permassage);
		initContent();
		doQuery();
	}

	@Override
	public void doQuery() {
		// The "send" extra gives the account to look up; the school id comes from the signed-in
		// user.
		String send=getIntent().getStringExtra("send");
		RequestParams params = new RequestParams();
		params.put("account", send);
		params.put("school_id", UesrInfo.getschool_id());
		new Controller(this, this, true,true).onPost(new HttpQry(
				20014, Path.getStudentDetail, params));
	}
	@Override
	public void showResult(int id, Object object) {
		if (id==20014) {
			// The bar is made visible first and hidden again below if the status is not "0".
			ll_buttom.setVisibility(View.VISIBLE);
			CommonalityModel commonalityModelLog=(CommonalityModel) object;
			if (commonalityModelLog.getStatus().equals("0")) {
				// Order matters: setStudentClassView reads studentTileModel for the child's name,
				// so the student must be assigned before it runs.
				studentTileModel=commonalityModelLog.getStudentTileModel();
				setStudentView(studentTileModel);
				classModels=commonalityModelLog.getClassModels();
				setClassView(classModels);
				studentClassModels=commonalityModelLog.getStudentClassModels();
				setStudentClassView(studentClassModels);
			}else {
				ll_buttom.setVisibility(View.GONE);
			}
		}	
	}
	private void setStudentClassView(List<StudentClassModel> studentClassModels ){
		// Names longer than 8 characters are cut to 8 plus "...". For example, a 10-character name
		// shows its first 8 characters and then "...", while an 8-character name is shown whole.
		if (studentClassModels.get(0).getUser_name().length()>8) {
			jz_name1.setText(studentClassModels.get(0).getUser_name().substring(0, 8)+"...");	
		}else {
			jz_name1.setText(studentClassModels.get(0).getUser_name());	
		}
		String family_role_name=studentClassModels.get(0).getFamily_role_name();
		jz_name1.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
		String user_defined_avatar=studentClassModels.get(0).getUser_defined_avatar();//监护人照片
		String family_role_custome=studentClassModels.get(0).getFamily_role_customer();
		// The guardian photo is loaded only for a non-empty URL; otherwise jz1_icon keeps whatever
		// it already shows.
		if (!TextUtils.isEmpty(user_defined_avatar)) {  
			ImageLoader.getInstance().displayImage(user_defined_avatar,jz1_icon);
		}
		// The two branches differ only in truncating the child's name. Role codes "1" to "6" each
		// pick a fixed kinship word placed after "的". Any other code uses the guardian's custom
		// role text.
		if (studentTileModel.getUser_name().length()>8) {
			String name=studentTileModel.getUser_name().substring(0, 8)+"...";
			if (family_role_name.equals("1")) {
				tv_gx_name.setText(name+"的爸爸");				
			}else if (family_role_name.equals("2")) {
				tv_gx_name.setText(name+"的妈妈");
			}else if (family_role_name.equals("3")) {
				tv_gx_name.setText(name+"的爷爷");
			}else if (family_role_name.equals("4")) {
				tv_gx_name.setText(name+"的奶奶");
			}else if (family_role_name.equals("5")) {
				tv_gx_name.setText(name+"的姥爷");
			}else if (family_role_name.equals("6")) {
				tv_gx_name.setText(name+"的姥姥");
			}else {
				tv_gx_name.setText(name+"的"+family_role_custome);
			}				
		}else {
			String name=studentTileModel.getUser_name();
			if (family_role_name.equals("1")) {
				tv_gx_name.setText(name+"的爸爸");				
			}else if (family_role_name.equals("2")) {
				tv_gx_name.setText(name+"的妈妈");
			}else if (family_role_name.equals("3")) {
				tv_gx_name.setText(name+"的爷爷");
			}else if (family_role_name.equals("4")) {
				tv_gx_name.setText(name+"的奶奶");
			}else if (family_role_name.equals("5")) {
				tv_gx_name.setText(name+"的姥爷");
			}else if (family_role_name.equals("6")) {
				tv_gx_name.setText(name+"的姥姥");
			}else {
				tv_gx_name.setText(name+"的"+family_role_custome);
			}	
		}
		//本人不显示聊天框
		if (studentClassModels.get(0).getGuardian_id().equals(UesrInfo.account)) {
			ll_buttom.setVisibility(View.GONE);
		}
	}
	/**
	 * Only the first class is shown, and the school name comes from local user info, not from the
	 * response.
	 */
	private void setClassView(List<ClassModel> classModels){
		System.out.println(classModels.get(0).getClass_name()+"***************************");
		tv_classname.setText(classModels.get(0).getClass_name());
		tv_shool_name.setText(UesrInfo.getShoolName());
	}
	private void setStudentView(StudentTileModel studentTileModel){
		// An empty student name falls back to a placeholder label.
		if (TextUtils.isEmpty(studentTileModel.getUser_name())) {
			child_name.setText("学生姓名");
		}else if (studentTileModel.getUser_name().length()>8) {
			child_name.setText(studentTileModel.getUser_name().substring(0, 8)+"...");	
		}else {
			child_name.setText(studentTileModel.getUser_name());	
		}	
		// This checks the avatar's length directly, so the avatar string must be non-null.
		if (studentTileModel.getUser_defined_avatar().length()>0) {
			ImageLoader.getInstance().displayImage(studentTileModel.getUser_defined_avatar(),child_icon);
		}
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
	private void initContent() {
		child_icon=(CircleImageView)findViewById(R.id.child_icon);
		jz1_icon=(CircleImageView)findViewById(R.id.jz1_icon);
		tv_shool_name=(TextView)findViewById(R.id.tv_shool_name);
		tv_classname=(TextView)findViewById(R.id.tv_classname);
		child_name=(TextView)findViewById(R.id.child_name);
		jz_name1=(TextView)findViewById(R.id.jz_name1);
		tv_gx_name=(TextView)findViewById(R.id.tv_gx_name);
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.geren_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_backs);
		ll_buttom=(LinearLayout)findViewById(R.id.ll_buttom);
		ll_phone=(LinearLayout)findViewById(R.id.ll_phone);
		ll_sms=(LinearLayout)findViewById(R.id.ll_sms);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);	
		child_icon.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.child_icon:
			// PhotoActivity receives a one-element URL array with position "1".
			if (!TextUtils.isEmpty(studentTileModel.getUser_defined_avatar())) {
				String []icon={studentTileModel.getUser_defined_avatar()};
			    Intent intent = new Intent(MassagePerActivity.this, PhotoActivity.class);
			    intent.putExtra("url", icon);
			    intent.putExtra("position","1");
			    ScreenManager.getScreenManager().StartPage(this, intent, true);
			}else {
				initMessage("抱歉,该用户无头像信息", this);
			}
			break;
		case R.id.ll_phone:
			// ACTION_DIAL opens the dialer with the guardian's number filled in; it does not place
			// the call.
			Uri uri = Uri.parse("tel:"+studentClassModels.get(0).getMobile());  
			Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			startActivity(it);  

			break;
		case R.id.ll_sms:
			Bundle bundle = new Bundle();
			// A GroupMembersModel of type "1" is built from the first guardian and passed
			// serialized under "groupMembersModel" along with chatType 1 and SingleChatMarker "2".
			// Then finish() removes this screen from the back stack.
			Intent intent=new Intent(MassagePerActivity.this, ChatActivity.class);
			intent.putExtra("chatType",1);
			StudentClassModel studentClassModel=studentClassModels.get(0);
			GroupMembersModel guardianMenber=new GroupMembersModel();
			guardianMenber.setType("1");
			guardianMenber.setUserId(studentClassModel.getGuardian_id());
			guardianMenber.setUserName(studentClassModel.getUser_name());
			guardianMenber.setUserAvatar(studentClassModel.getUser_defined_avatar());
			guardianMenber.setUserPhone(studentClassModel.getMobile());	
			guardianMenber.setUserMessage("");
			guardianMenber.setUserAddress("");
			bundle.putSerializable("groupMembersModel", guardianMenber);
			intent.putExtra("SingleChatMarker", "2");
			intent.putExtras(bundle);
			ScreenManager.getScreenManager().goBlackPage();
			ScreenManager.getScreenManager().StartPage(MassagePerActivity.this, intent, true);
			finish();
			break;
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// A failed request hides the action bar, because no guardian data is loaded to act on.
		if (!isSucceed) {
			ll_buttom.setVisibility(View.GONE);
		}
	}
}
