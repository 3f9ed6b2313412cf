/*
 * Shows a splash screen, and two seconds later opens either the first-use LoadingActivity or
 * LoginActivity, depending on the stored first-use flag. Meanwhile a background thread queries
 * AreaDao and creates two local cache tables, ZXTMESSAGE and GROUPLIST. The push service and
 * online analytics config are started during initView.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.db.sqlite.AreaDao;
import com.wk.db.sqlite.DbHelper;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.UesrInfo;

import java.util.LinkedHashMap;

/**
 * 
 * 欢迎页，延时后跳转到引导页或登录页
 */
public class WelComeActivity  extends BaseActivity {
	private DbHelper dbHelper;
	private TabThread tabThread;
	/**
	 * Holds the first-use flag. An empty or null value is treated as first use.
	 */
	private String first;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		init();
			
			 // This is assigned after init has already scheduled the handler message. It is still
			 // ready in time, because the message is handled on this same main thread, two seconds
			 // later and after initView returns.
			 first=UesrInfo.getfirst();
				
		tabThread = new TabThread();
		tabThread.start();
		 // 启动百度推送
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * Runs the database work off the UI thread so the splash screen stays responsive. Nothing
	 * waits for it, so the screen may switch before it finishes.
	 */
	class TabThread extends Thread {
		@Override
		public void run() {
			AreaDao messageDao = new AreaDao(WelComeActivity.this);
			messageDao.findById(1004);
			initMessageCache();
			initGroupListCache();
		}
	}

	private void initMessageCache() {
		dbHelper = DbHelper.getInstance(this);
		// A LinkedHashMap keeps the columns in insertion order. Every value is null because only
		// the keys name the columns here.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("user_id", null);
		params.put("message_id", null);
		params.put("message_name", null);
		params.put("message_icon", null);
		params.put("message_num", null);
		params.put("message_detail", null);
		params.put("message_time", null);
		params.put("message_type", null);
		dbHelper.createTable("ZXTMESSAGE", params, "keyid", "user_id", "message_id");

	}

	private void initGroupListCache() {
		// This reassigns the same dbHelper field from getInstance, as initMessageCache does.
		dbHelper = DbHelper.getInstance(this);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("log_id", null);
		params.put("group_id", null);
		params.put("group_name", null);
		params.put("group_icon", null);
		params.put("user_id", null);
		params.put("user_name", null);
		params.put("user_icon", null);
		params.put("user_type", null);
		dbHelper.createTable("GROUPLIST", params, "keyid", "log_id", "group_id");
	}

	private void init() {

		// A Handler created with no looper binds to the looper of the creating thread, here the
		// main thread, so handleMessage can start activities.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.i("状态", first);
                // Both branches call finish, so the splash screen is removed from the stack
                // whichever page opens next.
                if(TextUtils.isEmpty(first)){
                	//首次使用
					Intent intent = new Intent(WelComeActivity.this,LoadingActivity.class);
                	ScreenManager.getScreenManager().StartPage(WelComeActivity.this,
    						intent, false);
                	finish();
                }else{
                	//登录界面
                	Intent intent = new Intent(WelComeActivity.this,LoginActivity.class);
                	ScreenManager.getScreenManager().StartPage(WelComeActivity.this,
    						intent, false);
                	finish();
                }
			}
		};
		// The message's what value of 1 is never read. Only the 2000 ms delay matters.
		handler.sendEmptyMessageDelayed(1, 2000);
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
