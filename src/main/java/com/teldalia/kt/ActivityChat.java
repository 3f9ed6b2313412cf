/*
 * Shows the voice-message conversation with one device and lets the user record, play, resend and
 * delete clips. Records come from LoveAroundDataBase into mChatBeans, which mBaseAdapter draws as
 * left (received) or right (sent) bubbles. A long press on the record button starts MyMediaPlaye
 * recording, and the touch listener later decides on release whether to keep or drop the clip.
 * Timer ticks, playback callbacks and broadcasts all change item flags and then refresh the list,
 * mostly through mHandler. Saved clips are inserted into the database, appended to the list and
 * queued through ShakeAndVibrate.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.record.MyMediaPlaye;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.GifMovieView;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ActivityChat extends BaseActivity{
	
	/**动画上移高度≥200cancel发送**/
	private final int ACTION_MOVE_Y_VALUE = 200;
	private  int SCREEN_HEIGHT;
	private  int SCREEN_WIDTH;
	private static final String TAG = "ActivityChat";
	private LinearLayout mLineBack;
	private ListView mListView;
	private TextView mTextVoiceMsg;
	private TextView mTextName;
	private ImageView mImgRecordState;
	private FrameLayout mFramVoiceBg;
	private Child mChild;
	private String mImei;
	private String mUser;
	private ArrayList<ChatBean> mChatBeans;
	private Button mBtnRecord;
	/**
	 * Holds "talk" only while a recording is running; finishRecorder checks it, so a second stop
	 * request (finger up after the duration limit, say) does nothing.
	 */
	private String RECORD_STATE_FLAG;
	/**
	 * Index of the item whose playback was last started. It starts at 0 and is checked against
	 * mChatBeans.size() before each use.
	 */
	private int currentPlayPotion;
	/**
	 * Message code for a plain list refresh; codes 1 to 6 are kept for the voice-level images.
	 */
	private final int COMMON_HANDLER_WHAT = 10086;
	/**
	 * Item bubble height is SCREEN_HEIGHT divided by this, e.g. 1920 / 14 = 137 px.
	 */
	private final int BASE_LAYOUT_PARAME_HEIGHT = 14;//单位高
	/**
	 * Each recorded second adds BASE_LAYOUT_PARAME_WIDTH / 42 pixels to the bubble width.
	 */
	private final int BASE_CHAT_BG_WIDTH = 42;//单位宽
	public static final int BASE_RECORD_TIME_BG_PARAME_WIDTH=4;
	/**
	 * Divisor applied to the recorder amplitude before the log10 that picks the level image.
	 */
	public static final int BASE_RADIO_VALUE=600;
	/**
	 * Screen width in pixels, set in onCreate before the adapter first lays out an item.
	 */
	private  int BASE_LAYOUT_PARAME_WIDTH;
	/**
	 * Every bubble starts with a fixed width of a fifth of the screen.
	 */
	private final int MIN_VOICE_BG_WIDTH = 5;
	/**
	 * Delay in milliseconds (90 s) for sendTimeOverMessageDelayed.
	 */
	private final long SEND_TIME_OVER = 90000;
	
	/**
	 * Length of the last recording in milliseconds, stored into the new ChatBean and the send
	 * packet.
	 */
	private long mTimeRecoder;
	private long mRecodTime;
	
	/**
	 * Drives the level-image updates while recording; endRecord cancels it.
	 */
	private Timer mTimer;
	/**
	 * Set by the long-click listener so that the touch listener only acts on moves and releases
	 * that belong to a recording gesture.
	 */
	private boolean isLongClick = false;
	/**
	 * While false the timer sends no level messages, so the cancel image put up in the touch
	 * listener stays visible.
	 */
	private boolean isShowVoiceBackgound = false;
	/**
	 * Six level images; a handler message with what = n shows imgVoiceBg[n-1].
	 */
	private static int[] imgVoiceBg = new int[]{R.drawable.common_recorder_voice_1,
			
		R.drawable.common_recorder_voice_2,R.drawable.common_recorder_voice_3,
		
		R.drawable.common_recorder_voice_4,R.drawable.common_recorder_voice_5,
		
		R.drawable.common_recorder_voice_6
		
	};
	
	// 添加删除多条语音
	private TextView mtvMultiDel;

	/**
	 * Starts a recording on long press of the record button. isLongClick is set even if
	 * startRecord fails; finishRecorder then does nothing, because RECORD_STATE_FLAG was never set
	 * to "talk".
	 */
	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View arg0) {
			// Puts the item that was playing back to its idle icon before recording begins.
			if(currentPlayPotion>=0&&currentPlayPotion<mChatBeans.size()){
				mChatBeans.get(currentPlayPotion).isPlay = true;
				mHandler.sendEmptyMessage(COMMON_HANDLER_WHAT);
			}
			if (MyMediaPlaye.getInstance(ActivityChat.this,mUser).startRecord(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					switch (what) {
					// 800 is MediaRecorder's max-duration-reached info code; the clip is then
					// finished and saved as if the finger had been lifted.
					case 800:
						finishRecorder(mUser,mImei,true);
						break;
					}
				}
			})) {
				MyMediaPlaye.getInstance(ActivityChat.this,mUser).recording();
				RECORD_STATE_FLAG = "talk";
				mBtnRecord.setText(getString(R.string.record_stoptalk));
				// Start time; finishRecorder subtracts it to get mTimeRecoder.
				mRecodTime = System.currentTimeMillis();
				startRecorder();
			}
			isLongClick = true;
			return false;
		}
	};
	
	/**
	 * While true, tapping an item toggles its isMultiDel mark instead of playing it, and the
	 * adapter shows selection boxes.
	 */
	boolean isDelMultiState = false;// 删除多条语音状态
	

	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		// Last computed upward distance; it is read again on ACTION_UP to choose between save and
		// cancel.
		float motion_event_y;
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			if(isLongClick){
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					isLongClick = false;
					// Keeps the clip when the last move was less than 200 above the reference
					// point, and drops it otherwise.
					finishRecorder(mUser,mImei,motion_event_y < ACTION_MOVE_Y_VALUE ? true : false);
					break;
				case MotionEvent.ACTION_MOVE:
					// getY is relative to the button, so dragging upward makes it negative;
					// negating it plus the button's own Y gives a value that grows as the finger
					// rises.
					motion_event_y = -(arg1.getY() + mBtnRecord.getY());
					if (motion_event_y > ACTION_MOVE_Y_VALUE) {
						isShowVoiceBackgound = false;
						mImgRecordState.setBackgroundResource(R.drawable.action_move_cancel_bg);
						mTextVoiceMsg.setText(getString(R.string.text_cancel_sending_record));
					} else {
						isShowVoiceBackgound = true;
						mTextVoiceMsg.setText(getString(R.string.text_notice_sending_record));
					}
					break;
				}
			}
			// Returns false so the button still receives the events that make up the long click.
			return false;
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// In multi-delete mode a tap flips the mark on that row and redraws; otherwise it
			// plays or stops the clip.
			if(isDelMultiState){
				mChatBeans.get(position).isMultiDel = (!mChatBeans.get(position).isMultiDel);
				mBaseAdapter.notifyDataSetChanged();
			}else {				
				playRecorderFile(position);	
			}
		}
	};

	/**
	 * Handles the back bar and the multi-delete button. Multi-delete runs only when nothing is
	 * playing and needs confirmation.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.line_chat_main_back) {
				ActivityChat.this.finish();
			} else if (id == R.id.tv_chat_main_multi_del) {// 删除多条语音
				if(!MyMediaPlaye.getInstance(getApplicationContext()).isMyPlaying()){
					new ConfirmDialog(ActivityChat.this).createDialog(getString(R.string.text_del_recorde),
							getString(R.string._delete), new ConfirmDialog.OnBttonClick() {
						@Override
						public void clickcan() {

						}
						@Override
						public void clickOK() {

							final ArrayList<ChatBean> delMulBeans = new ArrayList<ChatBean>();
							for(ChatBean bean:mChatBeans) {
								if(bean.isMultiDel) {
									delMulBeans.add(bean);
								}
								bean.setDelAuto(2);
							}
							
							// The marked beans are removed from the list and multi-delete mode is
							// closed only once the database reports the change.
							LoveAroundDataBase.getInstance(ActivityChat.this).updateChatDelAll(delMulBeans, new LoveAroundDataBase.InotifyDBhasChange() {
								@Override
								public void onChange(Object... obj) {
									mChatBeans.removeAll(delMulBeans);
									isDelMultiState = false;
									mtvMultiDel.setVisibility(View.GONE);
									mBaseAdapter.notifyDataSetChanged();
								}

								@Override
								public void err(int... code) {
									Toast.makeText(ActivityChat.this,"update error",2000).show();
								}
							});
						}
					}).show();
				}else {
					Toast.makeText(ActivityChat.this, "播放状态中！不能删除。",2000).show();
				}
			}
		}
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
									   long id) {
			// Opens the per-item menu dialog for play, delete, resend or multi-delete on the
			// long-pressed row.
			ItemLongClickDialog menuDialog = new ItemLongClickDialog(ActivityChat.this, mChild, position);
			menuDialog.show();
			return false;
		}
	};

	/**
	 * The order matters: the default bitmap and screen sizes must exist before the adapter draws,
	 * initData fills mChatBeans and mChild that initFindView uses, and initListener needs the
	 * views found by initFindView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.defualt_img);
		getScreenWidthAndHeight();
		BASE_LAYOUT_PARAME_WIDTH=getScreenWidthAndWidth();
		initData();
		initFindView();
		initListener();
		initBroadcastFilter();
	}

	/**
	 * Toggles playback of one item. Tapping the item that is playing stops it; tapping any other
	 * item starts it. If the clip file is gone, the item is flagged with delAuto 1 so its row
	 * shows the missing-file icon.
	 */
	public void playRecorderFile(final int position) {
		ChatBean chatBean = mChatBeans.get(position);
		final File f = chatBean.getRecordeFile(ActivityChat.this);
		if (f != null && f.exists()) {
			// When the stored index is past the end of the list, e.g. after items were deleted, it
			// is moved to the tapped row so the range check below passes.
			if(currentPlayPotion>=mChatBeans.size()) currentPlayPotion = position;
			if(currentPlayPotion>=0&&currentPlayPotion<mChatBeans.size()){
				// Same row and player busy means the tap stops playback; isPlay = true brings back
				// the static icon.
				if(currentPlayPotion == position && MyMediaPlaye.getInstance(this,mUser).isMyPlaying()){
					Log.e(TAG,"停止播放");
					MyMediaPlaye.getInstance(ActivityChat.this,mUser).stopPlaying();
					mChatBeans.get(currentPlayPotion).isPlay = true;
					mHandler.sendEmptyMessage(COMMON_HANDLER_WHAT);
				}else{
					Log.e(TAG,"开始播放");
					MyMediaPlaye.getInstance(ActivityChat.this,mUser).startPlaying(new MyMediaPlaye.OnSetPress() {
						@Override
						public void setStart(int max) {
							if(currentPlayPotion>=0&&currentPlayPotion<mChatBeans.size()){
								// A received clip that is still unread gets hasRead 1, both in
								// memory and in the database, the first time it starts playing.
								if(!mChatBeans.get(position).getSourceSendBoolean() && mChatBeans.get(position).getHasRead()==0){
									mChatBeans.get(position).setHasRead(1);
									LoveAroundDataBase.getInstance(ActivityChat.this).updateChatVoiceReaded(mUser,mChatBeans.get(position).getImei(), 
											mChatBeans.get(position).getId()+"",new LoveAroundDataBase.InotifyDBhasChange() {
										
										@Override
										public void onChange(Object... obj) {
											Log.e(TAG,"更新数据库");
											
										}
										
										@Override
										public void err(int... code) {
											
											
										}
									});
								}
								// Idles the previous row, animates the new one and records it as
								// current. The order matters when both are the same row.
								mChatBeans.get(currentPlayPotion).isPlay = true;
								mChatBeans.get(position).isPlay = false;
								currentPlayPotion = position;
								mHandler.sendEmptyMessage(COMMON_HANDLER_WHAT);
							}
						}
						@Override
						public void setProgress(int press) {
						}
						@Override
						public void setOnComPlete() {
							// On completion or error the current row goes back to its static icon.
							mChatBeans.get(currentPlayPotion).isPlay = true;
							mHandler.sendEmptyMessage(COMMON_HANDLER_WHAT);
							Log.e(TAG,"播放结束  setOnComPlete");
						}
						@Override
						public void setEnd() {
							Log.e(TAG,"播放结束setEnd");
						}
						@Override
						public void err() {
							mChatBeans.get(currentPlayPotion).isPlay = true;
							mHandler.sendEmptyMessage(COMMON_HANDLER_WHAT);
						}
					}, f);
				}
			}
		} else {
			Toast.makeText(ActivityChat.this,getString(R.string.recorde_file_not_exit), Toast.LENGTH_SHORT).show();
			
			// The database update runs only once per item; later taps just show the toast.
			if(chatBean.getDelAuto()!=1){
				chatBean.setDelAuto(1);
				LoveAroundDataBase.getInstance(ActivityChat.this).updateChatDel(chatBean, new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						
						mBaseAdapter.notifyDataSetChanged();
						
					}
					@Override
					public void err(int... code) {
						
						
					}
				});
				
			}			
		}
	}

	/**
	 * Stops the recorder and, if save is true, stores the clip; if false, deletes the file. It
	 * acts only while RECORD_STATE_FLAG is "talk".
	 */
	private void finishRecorder(String user,String imei,boolean save) {
		if ("talk".equals(RECORD_STATE_FLAG)) {
			RECORD_STATE_FLAG = "";
			mBtnRecord.setText(getString(R.string.record_talk));
			endRecord();
			MyMediaPlaye.getInstance(ActivityChat.this,user).stopRec();
			// Elapsed ms since the long press, e.g. pressed at 1000 and released at 6500 gives
			// 5500.
			mTimeRecoder = System.currentTimeMillis() - mRecodTime;
			final File f = MyMediaPlaye.getInstance(this,user).getLastFile();
			if (save) {
				addNewChat(f);
			} else {
				if (f.exists()) {
					f.delete();
					mFramVoiceBg.setVisibility(View.GONE);
					mImgRecordState.setBackgroundResource(R.drawable.common_recorder_voice_1);
				}
			}
		}
	}

	/**
	 * Inserts a sent ChatBean for the recorded file. Once the insert reports success, it appends
	 * the stored bean to the list and queues the clip for sending. Returns true whenever a file
	 * was given, before the insert has finished.
	 */
	private boolean addNewChat(final File f) {
		boolean reture = false;
		if (f != null) {
			// The name before the first dot must be a number, e.g. "12345.amr" gives 12345. A name
			// without a dot makes substring throw, and a non-numeric prefix makes parseLong throw.
			String name = f.getName().substring(0, f.getName().indexOf("."));
			final ChatBean chatBean = new ChatBean(0, mImei, mUser, 1, mTimeRecoder, Long.parseLong(name),0);
			LoveAroundDataBase.getInstance(this).insertChatBean(this, chatBean ,new LoveAroundDataBase.InotifyDBhasChange() {
				@Override
				public void onChange(Object... obj) {
					updateList((ChatBean)obj[0]);
					ShakeAndVibrate.addRecordPacket(chatBean, f ,mTimeRecoder);
				}

				@Override
				public void err(int... code) {
				}
			});
			reture = true;
		}
		return reture;
	}

	/**
	 * Clears this device's notification, stops the receiver and ends any playback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notification id is the last four IMEI characters read as an int, e.g. an IMEI ending
		// "0427" gives 427. The IMEI must have at least four characters, all digits.
		int id=Integer.parseInt(mChild.getImei().substring(mChild.getImei().length()-4,mChild.getImei().length()));
		cancelNotify(id);
		unregisterReceiver(mBroadcastReceiver);
		MyMediaPlaye.getInstance(this,mUser).stopPlaying();
	}

	/**
	 * Runs on the main thread. It receives level codes 1 to 6 from the recording timer and
	 * COMMON_HANDLER_WHAT from listeners and callbacks that need a redraw; other codes are
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num=msg.what;
			if(num>=1&&num<=6){
				mImgRecordState.setBackgroundResource(imgVoiceBg[num-1]);
			}else{
				switch (msg.what) {			
				case COMMON_HANDLER_WHAT:
					mBaseAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};

	/**
	 * Applies delivery, incoming-message, read and timeout broadcasts to the list. It is
	 * registered in initBroadcastFilter and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Delivery confirmations count only for the device saved as current_imei; the id extra
			// must be a numeric string.
			if ("com.example.utils.sendVoiceOkImei".equals(action)) {
				String imei = intent.getStringExtra("imei");
				if(imei.equals(Utils.getStringSharedPreferences(context, "current_imei"))){
					String id=intent.getStringExtra("id");
					updateListState(imei, Integer.parseInt(id));
				}
				
			}else if("com.example.utils.sendVoiceNotOnLineImei".equals(action)){
				Toast.makeText(ActivityChat.this,getString(R.string.not_on_line_voice),Toast.LENGTH_SHORT).show();
			}else if("com.example.utils.receiverVoiceOk".equals(action)){
				// An incoming clip is appended only if it belongs to the current device.
				ChatBean bean=(ChatBean) intent.getSerializableExtra("ChatBean");
				if(bean.getImei().equals(Utils.getStringSharedPreferences(context, "current_imei"))){
					updateList(bean);
				}
			}else if("com.example.utils.receiverVoiceHasRead".equals(action)){
				String imei = intent.getStringExtra("imei");
				String id=intent.getStringExtra("id");		
				updateListRead(imei, id);
			}else if("com.example.utils.sendVoiceOverTimeImei".equals(action)){
				String imei = intent.getStringExtra("imei");
				String id=intent.getStringExtra("id");	
				// Timeouts mark the item failed only if it is still pending; see
				// updateListStateOverTime.
				updateListStateOverTime(imei, Integer.parseInt(id));
			}
		}
	};

	/**
	 * Replaces the list with a fresh query. The adapter reads mChatBeans on each call, so it sees
	 * the new list on its next redraw.
	 */
	private void updateList(String imei) {
		mChatBeans.clear();
		mChatBeans = LoveAroundDataBase.getInstance(ActivityChat.this).queryChatInfo(mUser,imei);
	}
	
	/**
	 * Appends one bean and scrolls to the end, so new clips come into view.
	 */
	private void updateList(ChatBean bean){
		mChatBeans.add(bean);
		mBaseAdapter.notifyDataSetChanged();
		mListView.setSelection(mChatBeans.size());
	}
	
	/**
	 * Matches on the bean's source id, not its local id, and searches from the newest end,
	 * stopping at the first match.
	 */
	private void updateListRead(String imei, String id) {
		int size = mChatBeans.size();
		for(int i = size-1;i>=0;i--){
			ChatBean bean = mChatBeans.get(i);
			if(id.equals(bean.getSourceID())&&imei.equals(bean.getImei())){
				bean.setHasRead(1);
				mBaseAdapter.notifyDataSetChanged();
				mListView.setSelection(mChatBeans.size());
				break;
			}
		}
	}
	
	/**
	 * State 2 is "delivered": the adapter hides the spinner and shows the unread marker until
	 * hasRead becomes 1.
	 */
	private void updateListState(String imei, int id) {
		updateListState(imei,id,2);
	}
	
	/**
	 * Searches from the newest end and updates only the first bean whose local id and IMEI both
	 * match.
	 */
	private void updateListState(String imei, int id, int state) {
		int size = mChatBeans.size();
		for(int i = size-1;i>=0;i--){
			ChatBean bean = mChatBeans.get(i);
			if(id==bean.getId()&&imei.equals(bean.getImei())) {
				bean.setSendState(state);
				mBaseAdapter.notifyDataSetChanged();
				mListView.setSelection(mChatBeans.size());
				break;
			}
		}
	}
	
	private void updateListStateOverTime(String imei, int id) {
		int size = mChatBeans.size();
		for(int i = size-1;i>=0;i--){
			ChatBean bean = mChatBeans.get(i);
			if(id==bean.getId()&&imei.equals(bean.getImei())){
				// Only state 0 (sending) becomes 1 (failed), so a timeout that arrives after
				// delivery cannot undo state 2.
				if(bean.getSendState()==0){
					bean.setSendState(1);
					mBaseAdapter.notifyDataSetChanged();
					mListView.setSelection(mChatBeans.size());
					break;
				}
			}
			
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves multi-delete mode; only a second press finishes the activity.
		if (isDelMultiState) {
			isDelMultiState = false;
			mtvMultiDel.setVisibility(View.GONE);
			mBaseAdapter.notifyDataSetChanged();
		}else {			
			super.onBackPressed();
		}
	}

	/**
	 * Shows the recording overlay and starts a timer, 10 ms delay and 15 ms period, that feeds
	 * level messages to the handler. Any earlier timer is cancelled first, so only one runs at a
	 * time.
	 */
	private void startRecorder() {	
		isShowVoiceBackgound = true;
		mImgRecordState.setBackgroundResource(R.drawable.common_recorder_voice_1);
		mFramVoiceBg.setVisibility(View.VISIBLE);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				// Example: an amplitude of 6000 gives 6000/600 = 10, log10 = 1, times 5 gives
				// level 5, shown as imgVoiceBg[4]. Results below 1 or above 6 fall outside the
				// handler's range and change nothing.
				if (isShowVoiceBackgound) {
					// maps the recording amplitude to a voice level image index
					mHandler.sendEmptyMessage((int)(5*(Math.log10(MyMediaPlaye.getInstance(ActivityChat.this,mUser).getAmplitude()/BASE_RADIO_VALUE))));
				}
			}
		}, 10, 15);
	}

	/**
	 * Hides the overlay and stops the level timer; finishRecorder calls it before stopping the
	 * recorder.
	 */
	private void endRecord() {
		mImgRecordState.setBackgroundResource(R.drawable.action_move_cancel_bg);
		mFramVoiceBg.setVisibility(View.GONE);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Loads the user and device keys from preferences, then that pair's messages. The Intent must
	 * carry a Child under "child".
	 */
	private void initData() {
		mUser = Utils.getStringSharedPreferences(this, "key_user");
		mImei = Utils.getStringSharedPreferences(this, "current_imei");
		mChatBeans = LoveAroundDataBase.getInstance(ActivityChat.this).queryChatInfo(mUser,mImei);
		mChild = (Child) getIntent().getSerializableExtra("child");
		int id=Integer.parseInt(mChild.getImei().substring(mChild.getImei().length()-4,mChild.getImei().length()));		
		Log.i(TAG, "id>>>"+id);
		cancelNotify(id);
	}
	
	/**
	 * NotifiMessage's manager may not exist yet; then there is nothing to cancel.
	 */
	void cancelNotify(int id){
		if (NotifiMessage.mNotificationManager!=null) {			
			NotifiMessage.mNotificationManager.cancel(id);
		}
	}
	
	private void initBroadcastFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.utils.sendVoiceOkImei");
		filter.addAction("com.example.utils.receiverVoiceOk");
		filter.addAction("com.example.utils.sendVoiceNotOnLineImei");
		filter.addAction("com.example.utils.sendVoiceOverTimeImei");
		filter.addAction("com.example.utils.receiverVoiceHasRead");
		// Only senders that hold this package's BROADCAST permission can reach the receiver.
		registerReceiver(mBroadcastReceiver, filter, getPackageName() + ".permission.BROADCAST", null);
	}

	private void initFindView() {
		mLineBack = (LinearLayout) findViewById(R.id.line_chat_main_back);
		mListView = (ListView) findViewById(R.id.lv_chat_list);
		mTextVoiceMsg = (TextView) findViewById(R.id.tv_chat_main_show_notice);
		mTextName = (TextView) findViewById(R.id.tv_chat_main_obj_name);
		mBtnRecord = (Button) findViewById(R.id.btn_chat_add_new_recorder);
		mFramVoiceBg = (FrameLayout) findViewById(R.id.line_chat_main_bg);
		mImgRecordState = (ImageView) findViewById(R.id.iv_chat_main_state);
		mListView.setAdapter(mBaseAdapter);
		// Starts scrolled to the newest message.
		mListView.setSelection(mChatBeans.size());
		mListView.setOnItemLongClickListener(onItemLongClickListener);
		mTextName.setText(mChild.getName());
		mtvMultiDel = (TextView) findViewById(R.id.tv_chat_main_multi_del);
		mtvMultiDel.setOnClickListener(mOnClickListener);
		mtvMultiDel.setVisibility(View.GONE);
	}

	private void initListener() {
		mLineBack.setOnClickListener(mOnClickListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mBtnRecord.setOnLongClickListener(mOnLongClickListener);
		mBtnRecord.setOnTouchListener(mOnTouchListener);
	}

	/**
	 * Posts a message with the item id in arg2 and the IMEI in obj, delivered SEND_TIME_OVER (90
	 * s) later.
	 */
	private void sendTimeOverMessageDelayed(String imei,int id,int what){
		Message msg = mHandler.obtainMessage(what);
		msg.arg2=id;
		msg.obj=imei;
		mHandler.sendMessageDelayed(msg, SEND_TIME_OVER);		
	}
	
	/**
	 * Draws each ChatBean as a sent bubble (right) or a received one (left), with widths growing
	 * by clip length. It reuses row views through ViewHolde.
	 */
	BaseAdapter mBaseAdapter = new BaseAdapter() {
		
		// Caches the row's child views in the view tag, so findViewById runs only when a row is
		// first inflated.
		class ViewHolde{
			LinearLayout rlLeft;
			LinearLayout rlRight;
			ImageView ivPhotoLeft;
			TextView tvTimeLeft;
			TextView tvTime;
			RelativeLayout rlTime;
			FrameLayout flLeft;
			GifMovieView gifLeft;
			ImageView ivLeft_;
			ImageView ivLeftRead;
			TextView tvDelIconLeft;
			
			ImageView ivPhotoRight;
			FrameLayout flRight;
			GifMovieView gifRight;
			TextView tvTimeRight;
			ImageView ivRight_;
			ProgressBar pb;
			ImageView ivRightRead;
			TextView tvDelIconRight;

			ImageView ivDel;// 删除多条语音
			
		}
		

		
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolde viewHolde;
			
			if (convertView == null) {
				viewHolde = new ViewHolde();
				convertView = LayoutInflater.from(ActivityChat.this).inflate(
						R.layout.item_chat_list, null);
				
				viewHolde.rlRight = (LinearLayout) convertView.findViewById(R.id.rl_item_chat_right);
				viewHolde.rlLeft = (LinearLayout) convertView.findViewById(R.id.rl_item_chat_left);
				
				viewHolde.ivPhotoRight = (ImageView) convertView.findViewById(R.id.iv_item_chat_photo_right);
				viewHolde.tvTimeRight = (TextView) convertView.findViewById(R.id.tv_item_chat_time_right);
				viewHolde.flRight = (FrameLayout) convertView.findViewById(R.id.fl_item_chat_bg_right);
				viewHolde.gifRight = (GifMovieView) convertView.findViewById(R.id.gif_item_chat_right);
				viewHolde.ivRight_ = (ImageView) convertView.findViewById(R.id.iv_item_chat_right_);
				viewHolde.pb = (ProgressBar) convertView.findViewById(R.id.pro_item_chat_msg_state_right);
				viewHolde.ivRightRead = (ImageView) convertView.findViewById(R.id.iv_item_chat_msg_state_right);
				viewHolde.tvDelIconRight = (TextView) convertView.findViewById(R.id.tv_item_chat_voice_del_right);
				
				
				viewHolde.tvTime = (TextView) convertView.findViewById(R.id.tv_item_chat_time);
				viewHolde.ivPhotoLeft = (ImageView) convertView.findViewById(R.id.iv_item_chat_photo_left);
				viewHolde.tvTimeLeft = (TextView) convertView.findViewById(R.id.tv_item_chat_time_left);
				viewHolde.flLeft = (FrameLayout) convertView.findViewById(R.id.fl_item_chat_bg_left);
				viewHolde.gifLeft = (GifMovieView) convertView.findViewById(R.id.gif_item_chat_left);
				viewHolde.ivLeft_ = (ImageView) convertView.findViewById(R.id.iv_item_chat_left_);	
				viewHolde.ivLeftRead = (ImageView) convertView.findViewById(R.id.iv_item_chat_msg_state_left);
				viewHolde.tvDelIconLeft = (TextView) convertView.findViewById(R.id.tv_item_chat_voice_del_left);
				viewHolde.ivDel = (ImageView) convertView.findViewById(R.id.iv_item_chat_del);

			    convertView.setTag(viewHolde);
			}
			else {
				viewHolde = (ViewHolde) convertView.getTag();
			}
			viewHolde.tvTime.setText(mChatBeans.get(position).getTimeString());
			// getSourceSendBoolean true means the clip was sent from this side, shown on the right
			// with send state; otherwise it is shown on the left with the device photo.
			if (mChatBeans.get(position).getSourceSendBoolean()) {
				ChatBean curBean = mChatBeans.get(position);
				viewHolde.rlLeft.setVisibility(View.GONE);
				viewHolde.rlRight.setVisibility(View.VISIBLE);
				viewHolde.tvTimeRight.setText(curBean.getRecordeTimeString());
				viewHolde.ivPhotoRight.setImageBitmap(curBean.getUserBitmap());
				// Example with a 1080 px screen: base 1080/5 = 216 and unit 1080/42 = 25, so a 5 s
				// clip is 5*25+216 = 341 px wide.
				int baseWidth=BASE_LAYOUT_PARAME_WIDTH/MIN_VOICE_BG_WIDTH;
				int unitWidth=BASE_LAYOUT_PARAME_WIDTH/BASE_CHAT_BG_WIDTH;
				// Lengths are capped at 15 s, so a 20 s clip is 15*25+216 = 591 px wide, the
				// widest possible.
				int recordeSecond=curBean.getRecordeTimeIntsss()>15?15:curBean.getRecordeTimeIntsss();
				
				int itemWidth=recordeSecond*unitWidth+baseWidth;
				int itemHeight=SCREEN_HEIGHT/BASE_LAYOUT_PARAME_HEIGHT;
				LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
				viewHolde.flRight.setLayoutParams(flParams);
				// isPlay true shows the static icon and hides the animated gif; false shows the
				// animation.
				viewHolde.ivRight_.setVisibility(curBean.isPlay?View.VISIBLE:View.GONE);
				viewHolde.gifRight.setVisibility(curBean.isPlay?View.GONE:View.VISIBLE);
				
				// Send state 0 shows a spinner, 2 shows the unread marker until read, and any
				// other value, in practice 1, shows the failure icon.
				if (curBean.getSendState()==0) {
					viewHolde.pb.setVisibility(View.VISIBLE);
					viewHolde.ivRightRead.setVisibility(View.GONE);
				}else if (curBean.getSendState()==2) {
					viewHolde.pb.setVisibility(View.GONE);
					viewHolde.ivRightRead.setVisibility(View.VISIBLE);
					if (curBean.getHasRead()==1) {
						viewHolde.ivRightRead.setVisibility(View.GONE);
					}else {						
						viewHolde.ivRightRead.setBackgroundResource(R.drawable.chat_from_msg_never_reed);
					}
				}else {
					viewHolde.pb.setVisibility(View.GONE);
					viewHolde.ivRightRead.setBackgroundResource(R.drawable.chat_msg_send_fail);
					viewHolde.ivRightRead.setVisibility(View.VISIBLE);
				}
				
				// delAuto 1 marks a clip whose file was found missing when played.
				if(mChatBeans.get(position).getDelAuto()==1){
					viewHolde.tvDelIconRight.setVisibility(View.VISIBLE);
				}else {
					viewHolde.tvDelIconRight.setVisibility(View.GONE);
				}
			} 
			else {
				viewHolde.rlRight.setVisibility(View.GONE);
				viewHolde.rlLeft.setVisibility(View.VISIBLE);
				viewHolde.tvTimeLeft.setText(mChatBeans.get(position).getRecordeTimeString());
				Bitmap bt = null;
				// The device photo comes from ActivityPager's map keyed by IMEI; if the lookup
				// fails or gives null, the default bitmap is used.
				try {
					bt = ActivityPager.bitmapsMap.get(mImei);
				} catch (Exception e) { }
				if(bt != null){
					viewHolde.ivPhotoLeft.setImageBitmap(bt);
				}else{
					viewHolde.ivPhotoLeft.setImageBitmap(defaultBmp);
				}
				
				int baseWidth=BASE_LAYOUT_PARAME_WIDTH/MIN_VOICE_BG_WIDTH;
				int unitWidth=BASE_LAYOUT_PARAME_WIDTH/BASE_CHAT_BG_WIDTH;
				
				int recordeSecond=mChatBeans.get(position).getRecordeTimeIntsss()>15?15:mChatBeans.get(position).getRecordeTimeIntsss();
				int itemWidth=recordeSecond*unitWidth+baseWidth;
				int itemHeight=SCREEN_HEIGHT/BASE_LAYOUT_PARAME_HEIGHT;
				LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
				viewHolde.flLeft.setLayoutParams(flParams);		
				viewHolde.ivLeft_.setVisibility(mChatBeans.get(position).isPlay?View.VISIBLE:View.GONE);
				viewHolde.gifLeft.setVisibility(mChatBeans.get(position).isPlay?View.GONE:View.VISIBLE);
				
				// Voice type 1 gets its own bubble background.
				if(mChatBeans.get(position).getVoiceType() == 1){
					viewHolde.flLeft.setBackgroundResource(R.drawable.hjjt_new_bg_selector);
				}else{
					viewHolde.flLeft.setBackgroundResource(R.drawable.item_chat_from_bg_selector);
				}
				if(mChatBeans.get(position).getHasRead()==1){
					viewHolde.ivLeftRead.setVisibility(View.GONE);
				}else{
					viewHolde.ivLeftRead.setVisibility(View.VISIBLE);
					viewHolde.ivLeftRead.setBackgroundResource(R.drawable.chat_from_msg_never_reed);
				}
				
				if (mChatBeans.get(position).getDelAuto() == 1) {
					viewHolde.tvDelIconLeft.setVisibility(View.VISIBLE);
				} else {
					viewHolde.tvDelIconLeft.setVisibility(View.GONE);
				}
			}
			// Selection boxes appear only in multi-delete mode, checked according to each bean's
			// isMultiDel.
			if(isDelMultiState){
				viewHolde.ivDel.setVisibility(View.VISIBLE);
				if(mChatBeans.get(position).isMultiDel){
					viewHolde.ivDel.setBackgroundResource(R.drawable.ic_chat_item_sel);
				}else {
					viewHolde.ivDel.setBackgroundResource(R.drawable.ic_chat_item_del_un_sel);
				}
			}else {
				viewHolde.ivDel.setVisibility(View.GONE);
			}
			return convertView;
		}

		// Row id is just the position.
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ChatBean getItem(int position) {
			return mChatBeans.get(position);
		}

		@Override
		public int getCount() {
			return mChatBeans.size();
		}
	};
	/**
	 * Placeholder photo for received bubbles, decoded once in onCreate.
	 */
	Bitmap defaultBmp;
	
	/**
	 * Fills both screen fields and returns the height; getScreenWidthAndWidth does the same but
	 * returns the width.
	 */
	public int getScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		return SCREEN_HEIGHT;
	}
	public int getScreenWidthAndWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		return SCREEN_WIDTH;
	}
	
	/**
	 * Menu for a single row. It keeps the row's position at creation and reads the bean from
	 * mChatBeans again when a choice is made.
	 */
	class ItemLongClickDialog extends Dialog implements View.OnClickListener {
		TextView play;
		TextView del;
		TextView reSend;
		TextView delMulti;
		int position=0;
		ChatBean chatBean;

		private ItemLongClickDialog(Context context, Child child, int position) {
			super(context, R.style.CustomProgressDialog);
			this.position=position;
			this.setCancelable(true);
			setContentView(R.layout.edit_chat_item_dialog);
			WindowManager.LayoutParams lay = getWindow().getAttributes();
			Utils.setParams(lay, context, 0.4, 0.8);
			TextView name = (TextView) this.findViewById(R.id.tv_edit_chat_time_dialog_name);
			name.setText(mChild.getName()+"");
			play = (TextView) this.findViewById(R.id.tv_edit_chat_time_dialog_play);
			del = (TextView) this.findViewById(R.id.tv_edit_chat_time_dialog_delete);
			reSend = (TextView) this.findViewById(R.id.tv_edit_chat_time_dialog_resend);
			delMulti = (TextView) this.findViewById(R.id.tv_edit_chat_time_dialog_delete_multi);
			play.setOnClickListener(this);
			del.setOnClickListener(this);
			reSend.setOnClickListener(this);
			delMulti.setOnClickListener(this);
			// Enables or disables the buttons for the bean at this position before the dialog is
			// shown.
			initBtnState(mChatBeans.get(position));
		}
		/**
		 * Play needs the file on disk; resend needs the file and send state 1 (failed).
		 */
		private void initBtnState(ChatBean chatBean){
			File file = chatBean.getRecordeFile(ActivityChat.this);
			if(!file.exists()){
				play.setEnabled(false);
				reSend.setEnabled(false);
			}
			if(chatBean.getSendState()!=1){
				reSend.setEnabled(false);
			}
		}
		@Override
		public void onClick(View v) {
			// Every choice ends with dismiss, including the disabled or ignored ones.
			final ChatBean chatBean = mChatBeans.get(position);
			final File file = chatBean.getRecordeFile(ActivityChat.this);		
			int id = v.getId();
			if (id == R.id.tv_edit_chat_time_dialog_delete) {
				// Deletion is refused while anything is playing, because removing rows would shift
				// currentPlayPotion.
				if(!MyMediaPlaye.getInstance(getApplicationContext()).isMyPlaying()){
					new ConfirmDialog(ActivityChat.this).createDialog(getString(R.string.text_del_recorde),
							getString(R.string._delete), new ConfirmDialog.OnBttonClick() {
						@Override
						public void clickcan() {

						}
						@Override
						public void clickOK() {
							// delAuto 2 is written with the delete; the row is removed from the
							// list only after the database confirms.
							chatBean.setDelAuto(2);
							LoveAroundDataBase.getInstance(ActivityChat.this).updateChatDel(chatBean, new LoveAroundDataBase.InotifyDBhasChange() {
								@Override
								public void onChange(Object... obj) {
									mChatBeans.remove(position);
									mBaseAdapter.notifyDataSetChanged();
								}
								@Override
								public void err(int... code) {
									Toast.makeText(ActivityChat.this,"update error",2000).show();
								}
							});
						}
					}).show();
				}else {
					Toast.makeText(ActivityChat.this, "播放状态中！不能删除。",2000).show();
				}
			} else if (id == R.id.tv_edit_chat_time_dialog_resend) {
				// Resend sets the stored state back to 0, then queues the packet with the original
				// recording length and shows the spinner again.
				if(file.exists()&&chatBean.getSendState()==1){
					LoveAroundDataBase.getInstance(ActivityChat.this).updateChatVoiceSendState(chatBean.getUser(), chatBean.getImei(),
							chatBean.getId()+"",0,new LoveAroundDataBase.InotifyDBhasChange() {

								@Override
								public void onChange(Object... obj) {
									ShakeAndVibrate.addRecordPacket(chatBean, file ,mChatBeans.get(position).getRecordeTime());
									mChatBeans.get(position).setSendState(0);
									mBaseAdapter.notifyDataSetChanged();
								}
								@Override
								public void err(int... code) {
								}
							});
				}
			} else if (id == R.id.tv_edit_chat_time_dialog_delete_multi) {// 添加删除多条语音
				// Enters multi-delete mode; the bottom delete button appears and every row shows a
				// selection box.
				isDelMultiState = true;
				mtvMultiDel.setVisibility(View.VISIBLE);
				mBaseAdapter.notifyDataSetChanged();
			}
			dismiss();
		}
	}
}
