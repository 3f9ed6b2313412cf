/*
 * Shows the signed-in user's stored push messages as a list and lets the user clear them. On each
 * refresh, what 0 sent to rspHandler reloads every message for the "key_user" preference from the
 * database, flattens them into messageTexts and hands that list to the adapter, or shows the empty
 * panel when nothing comes back. The adapter also receives rspHandler through a static
 * registration, so it holds a route to trigger the same reload. The delete button toggles a static
 * delete mode and asks the adapter to redraw; the clear button empties the screen at once and
 * deletes the rows on a background thread.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldalia.kt.adapter.PushMessageAdapter;
import com.teldalia.kt.beens.PushMessage;
import com.teldalia.kt.beens.PushMessageText;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MyMessageActivity";
	private LinearLayout ll_back;
	/**
	 * Shared between the refresh in rspHandler and the clear action; it is emptied and refilled in
	 * place, and the same list object is what the adapter is given.
	 */
	private ArrayList<PushMessageText> messageTexts = new ArrayList<PushMessageText>();
	private PushMessageAdapter adapter;
	private ListView lv_Message;
	private Button btn_delete; 
	private Button btn_clear;
	private RelativeLayout rl_have_message;
	private RelativeLayout rl_no_message;
	/**
	 * Static, so the flag outlives this screen; every exit path (back row, back key, clear) sets
	 * it to false so the next visit starts outside delete mode.
	 */
	public static boolean isDeleteState = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		// Registered before the first refresh is posted, so the adapter has the handler from the
		// start.
		PushMessageAdapter.addRespondHandler(rspHandler);
		setView();
		
		// Posted rather than called, so the first load runs from the main looper after onCreate
		// returns, with every view from setView already bound.
		rspHandler.obtainMessage(0).sendToTarget();
		ActivityPager.listActivity.add(this);
	}
	
	private void setView(){
		rl_have_message = (RelativeLayout) findViewById(R.id.rl_my_message_list);
		rl_no_message = (RelativeLayout) findViewById(R.id.rl_no_message);
		ll_back = (LinearLayout) findViewById(R.id.line_my_message_back);
		ll_back.setOnClickListener(this);
		
		btn_delete = (Button) findViewById(R.id.btn_my_message_delete);
		btn_delete.setOnClickListener(this);
		btn_clear = (Button) findViewById(R.id.btn_my_message_clear);
		btn_clear.setOnClickListener(this);
		
		lv_Message = (ListView) findViewById(R.id.lv_my_message);
		adapter = new PushMessageAdapter(this);
		lv_Message.setAdapter(adapter);
	}
	
	/**
	 * Runs on the main thread; case 0 reads the database synchronously there.
	 */
	@SuppressLint("HandlerLeak")
	Handler rspHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.i("tag","-----去数据库查询消息条数" );
				// Cleared first so a repeated refresh replaces the list instead of appending
				// duplicates.
				messageTexts.clear();
		        LoveAroundDataBase db = LoveAroundDataBase.getInstance(MyMessageActivity.this);
		        List<PushMessage> pushMessages = db.queryAllPushMessageTextbyUser(Utils.getStringSharedPreferences(MyMessageActivity.this, "key_user"));
		        for (PushMessage pushMessage : pushMessages) {
					messageTexts.addAll(pushMessage.parseData2TextList());
					// Resets the unread count, but only when the query returns at least one row,
					// since it sits inside the loop.
					BaseMapFragment.messageNeverReadCounter = 0;
					Log.i("tag", messageTexts.toString());
				}
		        if(messageTexts.size()!= 0){
		        	rl_have_message.setVisibility(View.VISIBLE);
					rl_no_message.setVisibility(View.GONE);
					adapter.setMessageTexts(messageTexts);
		        }else{
		        	rl_have_message.setVisibility(View.GONE);
					rl_no_message.setVisibility(View.VISIBLE);
		        }
		       
		        Log.i("tag","--------刷新消息列表" );
			default:
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityPager.listActivity.remove(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_my_message_back:
			isDeleteState = false;
			finish();
			break;
		case R.id.btn_my_message_delete:
			// With no messages the button does nothing, so delete mode cannot be entered on an
			// empty list.
			if(messageTexts.size()!= 0){
				if (isDeleteState) {// 退出删除模式
					btn_delete.setText(R.string.message_can_quite_time);
					btn_clear.setVisibility(View.GONE);
					isDeleteState = false;
					adapter.notifyDataSetChanged();
				} else {// 进入删除模式
					btn_delete.setText(R.string.message_can_quite_time_finish);
					btn_clear.setVisibility(View.VISIBLE);
					isDeleteState = true;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.btn_my_message_clear:
			// The screen is updated immediately; the database delete below may finish later, so a
			// refresh run before it completes could reload the old rows.
			messageTexts.clear();
			rl_have_message.setVisibility(View.GONE);
			rl_no_message.setVisibility(View.VISIBLE);
			btn_clear.setVisibility(View.GONE);
			isDeleteState = false;
			btn_delete.setText(R.string.message_can_quite_time);
			adapter.setMessageTexts(messageTexts);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LoveAroundDataBase db = LoveAroundDataBase.getInstance(MyMessageActivity.this);
					// A return of zero is treated as "nothing deleted" and simply not logged.
					if(db.deletePushMessageTextbyUser(Utils.getStringSharedPreferences(MyMessageActivity.this, "key_user"))!= 0){
						Log.i("tag","已清空所有数据" );
					}
				}
			}).start();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key resets delete mode and finishes, then still passes the event on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isDeleteState = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
