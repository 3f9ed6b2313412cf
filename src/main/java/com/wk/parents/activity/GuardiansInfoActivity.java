/*
 * Shows one guardian's profile, fetched from the server, and lets the viewer dial that guardian or
 * open a one-to-one chat with them. initView loads the layout, reads the guardianUserId and type
 * extras, binds the views and then posts request 30002. The activity passes itself to Controller
 * as the Qry listener, so the reply comes back through isSucceed and showResult. showResult keeps
 * the returned guardian and student models in fields and fills the screen through setChatDataView
 * only when both are present. The call and chat click handlers later read the stored guardian
 * model.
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
import com.wk.parents.model.ChatGuardianInfoModel;
import com.wk.parents.model.ChatStudentInfoModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.utils.UesrInfo;

public class GuardiansInfoActivity extends BaseActivity implements View.OnClickListener, Qry {
	/**
	 * Guardian model from the last successful 30002 reply; it stays null until one arrives, and
	 * onClick reads it for the dial and chat actions.
	 */
	private ChatGuardianInfoModel chatGuardianInfoModel;
	private ChatStudentInfoModel chatStudentInfoModel;
	private TextView tv_back_guardian_info;

	private TextView tv_title_guardian_info;
	private CircleImageView iv_avatar_guardian_info;
	private TextView tv_name_guardian_info;
	private TextView tv_who_guardian_guardian_info;
	private TextView tv_zhuxutong_num_guardian_info;
	private TextView tv_phone_num_guardian_info;
	private TextView tv_address_guardian_info;
	private LinearLayout ll_buttom_guardian_info;
	private LinearLayout ll_phone_guardian_info;
	private LinearLayout ll_send_message_guardian_info;
	/**
	 * Account whose profile is requested; setChatDataView also compares it with the logged-in
	 * account to tell whether this is the user's own profile.
	 */
	private String guardianUserId;
	/**
	 * Non-null only when the caller passes a "type" extra; onClick then makes the send-message row
	 * go back a page instead of opening a new chat.
	 */
	private String type;
	/**
	 * Avatar URL of the displayed guardian; when it is null or empty, tapping the avatar shows a
	 * notice instead of opening the photo viewer.
	 */
	String guardianAvatar;
	@Override
	public void initView() {
		setContentView(R.layout.activity_guardian_info);
		// The intent extras must be read before doQuery, because the request sends guardianUserId
		// as its account parameter.
		getIntentData();
		init();
		doQuery();
	}

	private void init() {
		tv_back_guardian_info = (TextView) findViewById(R.id.tv_back_guardian_info);
		tv_back_guardian_info.setText("返回");
		// getRootView reaches the top of the view hierarchy, so the whole window background
		// becomes white, not just the back button.
		tv_back_guardian_info.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
		tv_back_guardian_info.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		tv_title_guardian_info = (TextView) findViewById(R.id.tv_title_guardian_info);
		iv_avatar_guardian_info = (CircleImageView) findViewById(R.id.iv_avatar_guardian_info);
		tv_name_guardian_info = (TextView) findViewById(R.id.tv_name_guardian_info);
		tv_who_guardian_guardian_info = (TextView) findViewById(R.id.tv_who_guardian_guardian_info);
		tv_zhuxutong_num_guardian_info = (TextView) findViewById(R.id.tv_zhuxutong_num_guardian_info);
		tv_phone_num_guardian_info = (TextView) findViewById(R.id.tv_phone_num_guardian_info);
		tv_address_guardian_info = (TextView) findViewById(R.id.tv_address_guardian_info);
		ll_buttom_guardian_info = (LinearLayout) findViewById(R.id.ll_buttom_guardian_info);
		ll_phone_guardian_info = (LinearLayout) findViewById(R.id.ll_phone_guardian_info);
		ll_send_message_guardian_info = (LinearLayout) findViewById(R.id.ll_send_message_guardian_info);
		tv_back_guardian_info.setOnClickListener(this);
		ll_phone_guardian_info.setOnClickListener(this);
		ll_send_message_guardian_info.setOnClickListener(this);
		iv_avatar_guardian_info.setOnClickListener(this);
	}

	/**
	 * Fills every profile view from the two models; showResult calls it only once both are
	 * non-null.
	 */
	private void setChatDataView(ChatGuardianInfoModel chatGuardianInfoBean, ChatStudentInfoModel chatStudentInfoBean) {
		guardianAvatar = chatGuardianInfoBean.getUser_defined_avatar();
		if (guardianAvatar != null && !"".equals(guardianAvatar)) {
			ImageLoader.getInstance().displayImage(guardianAvatar, iv_avatar_guardian_info);
		}
		String guardianName = chatGuardianInfoBean.getUser_name();
		// Long names are cut to 8 characters plus an ellipsis, so a 10-character name shows its
		// first 8 characters followed by "...".
		if (guardianName.length() > 8) {
			tv_name_guardian_info.setText(guardianName.substring(0, 8) + "...");
		} else {
			tv_name_guardian_info.setText(guardianName);
		}
		String studentName = chatStudentInfoBean.getUser_name();
		String appellation = null;
		String roleCustomer=	chatStudentInfoBean.getFamily_role_customer();

		// A custom role text from the student model takes priority; otherwise role codes "1" to
		// "6" map to fixed kinship words (father, mother, then paternal and maternal
		// grandparents).
		if(roleCustomer!=null&&!roleCustomer.equals("")){
			appellation=roleCustomer;
		}else{
			String rolrName=	chatStudentInfoBean.getFamily_role_name();

			if (rolrName.equals("1")) {
				appellation = "爸爸";
			} else if (rolrName.equals("2")) {
				appellation = "妈妈";
			} else if (rolrName.equals("3")) {
				appellation = "爷爷";
			} else if (rolrName.equals("4")) {
				appellation = "奶奶";
			} else if (rolrName.equals("5")) {
				appellation = "姥爷";
			} else if (rolrName.equals("6")) {
				appellation = "姥姥";
			}


		}
		// The student name is truncated the same way, then a space and the appellation are
		// appended, so role code "2" gives the student name followed by " 妈妈".
		if (studentName.length() > 8) {
            tv_who_guardian_guardian_info.setText(studentName.substring(0, 8) + "..." + " " + appellation);
		} else {
            tv_who_guardian_guardian_info.setText(studentName + " " + appellation);
		}
		String guardianId = chatGuardianInfoBean.getUser_id();
		tv_zhuxutong_num_guardian_info.setText(guardianId);
		String guardianMobile = chatGuardianInfoBean.getMobile();
		tv_phone_num_guardian_info.setText(guardianMobile);
		String guardianAddress = chatGuardianInfoBean.getAddress();
		tv_address_guardian_info.setText(guardianAddress);
		// When the shown account is the logged-in one, the title reads as personal info and the
		// bottom call and chat bar is hidden.
		if (guardianUserId.equals(UesrInfo.getAccount())) {
			tv_title_guardian_info.setText("个人信息");
			ll_buttom_guardian_info.setVisibility(View.GONE);
		} else {
			tv_title_guardian_info.setText("家长信息");
			ll_buttom_guardian_info.setVisibility(View.VISIBLE);
		}
	}

	private void getIntentData() {
		guardianUserId = getIntent().getStringExtra("guardianUserId");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("account", guardianUserId);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("fields", "user_id,user_name,mobile,address,user_defined_avatar");
		// 30002 is the request code that comes back in isSucceed and showResult; showResult only
		// handles this value, so the two must stay equal.
		new Controller(this, this, true, true).onPost(new HttpQry(30002, Path.getGuardianInfoChat, params));
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int PamsCode, boolean isSuccess) {
		// Hiding the bottom bar on failure keeps the call and chat rows out of reach while no
		// guardian model has been loaded.
		if (!isSuccess) {
			showToast("数据获取失败");
			ll_buttom_guardian_info.setVisibility(View.GONE);
		}
	}

	@Override
	public void showResult(int PamsCode, Object object) {
		if (PamsCode == 30002) {
			CommonalityModel commonalityModelLog = (CommonalityModel) object;
			// A status of "0" counts as success; any other status gets the same toast and hidden
			// bar as a failed request.
			if (commonalityModelLog.getStatus().equals("0")) {
				// Each model is replaced only when the reply carries it, so a reply that lacks one
				// keeps the previously stored value.
				if (commonalityModelLog.getChatGuardianInfoModel() != null) {
					chatGuardianInfoModel = commonalityModelLog.getChatGuardianInfoModel();
				}
				if (commonalityModelLog.getChatStudentInfoModel() != null) {
					chatStudentInfoModel = commonalityModelLog.getChatStudentInfoModel();
				}
				if (chatGuardianInfoModel != null && chatStudentInfoModel != null) {
					setChatDataView(chatGuardianInfoModel, chatStudentInfoModel);
				}
			} else {
				showToast("数据获取失败");
				ll_buttom_guardian_info.setVisibility(View.GONE);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_guardian_info:
			finish();
			break;
		case R.id.iv_avatar_guardian_info:
			// TextUtils.isEmpty treats both null and "" as having no avatar.
			if (TextUtils.isEmpty(guardianAvatar)) {
				initMessage("抱歉,该用户无头像信息", GuardiansInfoActivity.this);
			} else {
				// The photo viewer receives a one-element URL array and the position as the string
				// "1".
				String[] array = new String[] { guardianAvatar };
				Intent intents = new Intent(this, PhotoActivity.class);
				intents.putExtra("url", array);
				intents.putExtra("position", "1");
				ScreenManager.getScreenManager().StartPage(this, intents, true);
			}
			break;
		case R.id.ll_phone_guardian_info:
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Uri uri = Uri.parse("tel:" + chatGuardianInfoModel.getMobile());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		case R.id.ll_send_message_guardian_info:
			// When the page was opened with a "type" extra, sending a message just leaves this
			// page and goes back.
			if (type != null) {
                ScreenManager.getScreenManager().goBlackPage();
				finish();
			} else {
				Bundle bundle = new Bundle();
				Intent intent2 = new Intent(this, ChatActivity.class);
				intent2.putExtra("chatType", 1);
   	 			// If a ChatActivity instance already exists, ScreenManager pops activities with
   	 			// NewMainactivity as the one kept before the new chat is started.
   	 			if(ChatActivity.activityInstance != null){
                    ScreenManager.getScreenManager().popAllActivityExceptOne(NewMainactivity.class);
   	 			}	
				// The chat target is built from the loaded guardian with member type "1" and an
				// empty message, then sent as the "groupMembersModel" extra along with chatType 1
				// and SingleChatMarker "2".
				GroupMembersModel guardianMenber = new GroupMembersModel();
				guardianMenber.setType("1");
				guardianMenber.setUserId(chatGuardianInfoModel.getUser_id());
				guardianMenber.setUserName(chatGuardianInfoModel.getUser_name());
				guardianMenber.setUserAvatar(chatGuardianInfoModel.getUser_defined_avatar());
				guardianMenber.setUserPhone(chatGuardianInfoModel.getMobile());
				guardianMenber.setUserMessage("");
				guardianMenber.setUserAddress(chatGuardianInfoModel.getAddress());
				bundle.putSerializable("groupMembersModel", guardianMenber);
				intent2.putExtra("SingleChatMarker", "2");
				intent2.putExtras(bundle);
                ScreenManager.getScreenManager().goBlackPage();
				ScreenManager.getScreenManager().StartPage(this,intent2,true);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
