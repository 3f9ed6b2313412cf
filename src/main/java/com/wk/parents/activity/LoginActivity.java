/*
 * Login screen for guardian accounts. getCheckMassage validates the typed account and password,
 * then doQuery posts them through Controller under request id 20009. The result arrives in
 * showResult, which copies the student and guardian profile into UesrInfo, persists it and opens
 * NewMainactivity through setUesrInfoAccount. Recently used accounts are kept as two parallel
 * comma-separated strings in UesrInfo (getaccount1 and getpass1), with "&null&" marking an account
 * whose password is not remembered. onResume prefills the fields from the first entry and rebuilds
 * the dropdown popup, whose rows pick or delete entries and must keep both strings aligned by
 * index.
 */
package com.wk.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.utils.UesrInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements OnClickListener,Qry {
	private EditText et_username,et_password;
	private Button btn_login;
	private TextView tv_forgetpassword;
	private TextView tv_registerpassword;
	private RelativeLayout iv_cleckname;
	private PopupWindow popupwindow;
	TextView tv1,tv2,tv3,tv4,tv5;//账号名称
	String name;
	Intent intent=null;	
	/**
	 * Trimmed account and untrimmed password captured by getCheckMassage;
	 * setSaveStudentSharedPreferences later stores these instead of rereading the fields.
	 */
	private String account;
	private String password;
	/**
	 * Snapshot of the saved account list, split when the popup is built; the row listeners index
	 * into it, so it does not follow deletions made after that.
	 */
	private String[] allAccount;
	/**
	 * Saved passwords split alongside allAccount; index i belongs to allAccount[i].
	 */
	private String[] allPass;
	/**
	 * Popup row index to "deleted" flag, reset to false for each index whenever the popup is
	 * rebuilt; the clear buttons use it to rebuild the password string without deleted rows.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		initContent();		
	}
	@Override
	public void doQuery() {
		// The password is sent only as the Md5.En hash of the typed text, while the account goes
		// as typed.
		RequestParams params = new RequestParams();
		params.put("account", et_username.getText().toString());
		params.put("password", Md5.En(et_password.getText().toString()));
		// More than 9 characters is treated as a phone number, otherwise as the other account
		// type; for example 13800000000 (11 digits) goes as PHONE, 12345678 as EIM.
		// getCheckMassage has already limited the length to 6..16.
		if (et_username.getText().toString().length() > 9) {
			params.put("account_type", UesrInfo.PHONE);
		} else {
			params.put("account_type", UesrInfo.EIM);
		}
		params.put("fields", "user_name,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");
		Controller controller = new Controller(LoginActivity.this, LoginActivity.this, true, true);
		// The id 20009 ties this request to the case handled in showResult.
		controller.onPost(new HttpQry(20009, Path.guardianAccountLogin, params));
	}
	@Override
	public void showResult(int what, Object newData) {
		switch (what) {
		// Status "0" is the only success path; any status not listed below falls through to the
		// generic error toast.
		case 20009: 
				CommonalityModel commonalityModelLog=(CommonalityModel)newData;
				if (commonalityModelLog.getStatus().equals("0")) {					
					// The student block is optional in the response, so the student fields are
					// only refreshed when it is present.
					if (commonalityModelLog.getStudentModel()!=null) {
						StudentModel studentModel=commonalityModelLog.getStudentModel();
						setSaveStudentSharedPreferences(studentModel);
					}
					GuardianModel guardianModel=commonalityModelLog.getGuardianModel();
					setSaveSharedPreferences(guardianModel,commonalityModelLog);					
					// Runs last, after both profiles are stored, so the next screen starts with
					// UesrInfo already filled.
					setUesrInfoAccount();
				} else if (commonalityModelLog.getStatus().equals("010005")) {
					initToast("用户帐号不存在");
				} else if (commonalityModelLog.getStatus().equals("010007")) {
					initToast("用户名或密码不正确");
				} else if (commonalityModelLog.getStatus().equals("010036")) {
					initToast("验证码错误");
				}else if (commonalityModelLog.getStatus().equals("010041")) {
					initToast("验证码已过期,请重新获取");
				}
				else if (commonalityModelLog.getStatus().equals("-1")) {
					initToast("您的账号已在异地登陆,请重新登陆");
				}
				else {
					initToast("请求出错,请稍后再试");
				}	
			break;
		}
	}
	@Override
	public void showSuggestMsg() {
		showProgressBar();

	}
	@Override
	public void isSucceed(int what, boolean isSucceed) {

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 登陆成功跳转
	 */
	private void setUesrInfoAccount() {
		// Marks the user as logged in before the main screen starts, then records the account and
		// password as the newest entry of the saved list.
		UesrInfo.saveLogin(true);
		intent=new Intent(LoginActivity.this, NewMainactivity.class);
		ScreenManager.getScreenManager().StartPage(LoginActivity.this, intent, false);		
			UesrInfo.savePass(et_username.getText().toString(), et_password.getText().toString());
			// Moves this account to the front of the five-entry history with the password just
			// typed.
			saveUserInfo(et_username.getText().toString(), et_password.getText().toString());	
	}
	/**
	 * 登录接返回的数据
	 * @param guardianModel
	 * @param commonalityModelLog
	 */
	private void setSaveSharedPreferences(GuardianModel guardianModel,CommonalityModel commonalityModelLog) {
		// Sets the "first" marker, persists it, then fills the guardian fields; save() at the end
		// writes them all in one go.
		UesrInfo.first="first";
		UesrInfo.savefirst();	
		commonalityModelLog.getObligate();
		// The server's obligate value is kept as UesrInfo.key.
		UesrInfo.key=commonalityModelLog.getObligate();
		UesrInfo.account=guardianModel.getUser_id();
		UesrInfo.username=guardianModel.getUser_name();
		
		UesrInfo.SyStemIcon=guardianModel.getUser_avatar();
		UesrInfo.userIcon=guardianModel.getUser_defined_avatar();
		UesrInfo.userphone=guardianModel.getMobile();
		UesrInfo.usermail=guardianModel.getMail();
		UesrInfo.useraddress=guardianModel.getAddress();
		UesrInfo.userpass=et_password.getText().toString();
		UesrInfo.save();
	}
	/**
	 * 学生的信息
	 * @param studentModel
	 */
	private void setSaveStudentSharedPreferences(StudentModel studentModel) {
		UesrInfo.id=studentModel.getId();
		UesrInfo.child_name=studentModel.getUser_name();
		UesrInfo.province=studentModel.getProvince();
		UesrInfo.city=studentModel.getCity();
		UesrInfo.district=studentModel.getDistrict();
		
		UesrInfo.child_icon=studentModel.getUser_defined_avatar();
		UesrInfo.family_role_name=studentModel.getFamily_role_name();
		UesrInfo.family_role_customer=studentModel.getFamily_role_customer();
		UesrInfo.child_account=studentModel.getStudent_id();
		UesrInfo.child_sex=studentModel.getUser_sex();
		// Class and school fields are only overwritten when the student has a class id; otherwise
		// they keep whatever UesrInfo already holds.
		if(studentModel.getClass_id()!=null){
			UesrInfo.class_id=studentModel.getClass_id();
			UesrInfo.class_name=studentModel.getClass_name();
			UesrInfo.child_school_name=studentModel.getSchool_name();
			UesrInfo.school_id=studentModel.getSchool_id();
		}
		UesrInfo.child_time=studentModel.getBirthday();
		UesrInfo.child_address=studentModel.getAddress();
		UesrInfo.save();	
		// Uses the account and password captured in getCheckMassage.
		UesrInfo.savePass(account, password);
		UesrInfo.savechild_time(studentModel.getBirthday());
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rebuilt on each resume so the dropdown reflects the latest saved list, including changes
		// made by saveUserInfo or the clear buttons.
		initmPopupWindowView();
		boolean network = HttpUtils.isNetworkConnected(LoginActivity.this);
		if (!network) {
			initToast("未检测到网络连接");
		}
		// An "account" extra marks a forced re-login; that account's remembered password is then
		// dropped.
		String account = getIntent().getStringExtra("account");//用户是否需要重新登陆
		
		if (TextUtils.isEmpty(account)) {
			if(!UesrInfo.getaccount1().equals("")){
				// Prefills the most recent account and puts the cursor at the end of the text.
				et_username.setText(UesrInfo.getaccount1().split(",")[0]);
				Editable etext=et_username.getText();
				int position=etext.length();
				Selection.setSelection(etext, position);
				// The first entry's password is only filled in when it is not the "&null&" marker.
				if(!UesrInfo.getpass1().split(",")[0].equals("&null&")){
					et_password.setText(UesrInfo.getpass1().split(",")[0]);
					Editable etext1=et_password.getText();
					int position1=etext1.length();
					Selection.setSelection(etext1, position1);
				}
			}
		} else {
			System.out.println(account);
			if(!UesrInfo.getaccount1().equals("")){
				et_username.setText(UesrInfo.getaccount1().split(",")[0]);
				Editable etext=et_username.getText();
				int position=etext.length();
				Selection.setSelection(etext, position);
				String Str="";
				// Rebuilds the password string index by index, replacing the matching account's
				// password with "&null&". Example: accounts "111,222,", passwords "a,b,", extra
				// "222" gives "a,&null&,". This relies on both lists having the same number of
				// entries.
				for(int i=0;i<UesrInfo.getaccount1().split(",").length;i++){
					if(UesrInfo.getaccount1().split(",")[i].equals(account)){
						Str=Str+"&null&,";
					}else{
						Str=Str+UesrInfo.getpass1().split(",")[i]+",";
					}
				}
				UesrInfo.save_Pass1(Str);
				if(!UesrInfo.getpass1().split(",")[0].equals("&null&")){
					et_password.setText(UesrInfo.getpass1().split(",")[0]);
					Editable etext1=et_password.getText();
					int position1=etext1.length();
					Selection.setSelection(etext1, position1);
				}
			}		
		}
		
	}
	private void initContent() {
		// The "isShow" extra set to "isShow" means the session was taken over elsewhere, and only
		// a toast is shown for it.
		String isShow = getIntent().getStringExtra("isShow");
		if (!TextUtils.isEmpty(isShow)&&(isShow.equals("isShow"))) {
			initToast("您的账号在其他地方登陆,请重新登陆!");
		}
		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
		tv_registerpassword = (TextView) findViewById(R.id.tv_registerpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_username=(EditText)findViewById(R.id.et_username);		
		et_password=(EditText)findViewById(R.id.et_password);
		iv_cleckname = (RelativeLayout) findViewById(R.id.iv_cleckname);
		iv_cleckname.setOnClickListener(this);
		tv_forgetpassword.setOnClickListener(this);
		tv_registerpassword.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		// The account field accepts numeric input only.
		et_username.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// When the account is emptied, the password is cleared too, so a remembered
				// password never stays next to a blank account.
				String context = et_username.getText().toString().trim();
				if (TextUtils.isEmpty(context)) {
					et_password.setText((CharSequence)"");
					et_username.setGravity(-20);
				} else {
					et_username.setGravity(Gravity.CENTER);
				}
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String context = et_password.getText().toString().trim();
				if (TextUtils.isEmpty(context)) {
					et_password.setGravity(-20);
				} else {
					et_password.setGravity(Gravity.CENTER);
				}
			}
		});		

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cleckname:
			// The dropdown is built in onResume, so it is non-null by the time this row can be
			// clicked.
			popupwindow.showAsDropDown(v, 0, 0);
			break;
		case R.id.btn_login:
			boolean network = HttpUtils.isNetworkConnected(LoginActivity.this);
			// Network is checked before validation, so an offline tap only shows a toast.
			if (network) {
				getCheckMassage();
			} else {
				initToast("未检测到网络连接");
			}
			break;
		case R.id.tv_forgetpassword:			
			intent = new Intent(LoginActivity.this, ForgetpassActivity.class);
			ScreenManager.getScreenManager().StartPage(LoginActivity.this, intent, true);
			break;
		case R.id.tv_registerpassword:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			ScreenManager.getScreenManager().StartPage(LoginActivity.this, intent, true);
			break;
		default:
			break;
		}
	}
	/**
	 * 保存登录的5个账号
	 * @param account
	 * @param password
	 */
	private void saveUserInfo(String account,String password){
		// Both strings end with a comma, for example "111,222," and "a,b,". An empty list splits
		// to one empty element, which is why a first save still takes the "< 5" branch.
		String allAccount=UesrInfo.getaccount1();
		String allPass=UesrInfo.getpass1();
		// Existing account: the account is dropped from its old position and put in front.
		// Example: "111,222,333," with "a,b,c,", logging in 222 with x, gives "222,111,333," and
		// "x,a,c,".
		if(allAccount.contains(account)){
			String strA="";
			String strP="";
			for(int i=0;i<allAccount.split(",").length;i++){
				if(!account.equals(allAccount.split(",")[i])){
					strA=strA+allAccount.split(",")[i]+",";
					strP=strP+allPass.split(",")[i]+",";
				}
			}
			UesrInfo.save_account1(account+","+strA);
			UesrInfo.save_Pass1(password+","+strP);
		}else{
			// A new account with fewer than five entries is simply prepended.
			if(allAccount.split(",").length<5){
				UesrInfo.save_account1(account+","+allAccount);
				UesrInfo.save_Pass1(password+","+allPass);
			}else if(allAccount.split(",").length==5){
				String strA="";
				String strP="";
				for(int i=0;i<4;i++){
					strA=strA+allAccount.split(",")[i]+",";
					strP=strP+allPass.split(",")[i]+",";
				}
				UesrInfo.save_account1(account+","+strA);
				UesrInfo.save_Pass1(password+","+strP);
			}
		
		}
	
	
	}
	//下拉菜单
	public void initmPopupWindowView() {
		// # 获取屏幕宽
		// 自定义布局，显示内容
		View customView = getLayoutInflater().inflate(R.layout.popview_login,null, false);
		WindowManager  wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		 int width  = wm.getDefaultDisplay().getWidth();
		// The popup is as wide as the screen and as tall as its content.
		popupwindow = new PopupWindow(customView,width,LayoutParams.WRAP_CONTENT);
		// 设置可以获取焦点
		popupwindow.setFocusable(true);
		// 设置背景
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		//获取账号列表
		tv1=(TextView)customView.findViewById(R.id.tv1);
		tv2=(TextView)customView.findViewById(R.id.tv2);
		tv3=(TextView)customView.findViewById(R.id.tv3);
		tv4=(TextView)customView.findViewById(R.id.tv4);
		tv5=(TextView)customView.findViewById(R.id.tv5);
		//清空账号
		ImageView clear1=(ImageView)customView.findViewById(R.id.cle1);
		ImageView clear2=(ImageView)customView.findViewById(R.id.clears2);
		ImageView clear3=(ImageView)customView.findViewById(R.id.clear3);
		ImageView clear4=(ImageView)customView.findViewById(R.id.clear4);
		ImageView clear5=(ImageView)customView.findViewById(R.id.clear5);
		//账号布局
		final RelativeLayout rel1=(RelativeLayout)customView.findViewById(R.id.rel1);
		final RelativeLayout rel2=(RelativeLayout)customView.findViewById(R.id.rel2);
		final RelativeLayout rel3=(RelativeLayout)customView.findViewById(R.id.rel3);
		final RelativeLayout rel4=(RelativeLayout)customView.findViewById(R.id.rel4);
		final RelativeLayout rel5=(RelativeLayout)customView.findViewById(R.id.rel5);
		// These arrays, and the map reset below, are the state that all the row and clear
		// listeners below work on.
		allAccount=UesrInfo.getaccount1().split(",");
		allPass=UesrInfo.getpass1().split(",");
		for(int i=0;i<allAccount.length;i++){
			map.put(i, false);
		}
		
		// Rows stay hidden when nothing is saved; otherwise one row per saved account is shown, up
		// to the five rows in the layout.
		if(!UesrInfo.getaccount1().equals("")){
			for(int i=0;i<allAccount.length;i++){
				if(i==0){
					tv1.setVisibility(View.VISIBLE);
					tv1.setText(allAccount[0]);
					rel1.setVisibility(View.VISIBLE);
				}else if(i==1){
					tv2.setVisibility(View.VISIBLE);
					tv2.setText(allAccount[1]);
					rel2.setVisibility(View.VISIBLE);
				}else if(i==2){
					tv3.setVisibility(View.VISIBLE);
					tv3.setText(allAccount[2]);
					rel3.setVisibility(View.VISIBLE);
				}else if(i==3){
					tv4.setVisibility(View.VISIBLE);
					tv4.setText(allAccount[3]);
					rel4.setVisibility(View.VISIBLE);
				}else{
					tv5.setVisibility(View.VISIBLE);
					tv5.setText(allAccount[4]);
					rel5.setVisibility(View.VISIBLE);	
				}
			}	
		}
		
		// Picking a row fills its account, and fills the password only when it is remembered, then
		// closes the dropdown.
		tv1.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				et_username.setText(allAccount[0]);	
				if(!allPass[0].equals("&null&")){
					et_password.setText(allPass[0]);
				}
				popupwindow.dismiss();

				
			}
		});
	   tv2.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				et_username.setText(allAccount[1]);
				if(!allPass[1].equals("&null&")){
					et_password.setText(allPass[1]);
				}
				popupwindow.dismiss();
				
			}
		});
	   tv3.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				et_username.setText(allAccount[2]);
				if(!allPass[2].equals("&null&")){
					et_password.setText(allPass[2]);
				}
				popupwindow.dismiss();
				
			}
		});
	   tv4.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				et_username.setText(allAccount[3]);
				if(!allPass[3].equals("&null&")){
					et_password.setText(allPass[3]);
				}
				popupwindow.dismiss();
				
			}
		});
	   tv5.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				et_username.setText(allAccount[4]);
				if(!allPass[4].equals("&null&")){
					et_password.setText(allPass[4]);
				}
				popupwindow.dismiss();
				
			}
		});
	  
	 //账号清空
	 clear1.setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			rel1.setVisibility(View.GONE);
			et_username.setText("");
			et_password.setText("");
			// Removes "account," from the stored string, marks row 0 deleted, then rebuilds the
			// passwords from rows not yet marked. Example: "111,222,333," with "a,b,c,", clearing
			// row 0 gives "222,333," and "b,c,". Rows deleted earlier in the same popup stay
			// excluded because the map keeps their flags.
			UesrInfo.save_account1( UesrInfo.getaccount1().replace(allAccount[0]+",", ""));
			map.put(0, true);
			String str="";
			for(int i=0;i<allAccount.length;i++){
				
				if(map.get(i)==false){
				  str=str+allPass[i]+",";
				}	
				
			}
			UesrInfo.save_Pass1(str);
			// The dropdown is closed only while accounts remain; once the list is empty it stays
			// open.
			if(!UesrInfo.getaccount1().equals("")){
				 popupwindow.dismiss();		
			}
			System.out.println(UesrInfo.getaccount1());
		}
	});
	 clear2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			rel2.setVisibility(View.GONE);
			et_username.setText("");
			et_password.setText("");
			// Same removal as row 0, applied to the second saved account and index 1.
			UesrInfo.save_account1( UesrInfo.getaccount1().replace(allAccount[1]+",", ""));
			map.put(1, true);
			String str="";
			for(int i=0;i<allAccount.length;i++){
				
				if(map.get(i)==false){
				  str=str+allPass[i]+",";
				}	
				
			}
			UesrInfo.save_Pass1(str);
			if(!UesrInfo.getaccount1().equals("")){
				 popupwindow.dismiss();
				
			}
			System.out.println(UesrInfo.getaccount1());
		}
	});
	 clear3.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			rel3.setVisibility(View.GONE);
			et_username.setText("");
			et_password.setText("");
			// Same removal applied to the third saved account and index 2.
			UesrInfo.save_account1( UesrInfo.getaccount1().replace(allAccount[2]+",", ""));
			map.put(2, true);
			String str="";
			for(int i=0;i<allAccount.length;i++){
				
				if(map.get(i)==false){
				  str=str+allPass[i]+",";
				}	
				
			}
			UesrInfo.save_Pass1(str);
			if(!UesrInfo.getaccount1().equals("")){
				 popupwindow.dismiss();
				
			}
			System.out.println(UesrInfo.getaccount1());
		}
	});
	 clear4.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			rel4.setVisibility(View.GONE);
			et_username.setText("");
			et_password.setText("");
			// Same removal applied to the fourth saved account and index 3.
			UesrInfo.save_account1( UesrInfo.getaccount1().replace(allAccount[3]+",", ""));
			map.put(3, true);
			String str="";
			for(int i=0;i<allAccount.length;i++){
				
				if(map.get(i)==false){
				  str=str+allPass[i]+",";
				}	
				
			}
			UesrInfo.save_Pass1(str);
			if(!UesrInfo.getaccount1().equals("")){
				 popupwindow.dismiss();
				
			}
			System.out.println(UesrInfo.getaccount1());
		}
	});
	 clear5.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			rel5.setVisibility(View.GONE);
			et_username.setText("");
			et_password.setText("");
			// Removes the fifth account from the account string and index 4 from the passwords.
			UesrInfo.save_account1( UesrInfo.getaccount1().replace("," +allAccount[4], ""));
			map.put(4, true);
			String str="";
			for(int i=0;i<allAccount.length;i++){
				
				if(map.get(i)==false){
				  str=str+allPass[i]+",";
				}	
				
			}
			UesrInfo.save_Pass1(str);
			if(!UesrInfo.getaccount1().equals("")){
				 popupwindow.dismiss();
				
			}
			System.out.println(UesrInfo.getaccount1());
		}
	});
	}
	/**
	 * 得到验证
	 */
	private void getCheckMassage() {			
			// Only the account is trimmed; the password is used exactly as typed.
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString();
			if (TextUtils.isEmpty(account)) {
				initToast("请输入用户名");
			} else if (TextUtils.isEmpty(password)) {
				initToast("请输入密码");
			} else {
				// Accounts shorter than 6 or longer than 16 characters never reach the server.
				if (account.length() >= 6 && account.length() <= 16) {
					try {
						String address = "";
						// Clears the stored child address and calls UesrInfo.clearsave before the
						// request is sent.
						UesrInfo.saveChildAddress(address);
						UesrInfo.clearsave();				
						doQuery();
						// The push service is started here only when no push user id or channel id
						// has been stored yet.
						if (UesrInfo.getUserId().length() == 0|| UesrInfo.getChannelId().length() == 0) {
							PushManager.startWork(getApplicationContext(), 0,"YOUR_BAIDU_PUSH_API_KEY");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					initToast("用户名不合法，请重新输入");
				}
				
			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
