/*
 * Shows a teacher's profile (avatar, name, user id, school name, the classes they teach and their
 * positions) with actions to enlarge the avatar, dial their phone or open a one-to-one chat.
 * initContent binds views and reads the "MyTeacherModel" serializable extra and the "type" string
 * from the intent; doQuery then posts the "send" account and school id under code 20013.
 * showResult fills the header from the returned PersonalModel, keeps it in a field for the click
 * handlers, and feeds the class and position lists to their adapters. A failed request or a status
 * other than "0" hides the details section and turns off the avatar tap.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.ClassAdapter;
import com.wk.parents.adapter.PositionAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.PersonalModel;
import com.wk.parents.model.ShoolTeacherModel;
import com.wk.parents.model.TeacherModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:老师详情页
 * @see TeacherActivity
 */
public class TeacherActivity extends BaseActivity implements View.OnClickListener ,Qry{
	
	private TextView title_left_btn,title_text_tv,tv_teacher_name,tv_shool,et_emt;	
	private ImageView iv_lode;
	private MyListView  lv_teacher,lv_class;
	private LinearLayout linera,linear_phone,linear_sms;
	/**
	 * Position rows; when the response has none, one default "班主任" row is shown instead.
	 */
	private List<ShoolTeacherModel> shoolTeacherModels;
	private List<TeacherModel> teacherModels;
	PositionAdapter mPositionAdapter;
	ClassAdapter mClassAdapter;
	private ScrollView soolview;
	String mobile;
	/**
	 * Intent extra "type": when null the SMS action opens a chat, any value makes it only go back.
	 */
	private String  type;
	/**
	 * Starts empty so the avatar, phone and SMS handlers have an object before data arrives;
	 * replaced on success.
	 */
	PersonalModel personalModel = new PersonalModel();
	/**
	 * Teacher data handed to ChatActivity, taken from the intent or, when the intent gave none,
	 * built from the response.
	 */
	private MyTeacherModel myTeacherModel;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher);
		
		initContent();
		
		doQuery();
	}

	@Override
	public void doQuery() {
		
		String send=getIntent().getStringExtra("send");
			
		RequestParams params=new RequestParams();
		
		params.put("account", send);
		params.put("school_id", UesrInfo.getschool_id());
		
		new Controller(this,this,true,true).onPost(new HttpQry(20013,Path.getTeacherDetails,params));
		
	}

	@Override
	public void showResult(int requestCode, Object o) {
		
		if( requestCode == 20013){
			
			CommonalityModel commonalityModel = (CommonalityModel) o;

			// Each part of the response is applied on its own: a missing personal model skips the
			// header, a missing class list leaves that list empty.
			if (commonalityModel.getStatus().equals("0")) {
				
				if(commonalityModel.getPersonalModel()!=null){
					personalModel = commonalityModel.getPersonalModel();
					
					setTeacherView(personalModel);
					//MyTeacherModel中的数据
					setMyteacherData(personalModel);
				}
				
				if(commonalityModel.getTeacherModels() != null){
					
					setListView(commonalityModel);
					
				}
				if (commonalityModel.getShoolTeacherModels() != null) {
					
					setListViews(commonalityModel);
					
				} else { 
					
					setData();
				}
				
			} else {
				showToast("数据获取失败");
				linera.setVisibility(View.GONE);
				iv_lode.setClickable(false);
			}
		
			
		}
		
	}

	private void setMyteacherData(PersonalModel personalModel) {
		
		// Fills the model only when the intent supplied none. Each field is joined with "", so a
		// null value becomes the text "null".
		if (myTeacherModel == null) {
			myTeacherModel = new MyTeacherModel();
			myTeacherModel.setUser_id(personalModel.getUser_id() + "");
			myTeacherModel.setUser_name(personalModel.getUser_name() + "");
			myTeacherModel.setUser_defined_avatar(personalModel
					.getUser_defined_avatar() + "");
			myTeacherModel.setMobile(personalModel.getMobile() + "");
		}
	}
	/**
	 * 方法描述：设置数据
	 * @see TeacherActivity#setData
	 */

	private void setData() {
		
		// Fallback when no positions are returned: a single row labelled "班主任".
		shoolTeacherModels = new ArrayList<ShoolTeacherModel>();
		
		ShoolTeacherModel ShoolTeacherModel = new ShoolTeacherModel();
		
		ShoolTeacherModel.setDepartment_name("班主任");
		
		shoolTeacherModels.add(ShoolTeacherModel);
		
		 mPositionAdapter=new PositionAdapter(this, shoolTeacherModels);
		
		 lv_teacher.setAdapter(mPositionAdapter);
	}
	
	private void setListViews(CommonalityModel commonalityModel) {
		
		shoolTeacherModels = new ArrayList<ShoolTeacherModel>();
		
			shoolTeacherModels = commonalityModel.getShoolTeacherModels();
			
			mPositionAdapter=new PositionAdapter(this, shoolTeacherModels);
			
			lv_teacher.setAdapter(mPositionAdapter);
	}
	/**
	 * 方法描述：设置老师班级信息
	 * @param commonalityModel
	 * @return void
	 * @see TeacherActivity#setListView
	 */
	private void setListView(CommonalityModel commonalityModel) {
		teacherModels = new ArrayList<TeacherModel>();
		
		teacherModels = commonalityModel.getTeacherModels();
		
			mClassAdapter=new ClassAdapter(this, teacherModels);
			
			lv_class.setAdapter(mClassAdapter);
	}
	/**
	 * 方法描述：设置老师基本信息
	 * @param personalModel
	 * @return void
	 * @see TeacherActivity#setTeacherView
	 */
	private void setTeacherView(PersonalModel personalModel) {
		
		// An empty avatar URL leaves the image view as laid out.
		if(personalModel.getUser_defined_avatar().length()>0){
			
			ImageLoader.getInstance().displayImage(personalModel.getUser_defined_avatar(),iv_lode);
		}
		
		 if (personalModel.getUser_name() == null) {
			
			tv_teacher_name.setText("老师姓名");
		}else{
			
			// Names over 8 characters show their first 8 plus "...", so a 10-character name shows
			// 8 characters and the ellipsis; a null name shows placeholder text.
			if (personalModel.getUser_name().length()>8) {
				tv_teacher_name.setText(personalModel.getUser_name().substring(0, 8) + "...");
			}else {
				tv_teacher_name.setText(personalModel.getUser_name());
			}
			
			
		}
		
		et_emt.setText(personalModel.getUser_id());
	
	}
	
	/**
	 * Sizes a ListView to show every row at once by measuring each adapter row unconstrained,
	 * summing their heights and adding one divider between each pair: 3 rows of 50px with a 2px
	 * divider give 150 + 2×2 = 154. It also sets 10px margins on each side, so the list's layout
	 * params must be MarginLayoutParams for the cast to succeed. Returns at once if the list has
	 * no adapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView xlist ) {
	 
	        // 获取listview的adapter

	ListAdapter listAdapter = xlist.getAdapter();

	        if (listAdapter == null) {

	            return;

	        }

	        int totalHeight = 0;

	       

	        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目

	           

	            View listItem = listAdapter.getView(i, null, xlist);//计算子项View 的宽高

	            listItem.measure(0,0); 

	            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度

	        }

	       

	       

	        ViewGroup.LayoutParams params =xlist.getLayoutParams();

	       

	        params.height = totalHeight + (xlist.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度

	        //params.height最后得到整个ListView完整显示需要的高度

	        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

	      

	       xlist.setLayoutParams(params);

	    }

	private void initContent() {
		
		
		lv_teacher  = (MyListView)findViewById(R.id.lv_teacher);
		soolview = (ScrollView) findViewById(R.id.soolview);
		// Starts the scroll view at the top.
		soolview.scrollTo(0, 0);
		 lv_class = (MyListView)findViewById(R.id.lv_class);
		 iv_lode = (ImageView)findViewById(R.id.iv_lode);
		 tv_teacher_name = (TextView)findViewById(R.id.tv_teacher_name);
		 tv_teacher_name.getRootView().setBackgroundColor(android.R.color.white);
		 
		 et_emt = (TextView)findViewById(R.id.et_emt);
		  tv_shool = (TextView)findViewById(R.id.tv_shool);
		  
		  lv_class.setFocusable(false);
		 
		  title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		  title_text_tv.setText(R.string.geren_massage);
		  
		  title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		  title_left_btn.setText(R.string.action_backs);
		  title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		  
		  linera  = (LinearLayout)findViewById(R.id.linera);
		  
		  linear_phone  = (LinearLayout)findViewById(R.id.linear_phone);
		  
		  linear_sms   = (LinearLayout)findViewById(R.id.linear_sms);
		  linear_phone.setOnClickListener(this);
		  linear_sms.setOnClickListener(this);
		  title_left_btn.setOnClickListener(this);
		  
		  tv_shool.setText(UesrInfo.getShoolName());
		  
		  iv_lode.setOnClickListener(this);
		  // getExtras() is read directly, so this page expects to be started with extras present.
		  myTeacherModel = (MyTeacherModel)this.getIntent().getExtras().getSerializable("MyTeacherModel");
		  
		  type = getIntent().getStringExtra("type");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
		case R.id.iv_lode:
			//点击老师头像显示大图
			if (!TextUtils.isEmpty(personalModel.getUser_defined_avatar())) {
				
				// A one-element array with position "1" uses the same PhotoActivity extras as the
				// notification grid.
				String[] array = { personalModel.getUser_defined_avatar()};
				Intent intent = new Intent(TeacherActivity.this, PhotoActivity.class);

				intent.putExtra("url", array);

				intent.putExtra("position", "1");
				ScreenManager.getScreenManager().StartPage(
						TeacherActivity.this, intent, true);
			
			}else {
				
				initMessage("抱歉,该用户无头像信息", this);
			}
			break;
			
			case R.id.linear_phone:
				
				
				// ACTION_DIAL opens the dialer with the number filled in; the call is placed only
				// if the user confirms it there.
				Uri uri = Uri.parse("tel:"+personalModel.getMobile());
				
				Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				
				TeacherActivity.this.startActivity(intent);
				break;
				
			case R.id.linear_sms:
				// With no "type" extra, opens a one-to-one chat: if a ChatActivity is already
				// alive, each activity except NewMainactivity is popped first. The teacher model
				// goes in the bundle under "myTeacherModel" with SingleChatMarker "1", and this
				// page is removed from the stack and finished. With a "type" extra the page just
				// closes.
				if (type == null) {

					if (ChatActivity.activityInstance != null) {

						ScreenManager.getScreenManager().popAllActivityExceptOne(
								NewMainactivity.class);
					}
					// 跳转单聊界面
					Bundle bundle = new Bundle();

					Intent Sms_intent = new Intent(this, ChatActivity.class);

					Sms_intent.putExtra("chatType", 1);
					// 设置老师信息
					bundle.putSerializable("myTeacherModel", myTeacherModel);
					// 设置标记
					Sms_intent.putExtra("SingleChatMarker", "1");
					
					Sms_intent.putExtras(bundle);

					ScreenManager.getScreenManager().goBlackPage();
					ScreenManager.getScreenManager().StartPage(this, Sms_intent,true);
					
					
					finish();
				}else {
					ScreenManager.getScreenManager().goBlackPage();
					finish();
				}
				
				
				
				break;
			
		default:
			break;
		}
		
	}
	@Override
	public void isSucceed(int requestCode, boolean msg) {
		 // Same handling as a non-"0" status: toast, hide the details section, turn off the avatar
		 // tap.
		 if(!msg){
				showToast("数据获取失败");
				linera.setVisibility(View.GONE);
				iv_lode.setClickable(false);
		 }
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reports the page session to Umeng analytics; paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	@Override
	public void showSuggestMsg() {
		// 显示菊花
		showProgressBar();
	}
}
