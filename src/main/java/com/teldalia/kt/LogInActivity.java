/*
 * Runs the app's entry screen: a splash layout, an optional first-run guide pager, and then the
 * login form. On start, a background thread checks whether the app's socket service is already
 * running, then posts a delayed message to myHandler, which picks either the login form or the
 * one-time guide. Login goes through LoveSdk, and results come back on rspHandler, which
 * ShakeAndVibrate holds from onCreate until onDestroy. On a login success code the activity asks
 * for the bound wearers, stores them per user through LoveAroundDataBase, and the dbChange
 * callback opens ActivityPager and closes this screen.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldario.kt.sdk.LoveSdk;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.img.util.SmartImageView;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.ForceDownload;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every clickable view, including the button on the
 * guide's last page, is routed through onClick by view id.
 */
@SuppressLint("HandlerLeak")
public class LogInActivity extends Activity implements View.OnClickListener {
	/**
	 * These stay null until showLoad or showLoadMongolia binds them, so code that touches them
	 * must run after the login form is shown.
	 */
	private EditText ed_name, ed_pass;
	/**
	 * Request code for the register screen; onActivityResult only reacts to this value.
	 */
	public static final int RESULT_ACTIVITY = 1000;
	
	private TextView tv_reg, tv_find;
	
	private Button btn_load;
	private String user, pass;
	private ImageView image;
	
	/**
	 * Drawable ids for the guide pages; init fills it with three entries.
	 */
	private int[] imageArrays;
	/**
	 * Guide pages, one per image plus one extra page at the end; filled by init and read by the
	 * pager adapter.
	 */
	private RelativeLayout[] images;
	ViewPager viewpager;
	private CustomProgressDialog dialog;
	private RelativeLayout relativeImage;
	private ImageView image_point;
	/**
	 * Page indicator dots, parallel to images, so both arrays have the same length.
	 */
	private ImageView[] image_points;
	LinearLayout linearhelp;
	private static String TAG = "LogInActivity";
	CustomProgressDialog customProgressDialog;
	/**
	 * What codes for myHandler; UPDATE is posted too but has no case there, so it falls to
	 * default.
	 */
	private static final int SHOW_HELPS = 1;
	private static final int DIALOG_DISMISS = 0;
	private static final int DIALOG_MESSAGE_CHANGE = 2;
	private static final int UPDATE = 3;
	/**
	 * Set by the startup thread to 1 when the socket service was found running, otherwise 0.
	 */
	protected int ismlhy = 0;
	/**
	 * Start time in ms, used to measure how long the service lookup took.
	 */
	long time;
	static {
		// The native library must load before getCodeKey can be called, which is why it sits in
		// the static initializer that runs when the class is first used.
		System.loadLibrary("mydeskey");
	}
 
	/**
	 * Implemented in the native library loaded above; calling it without that library throws
	 * UnsatisfiedLinkError.
	 */
	public native String getCodeKey();

	/**
	 * Registers rspHandler before anything else so no SDK response is missed, then does the slow
	 * service lookup off the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		Utils.init(this);
		ShakeAndVibrate.addResponHandler(rspHandler);
		time = System.currentTimeMillis();
		
		// getRunningServices can be slow, so the lookup runs on a worker thread and only posts
		// messages back to myHandler, which runs on the main thread.
		new Thread(){
			public void run() {
				ismlhy = isServiceRuning(LogInActivity.this);
				long timec = System.currentTimeMillis() - time;
				Log.e("tag","当前的服务是否开启："+(ismlhy==1?"true":"false")+"检索后台服务的毫秒数："+timec);
				Message mes = myHandler.obtainMessage();
				mes.what = SHOW_HELPS;
				mes.arg1 = ismlhy;
				// Subtracts the lookup time so the splash lasts about 2000 ms in total: a 300 ms
				// lookup gives a 1700 ms delay. If the lookup took longer than 2000 ms the delay
				// is negative, and Handler treats that as zero.
				myHandler.sendMessageDelayed(mes, 2000-timec);
				myHandler.sendEmptyMessage(UPDATE);
			};
		}.start();
		
		if ("lebanon".equals("ktwangK")) {
			findViewById(R.id.logo_imageView1).setVisibility(View.GONE);
		} else if ("nologo".equals("ktwangK")) {
			findViewById(R.id.logo_imageView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.logo_imageView2).setVisibility(View.INVISIBLE);
			findViewById(R.id.logo_imageView3).setVisibility(View.INVISIBLE);
		}else if ("customer_one".equals("ktwangK")) {
			findViewById(R.id.logo_imageView2).setVisibility(View.INVISIBLE);
			findViewById(R.id.logo_imageView1).setVisibility(View.GONE);
			findViewById(R.id.logo_imageView1_fsk).setVisibility(View.VISIBLE);
			findViewById(R.id.logo_imageView3).setVisibility(View.INVISIBLE);
		} else if ("customer_two".equals("ktwangK")) {
			findViewById(R.id.logo_imageView1).setVisibility(View.GONE);
			findViewById(R.id.logo_imageView2).setVisibility(View.GONE);
			findViewById(R.id.logo_imageView3).setVisibility(View.GONE);
			findViewById(R.id.logo_imageView1_fsk).setVisibility(View.GONE);
		} else if ("tailand".equals("ktwangK")) {
			findViewById(R.id.logo_imageView2).setVisibility(View.GONE);
		}else if ("Mongolia".equals("ktwangK")) {
			findViewById(R.id.logo_imageView3).setBackgroundResource(R.drawable.guide_buttom);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ShakeAndVibrate.removeResponHandler(rspHandler);
		super.onDestroy();
	}

	/**
	 * Returns 1 as soon as a running service with the SavService class name is found, otherwise 0;
	 * only the first 100 entries the system reports are searched.
	 */
	public static int isServiceRuning(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> lists = activityManager
				.getRunningServices(100);
		// The name must match exactly; a renamed or moved service class would make this return 0.
		for (ActivityManager.RunningServiceInfo info : lists) {
			Log.i(TAG, info.service.getClassName());
			if (info.service.getClassName().equals(
					"com.teldalia.kt.longsocket.SavService")) {
				return 1;

			}
		}
		return 0;
	}

	// 展示登录界面
	private void showLoad() {
		// Replaces the splash or guide layout, so every view lookup below must come after this
		// call.
		setContentView(R.layout.log_in_layout);
		ed_name = (EditText) findViewById(R.id.am_name);
		if ("customer_two".equals("ktwangK")) {
			ed_name.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		// Prefills the fields from saved preferences; an empty saved value leaves the field as it
		// is.
		setValue("key_user", ed_name);
		ed_pass = (EditText) findViewById(R.id.am_pass);
		setValue("password", ed_pass);
		image = (ImageView) findViewById(R.id.am_radio);
		// Sets the remember-password icon from the stored flag before the click listener is
		// attached.
		setInitRadiou();
		image.setOnClickListener(this);
		tv_find = (TextView) findViewById(R.id.am_findpass);
		tv_find.setText(Html.fromHtml("<u>" + getString(R.string.find_password)
				+ "?</u>"));
		tv_find.setOnClickListener(this);
		tv_reg = (TextView) findViewById(R.id.am_reg);
		tv_reg.setText(Html.fromHtml("<u>" + getString(R.string.sign_in)
				+ "></u>"));
		tv_reg.setOnClickListener(this);
		btn_load = (Button) findViewById(R.id.am_btn_load);
		btn_load.setOnClickListener(this);
		
		// 获取手机的版本信息
		String version=Build.VERSION.SDK;//手机系统版本
		String release = Build.VERSION.RELEASE;//手机系统版本
		Log.e("version", "version"+version+",release:"+release);
		if ("lebanon".equals("ktwangK")) {
			findViewById(R.id.log_in_imageView1).setVisibility(View.GONE);
			findViewById(R.id.log_in_imageView1_lbn).setVisibility(View.VISIBLE);
		}else if ("nologo".equals("ktwangK")) {
			tv_find.setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_image).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1_lbn).setVisibility(View.INVISIBLE);
		}else if ("customer_one".equals("ktwangK")) {
			findViewById(R.id.log_in_imageView1).setVisibility(View.GONE);
			findViewById(R.id.log_in_image).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1_fsk).setVisibility(View.VISIBLE);
			tv_find.setVisibility(View.INVISIBLE);
		}else if ("customer_two".equals("ktwangK")) {
			findViewById(R.id.log_in_image).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu1);
		return true;
	}

	/**
	 * Dispatches on view id. Login and find-password both check connectivity first and show a
	 * toast instead when offline.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.am_btn_load) {// 登陆
			if (isNetworkConnected(LogInActivity.this)) {
				load();
			} else {
				Toast.makeText(LogInActivity.this,
						getString(R.string.net_request_err), Toast.LENGTH_LONG)
						.show();
			}
		} else if (id == R.id.am_radio) {// 点击记住密码图片
			setRadiou();
		} else if (id == R.id.am_findpass) {// 找回密码
			// Unlike login, which shows net_request_err when offline, this path shows
			// no_net_no_load.
			if(!isNetworkConnected(this)){
				Toast.makeText(LogInActivity.this,
						getString(R.string.no_net_no_load),
						Toast.LENGTH_LONG).show();
			}else {				
				if ("lebanon".equals("ktwangK")) {
					final String url = Utils.getRootUrlStr(this)+ "/api/password_reset_request";
					customProgressDialog = new CustomProgressDialog(LogInActivity.this);
					ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.createDialog(getString(R.string.reset_psw), getString(R.string.find_pass), new ConfirmDialog.OnBttonClick() {
						@Override
						public void clickOK() {
							customProgressDialog.createDialog(R.drawable.refresh_normal);
							customProgressDialog.setMessage(getString(R.string.sending_email));
							customProgressDialog.show();
							new Thread(new Runnable() {

								@Override
								public void run() {
									post(url, ed_name.getText().toString().trim());
								}
							}).start();
						}

						@Override
						public void clickcan() {

						}
					}).show();
				} else {
					// The login name is URL-encoded with Uri.encode, so a name such as "a b" is
					// sent as loginName=a%20b; the page then opens in whatever app handles
					// ACTION_VIEW.
					String qu = Utils.getRootUrlStr(this)+"/forgot_password?loginName="+Uri.encode(ed_name.getText().toString().trim());
					Log.e("tag","请求的验证："+qu);
					String url = qu;
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}
		} else if (id == R.id.am_reg) {// 注册
			// Started for a result so onActivityResult can fill in the credentials the register
			// screen returns.
			Intent intent=new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, RESULT_ACTIVITY);
		} else if (id == R.id.intro_but_login_2) {// 引导界面进入登录界面
			if ("Mongolia".equals("ktwangK")) {				
				showLoadMongolia();
			}else {				
				showLoad();
			}
		}
		
	}
	
	/**
	 * Runs on a worker thread because it does a blocking HTTP call. It sends loginName as a UTF-8
	 * form field and shows the server's "msg" field as a toast.
	 */
	private void post(String url,String name){
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", name));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			// Only a 200 response is parsed; any other status is just logged, and the progress
			// dialog stays up.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				final String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject ob = new JSONObject(result);
				final String msg = ob.optString("msg", "");
				// The toast and dialog are UI work, so they are posted back to the main thread
				// from this worker.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (customProgressDialog.isShowing() && customProgressDialog != null) {
							customProgressDialog.dismiss();	
						}
						Toast.makeText(LogInActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				});
				Log.i("tag", "result>>" + result);

			} else {
				Log.e("tag", "post error");
			}
		} catch (Exception e) {
			Log.e("tag", "post Exception");
			e.printStackTrace();
		}
	}
	//注册成功后重新赋值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tag","onActivityResult out");
		// Requires the login form to be bound, since ed_name and ed_pass are written here. That
		// holds because the register link exists only on that form.
		if (requestCode==RESULT_ACTIVITY&&data!=null) {
			Log.i("tag","onActivityResult in");
			 String name=data.getStringExtra("user");
			 String pass=data.getStringExtra("pass");
			 // Both extras must be present and non-empty to fill the form; otherwise both fields
			 // are cleared.
			 if (name!=null&&pass!=null&&!name.equals("")&&!pass.equals("")) {
				 ed_name.setText(name);
				 ed_pass.setText(pass);
			 }else {
				 Log.i("tag","onActivityResult null");
				 ed_name.setText("");
				 ed_pass.setText("");
			 }
			
		}
	}

	/**
	 * Checks in a fixed order (network, then name, then password) and stops at the first failure
	 * with a toast. Values are trimmed, so a name of only spaces counts as empty.
	 */
	private void load() {
		if (Utils.hasNoActiveNetwork(this)) {
			Toast.makeText(this, getString(R.string.no_net_no_load),
					Toast.LENGTH_SHORT).show();
		} else {
			// Stored in the fields user and pass because recordPP and the wearer parsing read them
			// later.
			user = ed_name.getText().toString().trim();
			if ("".equals(user)) {
				Toast.makeText(this, getString(R.string.hint_input_name),
						Toast.LENGTH_SHORT).show();// 请输入登录名
			} else {
				pass = ed_pass.getText().toString().trim();
				if ("".equals(pass)) {
					Toast.makeText(this, getString(R.string.password_not_null),
							Toast.LENGTH_SHORT).show();// 密碼不能爲空
				} else {// 登录服务器
					Map<String, String> params = new HashMap<String, String>();
					params.put("loginName", user);
					params.put("password", pass);
					// 消息对话框
					dialog = new CustomProgressDialog(LogInActivity.this)
							.createDialog(R.drawable.refresh_normal);
					// The dialog stays up until rspHandler dismisses it on a failure code or after
					// the wearer list is stored.
					dialog.show();
					// 网络数据获取
					LoveSdk.login(this, user, pass, null);
				}
			}
		}
	}

	/**
	 * Flips the stored "key_record" flag and swaps the icon to match, keeping icon and preference
	 * in sync.
	 */
	private void setRadiou() {
		Log.i(TAG, "onClick");
		if (Utils.isBooleanSharedPreferences(this, "key_record")) {
			Log.i(TAG, "onClick isRecord"
					+ Utils.isBooleanSharedPreferences(this, "key_record"));
			// 已選中顯示未選中
			image.setImageResource(R.drawable.login_sign_pwd_off);
			Utils.setSharedPreferencesAll(this, false, "key_record");
		} else {
			Log.i(TAG, "onClick isRecord"
					+ Utils.isBooleanSharedPreferences(this, "key_record"));
			// 未選中顯示已選中
			image.setImageResource(R.drawable.login_sign_pwd_off_on);
			Utils.setSharedPreferencesAll(this, true, "key_record");
		}
	}
	/**
	 * Same binding as showLoad but without setContentView, so the layout already on screen must
	 * contain all these ids.
	 */
	protected void showLoadMongolia() {
		ed_name = (EditText) findViewById(R.id.am_name);
		if ("customer_two".equals("ktwangK")) {
			ed_name.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		setValue("key_user", ed_name);
		ed_pass = (EditText) findViewById(R.id.am_pass);
		setValue("password", ed_pass);
		image = (ImageView) findViewById(R.id.am_radio);
		setInitRadiou();
		image.setOnClickListener(this);
		tv_find = (TextView) findViewById(R.id.am_findpass);
		tv_find.setText(Html.fromHtml("<u>" + getString(R.string.find_password)
				+ "?</u>"));
		tv_find.setOnClickListener(this);
		tv_reg = (TextView) findViewById(R.id.am_reg);
		tv_reg.setText(Html.fromHtml("<u>" + getString(R.string.sign_in)
				+ "></u>"));
		tv_reg.setOnClickListener(this);
		btn_load = (Button) findViewById(R.id.am_btn_load);
		btn_load.setOnClickListener(this);
		
		// 获取手机的版本信息
		String version=Build.VERSION.SDK;//手机系统版本
		String release = Build.VERSION.RELEASE;//手机系统版本
		Log.e("version", "version"+version+",release:"+release);
		if ("lebanon".equals("ktwangK")) {
			findViewById(R.id.log_in_imageView1).setVisibility(View.GONE);
			findViewById(R.id.log_in_imageView1_lbn).setVisibility(View.VISIBLE);
		}else if ("nologo".equals("ktwangK")) {
			tv_find.setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_image).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1_lbn).setVisibility(View.INVISIBLE);
		}else if ("customer_one".equals("ktwangK")) {
			findViewById(R.id.log_in_imageView1).setVisibility(View.GONE);
			findViewById(R.id.log_in_image).setVisibility(View.INVISIBLE);
			findViewById(R.id.log_in_imageView1_fsk).setVisibility(View.VISIBLE);
			tv_find.setVisibility(View.INVISIBLE);
		}else if ("customer_two".equals("ktwangK")) {
			findViewById(R.id.log_in_image).setVisibility(View.GONE);
		}else if ("tailand".equals("ktwangK")) {
			findViewById(R.id.log_in_image).setVisibility(View.GONE);
		}
		
	}
	/**
	 * Shows the icon that matches the stored "key_record" flag; nothing is written.
	 */
	private void setInitRadiou() {
		if (Utils.isBooleanSharedPreferences(this, "key_record")) {
			// 已選中
			image.setImageResource(R.drawable.login_sign_pwd_off_on);
		} else {
			// 未選中
			image.setImageResource(R.drawable.login_sign_pwd_off);
		}
	}
	
	/**
	 * Saves the login after a successful authentication. The password goes through DES.authcode in
	 * "DECODE" mode, which is the reverse of the "ENCODE" mode setValue uses when reading it back.
	 */
	private void recordPP() {
		DES des = new DES();
		String pwdOfdes = des.authcode(pass, "DECODE", DES.getCodeKey());
		// The "socket_pass" key is written in both branches; the "password" key keeps the value
		// only when remember-password is on and is blanked otherwise.
		if (Utils.isBooleanSharedPreferences(this, "key_record")) {
			Utils.setSharedPreferencesAll(this, new String[]{user,pwdOfdes,pwdOfdes},
					new String[]{"key_user", "password", "socket_pass"});
		} else {
			Utils.setSharedPreferencesAll(this, new String[]{user,"",pwdOfdes},
					new String[]{"key_user", "password", "socket_pass"});
		}
	}
	
	/**
	 * Reads a saved preference into a field. The "password" key is first passed through
	 * DES.authcode in "ENCODE" mode with the DES key, and any other key is used as stored.
	 */
	private void setValue(String key, EditText v) {
		String value;
		if ("password".equals(key)) {
			value = Utils.getStringSharedPreferences(this, key);
			DES des = new DES();
			value = des.authcode(value, "ENCODE", DES.getCodeKey());
		} else {
			value = Utils.getStringSharedPreferences(this, key);
		}
		if (value != null && !value.equals("")) {
			v.setText(value);
		}
	}
	
	/**
	 * Posts the saved user and pass to the /api/authentication endpoint through
	 * NetWork.loadMessage, passing the progress dialog along. On success it records the
	 * credentials, updates the dialog text and requests the wearer list.
	 */
	class LoadingData extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... urls) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginName", user);
			params.put("password", pass);
			NetWork.loadMessage(Utils.getRootUrlStr(LogInActivity.this)
					+ "/api/authentication", params, LogInActivity.this,
					dialog, new NetWork.INetWork() {

						@Override
						public void getNetSucceed(Object ob) {
							// 记住密码
							recordPP();
							// 登录成功
							myHandler.sendEmptyMessageDelayed(
									DIALOG_MESSAGE_CHANGE, 0);
							// 向服务器获取所有绑定的孩子对象
							getAllWearer();
						}
					});
			return null;
		}
	}
	/**
	 * Runs on the main thread and handles what the startup thread and the login flow post to it.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DIALOG_DISMISS:
				dialog.dismiss();
				break;
			case SHOW_HELPS:
				// A value of 1 means the service was already running, and the guide is skipped.
				int value =msg.arg1;
				if (value==1) {
					if ("Mongolia".equals("ktwangK")) {
						showLoadMongolia();
					}else {						
						showLoad();
					}
				} else {
					// "lovearound_help" marks that the guide was shown once. It is set before the
					// guide is displayed, so the guide appears only on the first run without the
					// service.
					if (Utils.isBooleanSharedPreferences(LogInActivity.this, "lovearound_help")) {
						if ("Mongolia".equals("ktwangK")) {
							showLoadMongolia();
						}else {						
							showLoad();
						}
					} else {
						Utils.setSharedPreferencesAll(LogInActivity.this,
								true, "lovearound_help");
						setContentView(R.layout.help);
						// init must run after setContentView(R.layout.help), because it looks up
						// the pager and indicator views in that layout.
						init();
						viewpager.setAdapter(new GuidePageAdapter_help());
						viewpager
								.setOnPageChangeListener(new GuidePageChangeListener_help());
					}
					
				}
				break;
			case DIALOG_MESSAGE_CHANGE:
				// Same text change as rspHandler's success case; it needs dialog to have been
				// created by load.
				dialog.setMessage(getString(R.string.load_success_load_all_tarcker));
				dialog.setTextSize(20);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Queues a wearer query with ShakeAndVibrate; the answer comes back to rspHandler as
	 * HANDLER_Query_Wearer_RspRsp.
	 */
	private void getAllWearer() {
		Log.d(TAG, "getAllWearer...");
		ShakeAndVibrate.addQueryWearerReq();
	}

	/**
	 * Serves the prebuilt views in images rather than inflating per position, so the page count
	 * equals images.length (four for three guide images).
	 */
	class GuidePageAdapter_help extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// 移除一个给定位置的页面。适配器有责任从容器中删除这个视图。 这是为了确保在finishUpdate(viewGroup)
		// 返回时视图能够被移除
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(images[arg1]);
		}

		/**
		 * 实例化给定位置的页面。 适配器有责任添加 view 到容器中。 这是为了确保在finishUpdate(ViewGroup)
		 * 返回时视图能够被添加
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("HandlerLeak")
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Each view is added to the pager here and removed in destroyItem, and the same view
			// objects are reused when a page comes back.
			View view = images[arg1];
			((ViewPager) arg0).addView(view);
			// Only the last page, the introduce layout, has the intro_but_login_2 button that
			// leads to the login form.
			if (arg1 == images.length - 1) {
				SmartImageView but_login_2 = (SmartImageView) view
						.findViewById(R.id.intro_but_login_2);
				but_login_2.setOnClickListener(LogInActivity.this);
			}
			return images[arg1];
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * 保存状态，并返回包含了那个状态的Parcelable。PagerAdapter的具体子类如果需要保存和恢复页面的状态，则需要覆盖。
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		// 在给定的容器指示视图状态被改变或创建
		@Override
		public void startUpdate(View arg0) {
		}

		/**
		 * 完成给定容器的当前页的状态。当所有的 instantiateItem(ViewGroup, int) instantiateItem
		 * 和/或 destroyItem(ViewGroup, int, Object) destroyItem
		 * 调用完成后，该方法将被调用。该方法结束时，所产生的对象必须被提交，且可以被 isViewFromObject(View, Object)返回。
		 */
		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * Keeps the indicator dots in step with the current guide page.
	 */
	class GuidePageChangeListener_help implements ViewPager.OnPageChangeListener {

		// 滚动状态改变时调用。状态 0 (什么都没做) ，状态 1 (开始滚动) 和状态 2 (结束滑动) 。
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * 当前页面被滑动时调用 position ： 当前页面，及你点击滑动的页面。 positionOffset
		 * ：当前页面偏移的百分比。 positionOffsetPixels : 当前页面偏移的像素位置。
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 滑动切换事件
		@Override
		public void onPageSelected(int arg0) {
			// Exactly one dot shows the selected drawable: for page 2 of 4, dot 2 gets
			// guide_gellay_change_1 and the others get guide_gellay_change_0.
			for (int i = 0; i < image_points.length; i++) {
				if (i == arg0) {
					image_points[i]
							.setImageResource(R.drawable.guide_gellay_change_1);
				} else {
					image_points[i]
							.setImageResource(R.drawable.guide_gellay_change_0);
				}
			}
			/* 指示器显示隐藏 */
			if (arg0 == image_points.length) {
				findViewById(R.id.help_linear).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.help_linear).setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Builds the guide pages and the indicator dots. It must run after the help layout is set, and
	 * before the adapter is attached, because the adapter reads images.
	 */
	public void init() {
		int locale = Utils.getLanguageLocale(this);
		if (locale == 1) {
			this.imageArrays = new int[] {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3 };
		} else {
			this.imageArrays = new int[] {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3 };
		}

		this.viewpager = (ViewPager) findViewById(R.id.help_viewpager);

		this.linearhelp = (LinearLayout) findViewById(R.id.help_linear);

		// One extra slot holds the final introduce page after the image pages, so three images
		// give arrays of length 4.
		images = new RelativeLayout[imageArrays.length + 1];
		image_points = new ImageView[imageArrays.length + 1];

		LayoutInflater inflater = getLayoutInflater();

		// 翻页图片
		for (int i = 0; i < imageArrays.length + 1; i++) {
			// The last index gets the introduce layout, and the rest get help_image with the
			// matching drawable as background.
			if (i == imageArrays.length) {
				if (!"Mongolia".equals("ktwangK")) {					
					if (locale == 1) {
						relativeImage = (RelativeLayout) inflater.inflate(R.layout.introduce, null);
					} else if (locale == 2) {
						relativeImage = (RelativeLayout) inflater.inflate(R.layout.introduce, null);
					} else {
						relativeImage = (RelativeLayout) inflater.inflate(R.layout.introduce, null);
					}
				}

			} else {
				relativeImage = (RelativeLayout) inflater.inflate(R.layout.help_image, null);
				relativeImage.setBackgroundResource(imageArrays[i]);
			}

			// Each page gets a dot added to linearhelp in the same order, and dot 0 starts
			// selected to match the first page shown.
			images[i] = relativeImage;
			if (i <= imageArrays.length) {
				image_point = (ImageView) inflater.inflate(R.layout.help_imager_point, null);
				linearhelp.addView(image_point);
				if (i == 0) {
					image_point.setImageResource(R.drawable.guide_gellay_change_1);
				}
				image_points[i] = image_point;
			}
		}
	}

	//更新
	private Handler handler=new Handler(){
		// Any message closes the activity; the ForceDownload listener posts here from its finish
		// callback.
		public void handleMessage(android.os.Message msg) {
			finish();
		};
	};
	/**
	 * Passed to ForceDownload; its finish callback ends this activity through handler, and
	 * onResult ignores its values.
	 */
	ForceDownload.Listener list=new ForceDownload.Listener() {
		
		@Override
		public void onResult(boolean ret, Object data) {
		}
		
		@Override
		public void finish() {
			handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Creates a ForceDownload with the listener above and starts fetching the update URL;
	 * isNoForce is passed through unchanged.
	 */
	private void forceUpdate(boolean isNoForce) {
		ForceDownload fDownload=new ForceDownload(LogInActivity.this, list, isNoForce);
		fDownload.fetchEntry("http://updates.example/product/update_check?currver=%d&software=update_ktwangK");
	}
	
	final int RQS_GooglePlayServices = 1;

	/**
	 * Registered with ShakeAndVibrate in onCreate and removed in onDestroy. msg.what carries a
	 * result code from the socket layer, and msg.obj carries a String payload.
	 */
	Handler rspHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1 and 105 share this path: the dialog is dismissed, the payload is shown as a
			// toast, and the socket service is stopped.
			case 1:
			case 105:
				// just hide the progress dialog
				myHandler.sendEmptyMessageDelayed(DIALOG_DISMISS, 0);
				String pushValue = (String) msg.obj;
				Toast.makeText(LogInActivity.this, "" + pushValue, Toast.LENGTH_LONG).show();
				SocketUtils.stopSavService(LogInActivity.this);
				break;

			// A success code: the dialog text changes while the wearer list is requested.
			case 0:
				// 登录成功，获取佩戴对象
				Log.i(TAG, "登录成功，去获取佩戴对象。。。");
				if (dialog!=null) {
					dialog.setMessage(getString(R.string.load_success_load_all_tarcker));
					dialog.setTextSize(20);
				}
				getAllWearer();
				break;

			// The payload is a JSON array string of wearers. After a successful store the dialog
			// is dismissed; on any exception it is only logged and the dialog stays up.
			case ConstansHandler.HANDLER_Query_Wearer_RspRsp:
				String allWearerMsg = (String) msg.obj;
				try {
					updataAllWearerMsgInDb(allWearerMsg);
					dialog.dismiss();
					Log.i(TAG,"updataAllWearerMessageInDb ok...");
				} catch (Exception e) {
					Log.e(TAG, "HANDLER_Query_Wearer_RspRsp JSONException>>"
							+ e.getMessage());
					e.printStackTrace();
				}
				break;

			// Service errors are only logged; the dialog is not dismissed here.
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
				String err_code = (String) msg.obj;
				Log.i(TAG, "service error!>>" + err_code);
				break;
			}
		}
	};

	/**
	 * Opens ActivityPager and closes this screen so back does not return to login.
	 */
	private void startActivityPager() {
		Intent intent = new Intent(LogInActivity.this, ActivityPager.class);
		startActivity(intent);

		finish();
	}

	/**
	 * Turns the wearer JSON array into Child records for the current user and stores them all with
	 * dbChange as the callback. Only a JSONException is caught here; others, such as a bad lut
	 * number, reach the caller's catch.
	 */
	private void updataAllWearerMsgInDb(String jsonStr) {
		List<Child> listChild = new ArrayList<Child>();

		try {
			JSONArray arr = new JSONArray(jsonStr);
			Log.e("tag", "对象个数：" + arr.length());

			for (int i = 0; i < arr.length(); i++) {
				// An element that is not an object is skipped, so one bad entry does not drop the
				// rest.
				JSONObject js = null;
				try {
					js = arr.getJSONObject(i);
				} catch (JSONException e2) {
					e2.printStackTrace();
					continue;
				}

				Child ch = parseJson(js);

				// getJSONArray throws if "areas" is missing, and that aborts the whole batch:
				// nothing is stored.
				JSONArray areas = js.getJSONArray("areas");
				Log.e("tag", ch.getName() + "的 areas:" + areas.toString());
				for (int j = 0; j < areas.length(); j++) {
					JSONObject lastArea = areas.getJSONObject(j);
					int type = lastArea.getInt("type");
					// lut arrives as a string and is parsed to a long. Among several type-0 areas,
					// the last one in the array wins.
					long lut = Long.parseLong(lastArea.getString("lut"));
					String areaId = lastArea.getString("id");
					if (type == 0) {
						// 家庭區域的id更新
						ch.setFamlyAreaID(areaId);
						ch.setFamlyAreaIDTime(lut);
					}
				}
				// 用於區分用戶
				ch.setUser(user);
				// 都存儲一份這樣就可以讓所有的綁定小孩在地圖上顯示
				if (ch.getImei() == null
						|| (ch.getImei() != null && ch.getImei().equals(""))) {
					// Children without an IMEI are left out of the stored list.
					continue;
				} else if (ch.getAvatarLut() == null
						|| ch.getAvatarLut().equals("")
						|| ch.getAvatarLut().equals("null")) {
					// "null" as text counts as no avatar, as do a missing or empty avatarLut.
					ch.setImageUrl("");
				} else {
					// The URL is built from user, IMEI, avatarLut and the value parseJson put in
					// imageUrl, which is the avatarType field.
					String urlForHead = Utils.getImageUrl(user, ch.getImei(),
							ch.getAvatarLut() + "", ch.getImageUrl());
					// 所有在旁邊列表顯示類表頭圖像的地方爲了顯示用戶指定的,不再區分小孩是否在線
					ch.setImageUrl(urlForHead);
					Log.i(TAG, ch.getImei() + "《《小孩的图片地址》》" + urlForHead);
				}
				listChild.add(ch);
			}
			Log.e("tag", "下载时的对象：" + listChild.size() + ",user=" + user);
			// Stores the whole list under user at once; dbChange.onChange opens the main screen.
			LoveAroundDataBase.getInstance(this).insertAllChildByUser(user,
					listChild, dbChange);
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.e("tag", "解析出错：" + e1.getMessage());
		}
	}

	/**
	 * Same per-child processing as updataAllWearerMsgInDb, but it reads the array from the "data"
	 * field of a response object and does not skip unreadable elements, so any JSONException
	 * aborts the batch.
	 */
	private void updataAllWearerMessageInDb(JSONObject ob) {
		Log.e("tag", "进入：updataAllWearerMessageInDb");
		List<Child> listChild = new ArrayList<Child>();

		try {
			JSONArray datas = ob.getJSONArray("data");
			Log.e("tag", "对象个数：" + datas.length());

			for (int i = 0; i < datas.length(); i++) {
				JSONObject js = datas.getJSONObject(i);

				Child ch = parseJson(js);

				JSONArray areas = js.getJSONArray("areas");
				Log.e("tag", ch.getName() + "的 areas:" + areas.toString());
				for (int j = 0; j < areas.length(); j++) {
					JSONObject lastArea = areas.getJSONObject(j);
					int type = lastArea.getInt("type");
					long lut = Long.parseLong(lastArea.getString("lut"));
					String areaId = lastArea.getString("id");
					if (type == 0) {
						// 家庭區域的id更新
						ch.setFamlyAreaID(areaId);
						ch.setFamlyAreaIDTime(lut);
					}
				}
				// 用於區分用戶
				ch.setUser(user);
				// 都存儲一份這樣就可以讓所有的綁定小孩在地圖上顯示
				if (ch.getImei() == null
						|| (ch.getImei() != null && ch.getImei().equals(""))) {
					continue;
				} else if (ch.getAvatarLut() == null
						|| ch.getAvatarLut().equals("")
						|| ch.getAvatarLut().equals("null")) {
					ch.setImageUrl("");
				} else {
					String urlForHead = Utils.getImageUrl(user, ch.getImei(),
							ch.getAvatarLut() + "", ch.getImageUrl());
					// 所有在旁邊列表顯示類表頭圖像的地方爲了顯示用戶指定的,不再區分小孩是否在線
					ch.setImageUrl(urlForHead);
				}
				listChild.add(ch);
			}
			Log.e("tag", "下载时的对象：" + listChild.size() + ",user=" + user);
			LoveAroundDataBase.getInstance(this).insertAllChildByUser(user,
					listChild, dbChange);
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.e("tag", "解析出错：" + e1.getMessage());
		}
	}

	/**
	 * Uses opt getters, so a missing field gives a default instead of throwing. For example, a
	 * missing weight becomes "0", because optInt returns 0 and it is then turned into a string.
	 */
	private Child parseJson(JSONObject js) {
		Child ch = new Child();
		ch.setAvatarLut(js.optString("avatarLut", ""));
		ch.setWeight(js.optInt("weight") + "");
		ch.setMarkPickID(js.optInt("markPicId"));
		ch.setImei(js.optString("imei", ""));
		ch.setId(js.optString("id"));
		ch.setHeight(js.optInt("height") + "");
		// imageUrl first holds the avatar type. The callers then replace it with a built URL or an
		// empty string.
		ch.setImageUrl(js.optString("avatarType", ""));
		ch.setName(js.optString("name", ""));
		ch.setBirdth(js.optString("dob", ""));
		ch.setSex(js.optInt("gender"));
		ch.setPhone(js.optString("mobile", ""));
		// A missing productId defaults to "kt01"; relationship and relationshipPic default to 0.
		ch.setProductId(js.optString("productId","kt01"));
		ch.setRelationship(js.optInt("relationship", 0));
		ch.setRelationshipPic(js.optInt("relationshipPic", 0));
		ch.setUserMobile(js.optString("userMobile", ""));

		return ch;
	}

	/**
	 * The callback passed with the stored wearer list. onChange opens ActivityPager with
	 * startFromLoad set and finishes this activity, and err does nothing.
	 */
	private LoveAroundDataBase.InotifyDBhasChange dbChange = new LoveAroundDataBase.InotifyDBhasChange() {

		@Override
		public void onChange(Object... values) {
			Intent intent2 = new Intent(LogInActivity.this, ActivityPager.class);
			intent2.putExtra("startFromLoad", true);
			startActivity(intent2);
			finish();
		}

		@Override
		public void err(int... code) {
		}
	};
	
	/**
	 * Back from this screen ends the whole app: the socket service is stopped and the
	 * ShakeAndVibrate loop flag is cleared before the process exits.
	 */
	@Override
	public void onBackPressed() {
		Log.i("exit", "onBackPressed");
		SocketUtils.stopSavService(LogInActivity.this);
		ShakeAndVibrate.loopState = false;
		// System.exit does not return, so the super call below does not take effect.
		System.exit(0);
		super.onBackPressed();
	}


	
	/**
	 * 判断是否有网络连接
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// reports that network's isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
