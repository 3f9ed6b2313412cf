/*
 * Shows and edits a child's profile (avatar, name, sex, family relation, street address, region
 * and birthday), refilling every field from UesrInfo on each resume. An avatar change runs from
 * the camera or gallery through onActivityResult to a saved file. From there getCreateTokens sends
 * request 20003, showResult hands the returned key and token to getUpload, and the upload callback
 * stores the download URL and sends request 20016 through getUploadID. Region and birthday are
 * chosen in the MyDialog and MyDialogs dialogs, which share the activity's sid, bid, xid, name
 * fields and tv_timebd, and save through getUpdateMassage. Name, sex, relation and street address
 * are edited in NameActivity, which is told which field by its "child" extra.
 */
package com.wk.parents.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.Area;
import com.wk.db.sqlite.AreaDao;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.CityAdapter;
import com.wk.parents.adapter.CountyAdapter;
import com.wk.parents.adapter.ProvinceAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.ImageTools;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.ImageCacheUtil;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every row and both title buttons, and as the Qry callback that
 * receives server replies keyed by request id in showResult.
 */
public class ChildActivity extends BaseActivity implements View.OnClickListener, Qry {

	Intent intent;
	private RelativeLayout relout_addressname,iv_photo, relout_sex, relout_name, relout_time,relout_address;
	private TextView tv_child_address,tv_timebd, tv_nij,tv_shool,tv_child_name, tv_child_sex, tv_child_gx, tv_address;
	private LinearLayout linear_shool,relation_gx;
	private View mAvatarView = null;
	CircleImageView Round_iv_icon;
	private Dialog dialog;
	/**
	 * Request codes passed to startActivityForResult in getphoto and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	int width;
	int height;
	Bitmap photo;
    File photoFile;
	/**
	 * Currently shown region and birthday dialogs, kept so their own click handlers can dismiss
	 * them.
	 */
	private MyDialog md;
	private MyDialogs mds;
	/**
	 * Last highlighted province row and city row in MyDialog, used to reset the old row's colour
	 * or to detect a second tap on the same row.
	 */
	private View oldView;
	private View oldViews;
	/**
	 * Backing lists for the county and city adapters in MyDialog; each is cleared and replaced
	 * when a higher-level row is picked.
	 */
	private List<Area> County;
	private List<Area> citys;
	ListView province, city, county;
	CityAdapter mCityAdapter;
	CountyAdapter mCountyAdapter;
	private List<Area> list;
	ProvinceAdapter mProvinceAdapter;
	TextView graph;
	TextView album;
	String time = null;
	private Bitmap bitmap;
	private LayoutInflater mLayoutInflater;
	String timestr = null;
	/**
	 * Built on the main thread as a field initializer, so a message sent from upLoadImg's worker
	 * thread runs getCreateTokens back on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Uses the photoFile field that the worker thread assigned before sending the
				// message.
				getCreateTokens(photoFile);
			}
		};
	};
	/**
	 * Region lookup table, rebuilt in getIntents and again in MyDialog.onCreate.
	 */
	private AreaDao mAreaDao;
	private String cname;
	private String pname;
	private String dname;
	/**
	 * Ids parsed from the stored city, province and district strings in getIntents.
	 */
	private int ids;
	private int pid;
	private int did;
	private int uid;
	/**
	 * Passed as the region arguments when a birthday is saved; getUpdateMassage ignores them
	 * whenever a birthday string is given.
	 */
	private int cid;
	private int nid;
	/**
	 * Province, city and district ids picked in MyDialog; 0 means "nothing picked" and is what the
	 * save button checks.
	 */
	private int sid;
	private int bid;
	private int xid;
	private String uname;
	String address = null;
	private String nname;
	private TextView title_left_btn, title_right_btn, title_text_tv;
	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_child);
		initContent();
	}

	@Override
	public void doQuery() {
	
	}
	@Override
	public void showResult(int id, Object object) {
		if (id == 20003) {
			CommonalityModel commonalityModelU = (CommonalityModel) object;
            if("0".equals(commonalityModelU.getStatus())){
            	getUpload(commonalityModelU.getObligate(), commonalityModelU.getMsg());
            }
		}
		if(id==20016){
			CommonalityModel mModel = (CommonalityModel) object;
			if ("0".equals(mModel.getStatus())) {
				initToast("设置成功");
				Intent intents = new Intent();
				intents.setAction("action.wk.zxt.com.RefreshReceiver");
				sendBroadcast(intents);
			} else {
				initToast("网络异常,请重试!");

			}
		}
	}
	/**
	 * Sends only the account, session key and a fixed filename; no file data travels here. The
	 * upload itself happens later in getUpload, which reads the photoFile field rather than this
	 * parameter.
	 */
	private void getCreateTokens(File photoFile) {
		initToast("上传中,请稍后...");
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("filename", "photoFile");
		params.put("session_key", UesrInfo.getKey());
		new Controller(this, this, false, false).onPost(new HttpQry(20003, Path.UploadToken, params));
	}

	private void getUpload(String key, String upload_token) {
		// Uploads the photoFile field under the server-issued key and token, with no extra options
		// (the trailing null).
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(photoFile, key, upload_token, new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						try {
							// A null response is treated as a network failure. A JSON error only
							// prints a stack trace and shows no toast.
							if (response != null) {
								boolean success = response.getBoolean("success");
								if (success) {
									// On success the new URL is shown at once, stored locally as
									// the child icon, and then sent to the server as the avatar.
									String url = response.getString("download_url");
						    		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, Round_iv_icon);
						    		UesrInfo.savechildIcon(url);
									getUploadID(url);
								} else {
									initToast("上传失败!");
								}
							} else {
								initToast("网络异常,请稍后再试");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);

	}
	

	/**
	 * Records the uploaded image URL as the child's avatar. The reply comes back to showResult as
	 * id 20016.
	 */
	private void getUploadID(String url) {
		RequestParams params = new RequestParams();
		params.put("user_defined_avatar", url);
		params.put("account", UesrInfo.getChild_account());
		new Controller(this, this, false, false).onPost(new HttpQry(20016, Path.modifyStudentInfo, params));
	}

	/**
	 * Looks up every row and label and routes all row clicks to this activity's onClick. It must
	 * run after setContentView.
	 */
	private void initContent() {
		linear_shool= (LinearLayout) findViewById(R.id.linear_shool);
		tv_shool = (TextView) findViewById(R.id.tv_shool);
		tv_nij = (TextView) findViewById(R.id.tv_nij);
		tv_child_sex = (TextView) findViewById(R.id.tv_child_sex);
		tv_child_address = (TextView) findViewById(R.id.tv_child_address);
		tv_child_name = (TextView) findViewById(R.id.tv_child_name);
		tv_timebd = (TextView) findViewById(R.id.tv_timebd);
		tv_address = (TextView) findViewById(R.id.tv_address);
		Round_iv_icon = (CircleImageView) findViewById(R.id.Round_iv_icon);
		tv_child_gx = (TextView) findViewById(R.id.tv_child_gx);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.child_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.add_names);
		iv_photo = (RelativeLayout) findViewById(R.id.iv_photo);
		relout_addressname= (RelativeLayout) findViewById(R.id.relout_addressname);
		relout_sex = (RelativeLayout) findViewById(R.id.relout_sex);
		relout_name = (RelativeLayout) findViewById(R.id.relout_name);
		relout_time = (RelativeLayout) findViewById(R.id.relout_time);
		relation_gx = (LinearLayout) findViewById(R.id.relation_gx);
		relout_address = (RelativeLayout) findViewById(R.id.relout_address);
		
		relout_address.setOnClickListener(this);
		relation_gx.setOnClickListener(this);
		relout_time.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		relout_sex.setOnClickListener(this);
		relout_addressname.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		relout_name.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getIntents();
		String id=UesrInfo.getclassId();
		//班级id
		if(id!=null&&id.length()>0){
			linear_shool.setVisibility(View.VISIBLE);
			tv_shool.setText(UesrInfo.getShoolName());
			tv_nij.setText(UesrInfo.getClassName());
			title_right_btn.setVisibility(View.GONE);
		}else{
			linear_shool.setVisibility(View.GONE);
			title_right_btn.setVisibility(View.VISIBLE);
		}
		
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Copies stored child data into the labels, with a fallback when a value is empty. It also
	 * creates mAreaDao, which the region dialog replaces.
	 */
	private void getIntents() {
		//子账号头像
		String icon=UesrInfo.getChild_icon();
			// A non-empty icon URL is loaded into the round avatar; an empty one leaves whatever
			// image is already there.
			if(icon.length()>0){
				ImageLoader.getInstance().displayImage(icon, Round_iv_icon);
			}
		//昵称
			if(!TextUtils.isEmpty(UesrInfo.getChild_name())){
				// Names longer than 9 characters are cut to their first 8 plus "..."; a
				// 10-character name shows 8 and "...", while a 9-character name shows whole.
				if(UesrInfo.getChild_name().length()>9){
					tv_child_name.setText(new StringBuilder().append(UesrInfo.getChild_name().substring(0, 8)).append("...").toString());
				}else{
					tv_child_name.setText(UesrInfo.getChild_name());
					}
			}
		String cid=UesrInfo.getcity();
		String province=UesrInfo.getprovince();
		String district=UesrInfo.getdistrict();
		mAreaDao = new AreaDao(getApplicationContext());
		//市
		if(cid.equals("")){
			cname="北京市";
		}else{
					ids = Integer.parseInt(cid);
					 Area area  = mAreaDao.findById(ids);
					 if(area!=null){
						 cname = (area.name);
					 }else{
						 cname = ("北京市");
					 }
		}
		//省
		if(province.equals("")){
			pname="北京省";
		}else{
				pid = Integer.parseInt(province);
				 Area provinces  = mAreaDao.findById(pid);
				 if(provinces!=null){
					 pname = (provinces.name);
				 }else{
					 pname = ("北京省");
				 }
		 }
		//区或者县
		if(district.equals("")){
			dname="西城区";
		}else{
				did = Integer.parseInt(district);
				 Area districts  = mAreaDao.findById(did);
				 if(districts!=null){
					 dname = (districts.name);
				 }else{
					 dname = ("西城区");
				 }
				 
		 }
		// Shows province, city and district joined with no separator.
		tv_address.setText(new StringBuilder().append(pname).append(cname).append(dname).toString());
		
		//性别
		String  sex=UesrInfo.getChildSex();
		// An empty sex value shows 男. Codes "0" and "1" also show 男 and "2" shows 女; any other
		// code leaves the previous text.
		if(sex!=null&&sex.length()>0){
		}else{
			tv_child_sex.setText("男");
		}
		if(sex.equals("0")){
			tv_child_sex.setText("男");
		}else if(sex.equals("1")){
			tv_child_sex.setText("男");
		}else if(sex.equals("2")){
			tv_child_sex.setText("女");
		}
		//家庭关系
		String family_relation=UesrInfo.getfamily();
		// Codes "1" to "6" map to fixed relation names. Any other value shows the custom role text
		// stored separately.
		if(family_relation.equals("1")){
			tv_child_gx.setText("爸爸");
		}else if(family_relation.equals("2")){
			tv_child_gx.setText("妈妈");
		}else if(family_relation.equals("3")){
			tv_child_gx.setText("爷爷");
		}else if(family_relation.equals("4")){
			tv_child_gx.setText("奶奶");
		}else if(family_relation.equals("5")){
			tv_child_gx.setText("姥爷");
		}else if(family_relation.equals("6")){
			tv_child_gx.setText("姥姥");
		}else{
			tv_child_gx.setText(UesrInfo.getfamily_role_customer());
		}
		//用户地址
			tv_child_address.setText(UesrInfo.getChildAddress());
		
		
		//用户生日
		String dt=UesrInfo.getChildtime();
		// Expects "yyyy-MM-dd", so "2015-03-07" becomes "2015年03月07日". MyDialogs later parses this
		// label back, so both formats have to stay in step. With no stored birthday, today's date
		// is shown in the same format.
		if(dt!=null&&dt.length()>0){
			String [] parts=dt.split("-");
			String ss= new StringBuilder().append(parts[0])
				.append("年").append(parts[1]).append("月").append(parts[2]).append("日").toString();
			tv_timebd.setText(ss);
		}else{
			Calendar c = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
			tv_timebd.setText(f.format(c.getTime()));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			// Adding a school is allowed only once the child account, name, street address and
			// icon are all non-empty.
			if(!TextUtils.isEmpty(UesrInfo.getChild_account())&&!TextUtils.isEmpty(UesrInfo.getChild_name())
					&&!TextUtils.isEmpty(UesrInfo.getChildAddress())&&!TextUtils.isEmpty(UesrInfo.getChild_icon())){
				intent =new Intent(this,AddSchoolActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent, true);
			}else{
				initToast("请完善小孩信息");
			}
			
			break;
		case R.id.relation_gx:
				// Each NameActivity entry passes a title resource and a "child" tag ("11",
				// "child", "sex", "address") that selects which field that screen edits.
				intent = new Intent(this, NameActivity.class);
				intent.putExtra("ActionBarTitleText", R.string.bd_times);
				intent.putExtra("child", "11");
				ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.iv_photo:
			getphoto();
			break;
		case R.id.relout_name:
			intent = new Intent(this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.child_ms);
			intent.putExtra("child", "child");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relout_sex:
			intent = new Intent(this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.sex);
			intent.putExtra("child", "sex");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relout_time:
			// The birthday dialog opens only with a network connection, since confirming a date
			// posts it to the server at once.
			if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
				showToast(R.string.network_no_error_prompt);
				break;
			} else {
				getTimePickers();
			}
			break;
		case R.id.relout_address:
			// Opens the province, city and district dialog.
			getTimePicker();
			break;
		case R.id.relout_addressname:
			intent = new Intent(this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.child_msaddress);
			intent.putExtra("child", "address");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		}
	
	}

	

	/**
	 * Birthday dialog, shown 80% opaque at the bottom and 50 px narrower than the screen. Window
	 * features must be set before show(), because show() runs the dialog's onCreate and its
	 * setContentView. Tapping outside does not close it.
	 */
	private void getTimePickers() {
		mds = new MyDialogs(this);
		Window window = mds.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(getResources().getDisplayMetrics().widthPixels - 50, WindowManager.LayoutParams.WRAP_CONTENT);
		mds.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mds.setCanceledOnTouchOutside(false);
		mds.show();
	}
	/**
	 * Same window setup as getTimePickers, but for the region dialog.
	 */
	private void getTimePicker() {
		md = new MyDialog(this);
		Window window = md.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(getResources().getDisplayMetrics().widthPixels - 50, WindowManager.LayoutParams.WRAP_CONTENT);
		md.requestWindowFeature(Window.FEATURE_NO_TITLE);
		md.setCanceledOnTouchOutside(false);
		md.show();
	}

	// 选择照片
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
		        switch (requestCode) {  
		        case TAKE_PICTURE:  
		            bitmap = ImageTools.getSmallBitmap(Environment.getExternalStorageDirectory() + "/image.jpg");  
				    photoFile = ImageTools.savePhotoToSDCard(bitmap,
							Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
				    bitmap.recycle();
				    bitmap=null;
				    System.gc();
				    getCreateTokens(photoFile); 
		            break;  
		        case CHOOSE_PICTURE:  
		            // A gallery result passes the content Uri straight to upLoadImg.
		            upLoadImg(data.getData());
		            break;  
		        }
			}

		}

	/**
	 * Decodes a resized bitmap from the Uri (passing 320 to ImageCacheUtil). If decoding gives
	 * null, the user is asked to pick again.
	 */
	private void upLoadImg(Uri data) {
		 photo=ImageCacheUtil.getResizedBitmap(null, null, this, data, 320, false);	
			if(photo!=null){
				 // The file write runs off the main thread. Only after photoFile is set does the
				 // handler message start the token request.
				 new Thread(){
					  public void run() {
						  photoFile = ImageTools.savePhotoToSDCard(photo,
									Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
						  photo.recycle();
						  photo=null;
					  Message msg=new Message();
					  msg.obj = bitmap;
						msg.what = 0;
						mHandler.sendMessage(msg);
					  };
				  }.start();
			}else{
				System.gc();
				initToast("请重新选择!");
			}
		
	}
	/**
	 * Builds the camera, album and cancel dialog on the first tap only, then reuses the same view
	 * and dialog on later taps.
	 */
	private void getphoto() {
		if (mAvatarView == null) {
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatar, (ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);
			choose_cam.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			        // Fixes the camera's output path so that onActivityResult can read the
			        // full-size photo from that same file.
			        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));  
			        //指定照相机拍照后的照片存储的路径  
			        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
			        startActivityForResult(openCameraIntent, TAKE_PICTURE);  
					dialog.dismiss();
				}
			});
			choose_album.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					 Intent openAlbumIntent = new Intent(  
				             Intent.ACTION_GET_CONTENT); 
						openAlbumIntent.setType("image/*");  
						startActivityForResult(openAlbumIntent,  
						               CHOOSE_PICTURE);
					dialog.dismiss();
				}
			});
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	/**
	 * Region picker with three linked lists, where picking a province reloads the cities and
	 * picking a city reloads the counties. On open it lists the top-level areas (parent 0) and
	 * preloads city and county lists for two fixed parent ids.
	 */
	private class MyDialog extends AlertDialog implements View.OnClickListener {

		public MyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.copytree_dialog);
			graph = (TextView) findViewById(R.id.graph);
			album = (TextView) findViewById(R.id.album);
			graph.setOnClickListener(this);
			album.setOnClickListener(this);
			province = (ListView) findViewById(R.id.province);
			city = (ListView) findViewById(R.id.city);
			county = (ListView) findViewById(R.id.county);
			mAreaDao = new AreaDao(getApplicationContext());
			// mAreaDao is rebuilt here and replaces the one getIntents created.
			list = mAreaDao.selectByParentId(0);
			mProvinceAdapter = new ProvinceAdapter(ChildActivity.this, list);
			province.setAdapter(mProvinceAdapter);
			if (citys != null) {
				citys.clear();
			}
			citys = mAreaDao.selectByParentId(1023);
			mCityAdapter = new CityAdapter(ChildActivity.this, citys);
			city.setAdapter(mCityAdapter);
			if (County != null) {
				County.clear();
			}
			County = mAreaDao.selectByParentId(1288);
			mCountyAdapter = new CountyAdapter(ChildActivity.this, County);
			county.setAdapter(mCountyAdapter);
			province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					sid = list.get(position).id;
					bid = 0;
					xid = 0;
					cname = list.get(position).name;
					if (citys != null) {
						citys.clear();
					}
					UesrInfo.saveProvince(position);
					citys = mAreaDao.selectByParentId(sid);
					mCityAdapter = new CityAdapter(ChildActivity.this, citys);
					city.setAdapter(mCityAdapter);
					if (oldView != null) {
						// A second tap on the highlighted row deselects it: the same view is set
						// blue and then black, ending black, and sid returns to 0. Tapping a
						// different row turns the old one black and the new one blue.
						if (oldView.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							((TextView) oldView.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							sid = 0;
							oldView = null;
						} else {
							((TextView) oldView.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							oldView = null;
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							oldView = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(R.color.blue));
						oldView = tv_name;
					}
				}
			});

			city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Picking a city resets xid and reloads counties for that city. The same
				// second-tap rule clears bid.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					bid = citys.get(position).id;
					nname = citys.get(position).name;
					if (County != null) {
						County.clear();
					}
					xid = 0;
					County = mAreaDao.selectByParentId(bid);
					mCountyAdapter = new CountyAdapter(ChildActivity.this, County);
					county.setAdapter(mCountyAdapter);
					UesrInfo.saveCity(position);
					if (oldViews != null) {
						if (oldViews.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							((TextView) oldViews.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							oldViews = null;
							bid = 0;
						} else {
							((TextView) oldViews.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							oldViews = null;
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							oldViews = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(R.color.blue));
						oldViews = tv_name;
					}

				}
			});
			county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Tracks the highlighted county row for this listener alone, separate from the
				// activity's oldView fields.
				private View oldView1;

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					xid = County.get(position).id;
					uname = County.get(position).name;
					UesrInfo.saveCounty(position);
					if (oldView1 != null) {
						if (oldView1.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							((TextView) oldView1.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							xid = 0;
							oldView1 = null;
						} else {
							((TextView) oldView1.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.black));
							oldView1 = null;
							tv_name.setTextColor(getResources().getColor(R.color.blue));
							oldView1 = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(R.color.blue));
						oldView1 = tv_name;
					}

				}
			});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.graph:
				md.dismiss();
				break;
			case R.id.album:
				address = tv_address.getText().toString();
				if (sid==0&&bid==0&&xid==0) {
					initToast("信息未做修改");
				}else{
					if (sid==0) {
						initToast("请选择您所在的省");
					}else if(bid==0){
						initToast("请选择您所在的市");
					}else if(xid==0){
						initToast("请选择区或者县");
					}else{
						// Posts the region, stores the three ids as strings, then resets them to 0
						// so a reopened dialog starts empty.
						getUpdateMassage(sid, bid, xid, null);
						UesrInfo.saveCity(bid+"");
						UesrInfo.saveprovince(sid+"");
						UesrInfo.savedistrict(xid+"");
						sid=0;
						bid=0;
						xid=0;
						// Shows the picked names as province, city and county with no separator.
						tv_address.setText(new StringBuilder().append(cname).append(nname).append(uname).toString());
						md.dismiss();
					}
				}
				break;
			}

		}

		private LayoutInflater getSystemService(String layoutInflaterService) {
			return null;
		}

	}
	/**
	 * Birthday picker in which np1 is the month, np2 the day and np3 the year. It starts from the
	 * date in tv_timebd, so that label must hold "yyyy年MM月dd日" text.
	 */
	private class MyDialogs extends AlertDialog implements View.OnClickListener {
		private TextView graph;
		private TextView album;
		private NumberPicker np2;
		private Calendar Calendar;
		protected MyDialogs(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tree_dialog);
			graph = (TextView) findViewById(R.id.graph);
			album = (TextView) findViewById(R.id.album);
			graph.setOnClickListener(this);
			album.setOnClickListener(this);
			np1 = (NumberPicker) findViewById(R.id.np1);
			np2 = (NumberPicker) findViewById(R.id.np2);
			np3 = (NumberPicker) findViewById(R.id.np3);
			 String[] str= tv_timebd.getText().toString().split("年");
			 String[] str1=str[1].split("月");
			 String[] str2=str1[1].split("日");
			 int year=Integer.parseInt(str[0]);
			 int mouth=Integer.parseInt(str1[0]);
			 int date=Integer.parseInt(str2[0]);
			// Each picker gets its max before setValue so the value isn't clamped by the default
			// range. Years run 1900 to 2999.
			np1.setMaxValue(12); 
			np1.setValue(mouth); 
			np1.setMinValue(1); 
			np3.setMaxValue(2999); 
			np3.setValue(year); 
			np3.setMinValue(1900); 
			// Day limit is 30 for April, June, September and November, otherwise 31. February uses
			// Utils.judgeDay for the chosen year.
			np2.setMaxValue((mouth==4||mouth==6||mouth==9||mouth==11) ? 30 : 31); 
			np2.setValue(date); 
			np2.setMinValue(1);
			
			if(mouth==2){
				 mouth=Utils.judgeDay(np3.getValue());
				 np2.setMaxValue(mouth); 
				 np2.setMinValue(1);
			}
			np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { 
				@Override 
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) { 
                // A year change only matters in February, where the day limit depends on the year.
                int year=np3.getValue();
                int mount=Utils.judgeDay(year);
                if(np1.getValue()==2){
                	np2.setMaxValue(mount); 
                }
                np2.setMinValue(1);
				}
				});
			np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { 
				@Override 
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) { 
					 // A month change resets the day limit with the same 30, 31 or judgeDay rule
					 // used at startup.
					 int mouth=np1.getValue();
					 if(mouth==4||mouth==6||mouth==9||mouth==11){
						 np2.setMaxValue(30); 
						 np2.setMinValue(1);
					 }else if(mouth==2){
						 int year=np3.getValue();
	                     int mount=Utils.judgeDay(year);
	                     np2.setMaxValue(mount); 
	                     np2.setMinValue(1); 
					 }else{
						 np2.setMaxValue(31); 
						 np2.setMinValue(1);
					 }
				}
				});
			np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { 
				@Override 
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) { 
				}
				});
		}
		/**
		 * 月份
		 */
		private String month;
		private NumberPicker np1;
		private NumberPicker np3;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.graph:
				mds.dismiss();
				break;
			case R.id.album:
				 String year=String.valueOf(np3.getValue());
				 month=String.valueOf(np1.getValue());
				 String date=String.valueOf(np2.getValue());
				 // Pads months and days below 10 to two digits, so 3 becomes "03" and 12 stays
				 // "12". This matches the "yyyy-MM-dd" form compared with the stored value.
				 if(month.equals("1")){
					 month="01";
				 }else if(month.equals("2")){
					 month="02";
				 }else if(month.equals("3")){
					 month="03";
				 }else if(month.equals("4")){
					 month="04";
				 }else if(month.equals("5")){
					 month="05";
				 }else if(month.equals("6")){
					 month="06";
				 }else if(month.equals("7")){
					 month="07";
				 }else if(month.equals("8")){
					 month="08";
				 }else if(month.equals("9")){
					 month="09";
				 }
				 if(date.equals("1")){
					 date="01";
				 }else if(date.equals("2")){
					 date="02";
				 }else if(date.equals("3")){
					 date="03";
				 }else if(date.equals("4")){
					 date="04";
				 }else if(date.equals("5")){
					 date="05";
				 }else if(date.equals("6")){
					 date="06";
				 }else if(date.equals("7")){
					 date="07";
				 }else if(date.equals("8")){
					 date="08";
				 }else if(date.equals("9")){
					 date="09";
				 }
				 String data=new StringBuilder().append(year).append("年").append(month).append("月").append(date).append("日").toString();
				 timestr=new StringBuilder().append(year).append("-").append(month).append("-").append(date).toString();
				 if (TextUtils.isEmpty(timestr)) {
					initToast("信息未做修改");
				}else{
					// If the date equals the stored birthday, nothing is sent.
					if(timestr.equals(UesrInfo.getChildtime())){
						initToast("信息未做修改");
					}else{
						// Counts days from the chosen date to tomorrow, treating the converted
						// values as milliseconds. Picking tomorrow gives 0 and is accepted.
						// Picking the day after tomorrow gives -86400 s, then -24 h, then dd = -1,
						// and is rejected.
						long startT = Utils.fromDateStringToLongs(timestr);
					    Calendar = java.util.Calendar.getInstance();
					    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					    Calendar.add(java.util.Calendar.DAY_OF_YEAR, 1);//日期加1天
					    Date dates = Calendar.getTime();
					    String nextdate = sdf.format(dates);
					    long endT = Utils.fromDateStringToLongs(nextdate);
					    long ss=(endT - startT) / 1000; //共计秒数
					    int hh=(int) ss / 3600;  //共计小时
					    int dd = hh / 24;   //共计天数
						 if(dd<0){
							 initToast("日期不能大于当前时间");
						 }else{
							 // On acceptance the label, the stored birthday and the server are all
							 // updated before the dialog closes.
							 tv_timebd.setText(data);
							 UesrInfo.savechild_time(timestr);
							 getUpdateMassage(uid, cid, nid, timestr);
							 mds.dismiss();
							 mds.dismiss();
						 }
					}
				}
				break;
			}
		
		}
		
	}
	/**
	 * An empty str sends province, city and district. A non-empty str sends only the birthday, and
	 * the region arguments are ignored. Both go out as request 20016 for the child account.
	 */
	private void getUpdateMassage(int sid,int bid, int xid, String str) {
		RequestParams params = new RequestParams();
		if(TextUtils.isEmpty(str)){
			params.put("province", new StringBuilder().append(sid).toString());// 省
			params.put("city", new StringBuilder().append(bid).toString());// 市
			params.put("district", new StringBuilder().append(xid).toString());
		}else{
			params.put("birthday", str);
		}
		params.put("account", UesrInfo.getChild_account());
		new Controller(this, this, false, false).onPost(new HttpQry(20016, Path.modifyStudentInfo, params));
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		

	}
}
