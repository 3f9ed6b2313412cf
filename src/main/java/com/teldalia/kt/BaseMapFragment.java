/*
 * Shows the currently selected child's status (battery, steps, photo, last location) and a row of
 * action icons that send device commands over the long socket or by SMS. It also holds a right
 * side bar with the child list and settings entries, and a progress panel used while a location
 * query is pending. Map work (creating the map, binding its view, drawing the last location,
 * lifecycle hooks) is left to subclasses through the abstract methods. The current child is picked
 * by the "current_imei" shared preference and loaded from LoveAroundDataBase into the static child
 * and childStata fields, which onCreate fills before onCreateView reads them. Broadcasts from
 * services change the stored switch state and refresh the views. A Timer posts progress ticks to a
 * main-thread Handler while a query runs.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.daldario.kt.sdk.LoveSdk;
import com.teldalia.kt.app.LoadApplition;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.beens.PushMessage;
import com.teldalia.kt.beens.PushMessageText;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.LongSocketCmd;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.ConfirmDialog.OnBttonClick;
import com.teldalia.kt.ui.MyAnimations;
import com.teldalia.kt.ui.MyAnimations.IanimationEnd;
import com.teldalia.kt.ui.ProgressBar;
import com.teldalia.kt.ui.RightSideBar;
import com.teldalia.kt.ui.RightSideBar.Ichange;
import com.teldalia.kt.utils.BatteryView;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.Products;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Subclasses supply the map itself through the abstract hooks; this class owns the shared header,
 * icon row, side bar, broadcast handling and the dispatch of device commands.
 */
@SuppressLint({ "NewApi", "ValidFragment", "HandlerLeak" })
public abstract class BaseMapFragment extends Fragment {
	// 最后一次定位的信息
	LastLocation lastLocation;
	public static final String tag = "StatePager";
	// Progress bar in the query panel; the Handler sets it from 0 to 100 percent as timer ticks
	// arrive.
	public ProgressBar bar;
	BatteryView bvBattery;
	// Every background change is written to an icon and its twin of the same name with a 2 suffix
	// through setBackgrounds, so both sets always show the same state.
	ImageButton ibLocation, ibHistory, ibFall, ibLove, ibHit, ibParent, ibRecall;
	ImageButton ibLocation2, ibHistory2, ibFall2, ibLove2, ibHit2, ibParent2, ibRecall2;
	// Visible icon row; setListener gives each child view a click handler by position.
	private RelativeLayout composerButtonsWrapper;
	// Row of clone buttons at the same positions as the visible row; it is shown only while a
	// click zoom animation plays.
	private RelativeLayout composerButtonsWrapper2;
	// Toggle that expands or collapses the icon row; the ImageView below is its arrow, rotated on
	// each toggle.
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	ImageButton voiceButton;
	
	ImageButton ibRecordeAnim;
	FrameLayout framLineVoice;
	ImageButton ivLocMyself;
	ImageButton btnLocMyself2;

	// Query progress panel; INVISIBLE when idle, shown by updataShowUI and hidden again by
	// MESSAGE_HIDE.
	public View showView;
	// Unread chat count badge for the current child; hidden when the count is 0.
	TextView tvVoiceNum;
	Button exit;
	/**
	 * 右侧边栏
	 */
	public static RightSideBar mSideBar;
	/**
	 * 右侧边栏按钮图标
	 */
	ImageView sidebarSet;
	public TextView tvMessage;
	public TextView tv_address;
	public TextView tv_time;
	public TextView tvName;
	public ImageView curPhotoImage;
	TextView tvDefaultArrdess;
	// 百度地图
	public MapView mMapView = null;

	// Fallback photo, decoded once in onCreateView, used whenever bitmapsMap has no bitmap for the
	// imei.
	Bitmap bmpDefault;
	int MAP_KEY_1 = 100;	
	int MAP_KEY_2 = 200;
	int MAP_KEY_3 = 300;
	int MAP_KEY_4 = 400;
	int MAP_KEY_5 = 500;
	int MAP_KEY_6 = 600;
	int MAP_KEY_7 = 700;

	
	/**
	 * 记录每个小孩 新的语音及文字消息数量
	 */
	public HashMap<String, Integer> voicesCountByImei = new HashMap<String, Integer>();
	public LoadApplition app;
	public View v;
	public Activity context;
	// Request codes given to startActivityForResult and matched in onActivityResult.
	public static final int RESULT_BLEACTIVITY = 1000;
	public static final int RESULT_ADD = 1001;
	public static final int RESULT_OBJECT_MANAGE = 1002;
	public static final int RESULT_CHECK_CHILD = 1003;
	public static final int RESULT_HIDE_SILD = 1004;
	public static final int RESULT_BLE_OPEN = 111;
	public static final int REQUEST_ENABLE_BT = 1005;

	// Broadcast actions registered in onCreate; the SMS and send actions are handed to
	// SendMessage.receiverRegister.
	public static final String ACTION_MESSAGE_ZDJT = "com.example.load.zdjt";
	// Currently selected child, loaded in onCreate and reloaded by updataUi; most handlers read it
	// directly, so it must be loaded before the view is built.
	public static Child child;
	public static final String ACTION_LOCATION = "com.example.load.LocationPager";
	public static final String ACTION_SEND_WZ_TIME = "com.example.load.wztime";
	public static final String ACTION_SMS_LOCATION = "com.example.load.Location.sms";
	public static final String ACTION_SEND = "send";
	// Switch and power state of the current child; the command response branches of receiver
	// change it and write it back with updateStateInfo.
	public static ChildStata childStata;
	LinearLayout lineShowRightView;
	TextView tvShowPedometer;
	// Side bar list adapter, created in initScrollView; receivers and onStart call it, so they
	// rely on onCreateView having run first.
	public static MyAdapter adapter;
    // Time of the last accepted click, read and updated by isValidClick.
    long lastTime;
    TextView sildHit;    // 撞击
    View sildHitUnderline;   // 撞击下划线

    public TextView tvMsgCounter;
    // what codes for handle: 9 hides the panel, 10 carries a progress tick in arg1, 11 switches
    // the panel text back to the getting-location message.
    private static final int MESSAGE_HIDE=9;
    private static final int MESSAGE_SHOW_CHANGE_10=10;
    private static final int MESSAGE_SHOW_CHANGE_11=11;
    // Tick counter written by the Timer thread in updataShowUI and reset to 0 whenever a new query
    // starts.
    private int count;
    // Timer of the pending location query; it is cancelled when a location result arrives, when
    // the count reaches its end, when a new query starts, or in onDestroy.
    Timer time;
    // True while the icon row is expanded; setBackgrounds and the small icon clicks do nothing
    // while it is false, so icons are restyled one by one when the row animates back in.
    private boolean areButtonsShowing = true;

    // Unread push text count, recounted from the database in setMessageNeverReadCounter and raised
    // by NewTextMessageReceiver; static, so it is shared by every instance.
    public static int messageNeverReadCounter = 0;

    // Only logs the shared child list; all setup happens in the lifecycle callbacks.
    public BaseMapFragment() {
    	Log.e("tag", "listChild.size()=" + ActivityPager.listChild);
    }

    // Loads everything onCreateView needs: the map is created first, then receivers are
    // registered, then unread chat counts, the current child and its state are read from the
    // database. child and childStata must be set here because onCreateView dereferences both.
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	context = getActivity();
		context.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    	/**
    	 * 百度地图创建
    	 */
		initMapOnCreate(savedInstanceState);
 
		// Every action below is dispatched in receiver by comparing the intent's action string.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOCATION);
		filter.addAction("com.example.load.ActivityPager.imei.index");
		filter.addAction("com.example.utils.location");
		filter.addAction("com.example.utils.location.null");
		filter.addAction(ACTION_SMS_LOCATION);
		filter.addAction(ACTION_SEND_WZ_TIME);
		filter.addAction(ACTION_MESSAGE_ZDJT);
		filter.addAction(ACTION_SEND);
		filter.addAction("com.example.utils.bluDisconnect");
		filter.addAction("com.example.utils.download");
		filter.addAction("com.example.utils.bluConnect");
		filter.addAction("com.example.utils.location.message");
		filter.addAction("com.example.utils.setPager_stata");
		filter.addAction("com.example.utils.steps");
		filter.addAction("com.example.utils.sendcmdRespone");
		filter.addAction("com.example.utils.sendcmdResponeSuccess");
		filter.addAction("com.example.utils.longScoketContectSuccess");
		filter.addAction("com.example.utils.trackerEnableChange");
		filter.addAction("com.example.utils.receiverVoiceOk");
		// Bluetooth state changes go to a separate receiver so that onStop can unregister it alone
		// while receiver stays registered until onDestroy.
		bleFilter = new IntentFilter();
	    bleFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		getActivity().registerReceiver(bleReceiver,bleFilter);
		Log.e(tag, "context==null:" + (getActivity() == null));
		context.registerReceiver(receiver, filter);
		
		String user = Utils.getStringSharedPreferences(context, "key_user");

		Log.e(tag, user);
		String imei = Utils.getStringSharedPreferences(context, "current_imei");
		// Seeds the per-imei unread chat counts that MyAdapter.getView reads; skipped while the
		// shared child list is still null.
		if(LoveAroundDataBase.getInstance(context)!=null&&ActivityPager.listChild!=null){
			/**
			 * 获取新的语音及文字消息数量
			 */
			for (Child c : ActivityPager.listChild) {
				voicesCountByImei.put(c.getImei(), LoveAroundDataBase.getInstance(context).queryChatNeverReadCount(user, c.getImei()));
			}
		}
	
		
		// Both the user and the current imei come from shared preferences; queryChild selects the
		// child by that pair.
		child = LoveAroundDataBase.getInstance(context).queryChild(user, imei);
		
		childStata = LoveAroundDataBase.getInstance(context).queryInfo(imei);
		// Third receiver, for push text messages; it is unregistered together with receiver in
		// onDestroy.
		newTextMessageReceiver = new NewTextMessageReceiver();
		IntentFilter filter1 = new IntentFilter(
				"com.example.utils.newMessageCounter");
		getActivity().registerReceiver(newTextMessageReceiver, filter1);

	
    }
    
    // Binds the icon buttons and the voice button; it must run before initScrollView, which writes
    // tvVoiceNum. Only the first set of icons gets the shared click listener, the set with the 2
    // suffix is only styled.
    public void initImgBtn(View v) {
		// 开启 关闭 
    	 
    	 ibHistory  = (ImageButton)v.findViewById(R.id.ib_map_history);
    	 
	     ibHit  = (ImageButton)v.findViewById(R.id.ib_map_hit_sos);
	     
	     ibLocation = (ImageButton)v.findViewById(R.id.ib_map_location);
	     
	     ibLove = (ImageButton)v.findViewById(R.id.ib_map_love);
	     
	     ibParent  = (ImageButton)v.findViewById(R.id.ib_map_parent);
	     
	     ibRecall = (ImageButton)v.findViewById(R.id.ib_map_recall);
	     
	     ibFall = (ImageButton)v.findViewById(R.id.ib_map_fall);

	     	ibHistory2  = (ImageButton)v.findViewById(R.id.ib_map_history2);
	   	 
		     ibHit2  = (ImageButton)v.findViewById(R.id.ib_map_hit_sos2);
		     
		     ibLocation2 = (ImageButton)v.findViewById(R.id.ib_map_location2);
		     
		     ibLove2 = (ImageButton)v.findViewById(R.id.ib_map_love2);
		     
		     ibParent2  = (ImageButton)v.findViewById(R.id.ib_map_parent2);
		     
		     ibRecall2 = (ImageButton)v.findViewById(R.id.ib_map_recall2);
		     
		     ibFall2 = (ImageButton)v.findViewById(R.id.ib_map_fall2);
		     
		     
		     ibHistory.setOnClickListener(onClickListener);
			 ibHit.setOnClickListener(onClickListener);
	 	     ibLocation.setOnClickListener(onClickListener);
		     ibLove.setOnClickListener(onClickListener);
		     ibParent.setOnClickListener(onClickListener);
		     ibRecall.setOnClickListener(onClickListener);
		     ibFall.setOnClickListener(onClickListener);
		     voiceButton = (ImageButton) v.findViewById(R.id.ib_voice);
		     voiceButton.setOnClickListener(onClickListener);
		     tvVoiceNum = (TextView)v.findViewById(R.id.tv_map_show_msg_num);
		     
		     /**
			   *   声纹
			   */
			    framLineVoice = (FrameLayout) v.findViewById(R.id.lin);
				// A missing tracker state gets a default entry that is stored back into the shared
				// Utils.trackerState map, so later lookups by this imei find it.
				TrackerState state = Utils.trackerState.get(child.getImei());
				if(state == null){
					state = new TrackerState(child.getImei(), 0, 1, 1);
					Utils.trackerState.put(child.getImei(), state);
				}
				// With the flag literal as written, the first branch is taken and the voice frame
				// stays hidden; the other branches show it only when isHasVoice accepts the
				// tracker's sVer.
				if ("ktwangK".equals("ktwangK")) {
					framLineVoice.setVisibility(View.GONE);
				}else if(Utils.isHasVoice(child.getImei(), state.getsVer())){
					framLineVoice.setVisibility(View.VISIBLE);
				}else{
					framLineVoice.setVisibility(View.GONE);
				}
	}
    // Wires every side bar entry to onClickListener, where the view id selects the action, and
    // shows the unread message badge. Several entries are shown or hidden by comparing the fixed
    // flag literal with product names.
    private void initRightSide(View v) {
		tvName = (TextView)v.findViewById(R.id.sild_name);
		tvName.setText(child.getName());
		tvName.setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_history_location).setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_all_location).setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_time_set).setOnClickListener(onClickListener);
    	v.findViewById(R.id.contact_us).setOnClickListener(onClickListener);
		sildHit = (TextView)v.findViewById(R.id.sild_hit_level);
		sildHit.setOnClickListener(onClickListener);
		sildHitUnderline = v.findViewById(R.id.sild_hit_level_underline);
		v.findViewById(R.id.sild_area).setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_night_trouble).setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_set_famliy).setOnClickListener(onClickListener);
		v.findViewById(R.id.set_time_baidu).setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_object).setOnClickListener(onClickListener);
		v.findViewById(R.id.sim_manager).setOnClickListener(onClickListener);
		if("ktwangK".equals("lebanon")){
			v.findViewById(R.id.sim_manager).setVisibility(View.VISIBLE);
		}
		if("ktwangK".equals("ktwangK") && "ktwangK".equals("sdk")){
			v.findViewById(R.id.sild_password_change).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.sild_password_change).setOnClickListener(onClickListener);
		}
		RelativeLayout customTextView=(RelativeLayout)v.findViewById(R.id.sild_my_message);  
		tvMsgCounter = (TextView) v.findViewById(R.id.msg_new_counter);
		setMessageNeverReadCounter(tvMsgCounter);
		customTextView.setOnClickListener(onClickListener);
		v.findViewById(R.id.sild_about).setOnClickListener(onClickListener);

		 exit = (Button)v.findViewById(R.id.sild_exit);
		 exit.setOnClickListener(onClickListener);
		 // With the flag literal as written this block runs, hiding contact, about, their
		 // underlines and the exit button.
		 if("ktwangK".equals("ktwangK")){
			 	v.findViewById(R.id.contact_us).setVisibility(View.GONE);
				v.findViewById(R.id.contact_us_undline).setVisibility(View.GONE);
				v.findViewById(R.id.sild_about_undline).setVisibility(View.GONE);
				v.findViewById(R.id.sild_about).setVisibility(View.GONE);
				exit.setVisibility(View.GONE);
		 }
		 if ("ktwangK".equals("partnerone")) {
				apkHideRightSlide(v);
			} 
	}
    // Recounts unread push texts from scratch: each stored PushMessage is expanded into its texts
    // and those with hasRead 0 are counted. Example: two messages holding 3 and 2 texts, of which
    // 1 and 2 are unread, give 3 and the badge shows "3"; a total of 0 hides the badge.
    private void setMessageNeverReadCounter(TextView tvMsgCounter) {
		ArrayList<PushMessageText> messageTexts = new ArrayList<PushMessageText>();
		List<PushMessage> itemList = LoveAroundDataBase.getInstance(getActivity())
				.queryAllPushMessageTextbyUser(Utils.getStringSharedPreferences(getActivity(), "key_user"));
		for (PushMessage pushMessage : itemList) {
			messageTexts.addAll(pushMessage.parseData2TextList());
		}
		/**
		 * 统计未读消息数量
		 */
		messageNeverReadCounter = 0;
		for (PushMessageText messageText : messageTexts) {
			if (messageText.getHasRead() == 0) {
				messageNeverReadCounter++;
			}
		}
		if (messageNeverReadCounter == 0) {
			tvMsgCounter.setVisibility(View.GONE);
		} else {
			Log.d("tag", "设置消息数量");
			tvMsgCounter.setText(messageNeverReadCounter+"");
			tvMsgCounter.setVisibility(View.VISIBLE);
		}
				
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// Shows the hit icon, its side bar entry and underline only for hit products; does nothing
	// while the icon row is collapsed, so the collapsed layout is left alone.
	private void setViewByHitProduct() {
		Log.e(tag, "当前的proid" + child.getProductId());
		
		if(areButtonsShowing){
			if (Products.isHitProduce(child.getProductId())) {
				if (!"ktwangK".equals("cta")){
					ibHit.setVisibility(View.VISIBLE);
				}
				if (!"ktwangK".equals("cta")){
					sildHit.setVisibility(View.VISIBLE);
				}
				sildHitUnderline.setVisibility(View.VISIBLE);
			} else {
				ibHit.setVisibility(View.GONE);
				sildHit.setVisibility(View.GONE);
				sildHitUnderline.setVisibility(View.GONE);
			}			
		}
	}
	private void apkHideRightSlide(View v){
	
			v.findViewById(R.id.sild_about).setVisibility(View.GONE);
			v.findViewById(R.id.sild_about_undline).setVisibility(View.GONE);
			v.findViewById(R.id.contact_us).setVisibility(View.GONE);
			v.findViewById(R.id.contact_us_undline).setVisibility(View.GONE);
			 
	}
	// Builds the UI in a fixed order: initImgBtn binds tvVoiceNum used by initScrollView, which
	// creates adapter before anything refreshes it, and findMapViewId lets the subclass bind its
	// map before initValueFrist and the icon setup run.
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.item_location_baidu, container, false);
        
        // Exactly one of the two map roots stays visible, chosen by Utils.isLoadBaidu.
        if (Utils.isLoadBaidu) {
			v.findViewById(R.id.isg_MapRoot).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.is_bmapsView).setVisibility(View.GONE);
		}
        
        /**
    	 * 右侧侧漏栏
    	 */
        mSideBar = (RightSideBar)v.findViewById(R.id.righet_sidebar);
        /**
   	     * 初始化界面组件
   	     */
        initImgBtn(v);
        initScrollView(v);
        initRightSide(v);
    	mSideBar.setIchange(new Ichange(){

			@Override
			public void show() {
			}

			@Override
			public void hide() {
			}
    		
    	});
    	
    	sidebarSet  = (ImageView)v.findViewById(R.id.is_right_sidebar);
    	lineShowRightView  = (LinearLayout)v.findViewById(R.id.line_is_right_sidebar);
    	lineShowRightView.setOnClickListener(onClickListener);
    	
    	tvShowPedometer = (TextView)v.findViewById(R.id.tv_map_show_pedometer);
    	tvShowPedometer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    	
    	// Step total for the current child, formatted into the pedometer text; it is also
    	// refreshed by the steps broadcast and by updataUi.
    	int steps =  LoveAroundDataBase.getInstance(context).querySteps(child.getImei());
    	tvShowPedometer.setText(String.format(getString(R.string.current_all_walk_steps),steps));
		tvDefaultArrdess = (TextView)v.findViewById(R.id.is_default);
		showView = v.findViewById(R.id.is_show_view);
		tvMessage = (TextView)v.findViewById(R.id.cp_message);
		bar = (ProgressBar)v.findViewById(R.id.cp_press);      
    	// The query panel starts hidden; updataShowUI shows it.
    	showView.setVisibility(View.INVISIBLE);
        findMapViewId(v);
		curPhotoImage = (ImageView)v.findViewById(R.id.is_im_location);  
		Log.e(tag, "图片地址："+child.getImageUrl());
    	// Shared cache of child photos keyed by imei; the default bitmap stands in when it has no
    	// entry.
    	Bitmap bm=ActivityPager.bitmapsMap.get(child.getImei());
    	bmpDefault = BitmapFactory.decodeResource(getResources(), R.drawable.defualt_img);
    	if(bm==null){
			curPhotoImage.setImageBitmap(bmpDefault);
		}else{
			curPhotoImage.setImageBitmap(bm);
		}
    	
		curPhotoImage.setOnClickListener(onClickListener);
		tv_time = (TextView)v.findViewById(R.id.is_time);  
		tv_address = (TextView)v.findViewById(R.id.is_address);
        /**
         * 获取电量并刷新界面
         */
        bvBattery =(BatteryView)v.findViewById(R.id.bv_top_show_current_battery);
        bvBattery.setBatteryPercent(childStata.getPower());
        initValueFrist();
        setSevenIconAnimation(v);
        if("ktwangK".equals("cta")){
    		setCTA();
    	}
        return v;
    }
    
    // Hides the icons and side bar entries for the cta product in both icon sets; called again
    // after each row toggle and on each list row bind.
    private void setCTA(){
    	ibLove.setVisibility(View.GONE);
	    ibFall.setVisibility(View.GONE);
	    ibParent.setVisibility(View.GONE);
	    //cta 撞击
	    ibHit.setVisibility(View.GONE);
	    //cta 计步器不显示
	    tvShowPedometer.setVisibility(View.GONE);
    	ibLove2.setVisibility(View.GONE);
	    ibFall2.setVisibility(View.GONE);
	    ibParent2.setVisibility(View.GONE);
		ibHit2.setVisibility(View.GONE);
		v.findViewById(R.id.sild_area).setVisibility(View.GONE);
		v.findViewById(R.id.sild_all_location).setVisibility(View.GONE);
		v.findViewById(R.id.sild_hit_level).setVisibility(View.GONE);
    }
    
	// Binds the row and toggle views, lets MyAnimations compute its offsets from the activity
	// before any animation runs, then applies icon states and attaches listeners.
	public void setSevenIconAnimation(View v){
		composerButtonsWrapper = (RelativeLayout) v.findViewById(R.id.line_map_seven_icon);
		composerButtonsWrapper2 = (RelativeLayout) v.findViewById(R.id.line_map_seven_icon2);
		composerButtonsShowHideButtonIcon = (ImageView) v.findViewById(R.id.rl_map_icon_top);
		composerButtonsShowHideButton = (RelativeLayout) v.findViewById(R.id.rl_map_icon_top_bg);
		MyAnimations.initOffset(getActivity());
	
		setAllIconEnableState();
		setListener();
	}
	// Single dispatcher for icons and side bar entries, choosing the action by view id; clicks
	// within 500 ms of the last accepted one are dropped. Device commands are queued with
	// ShakeAndVibrate.addSmsSendPackage as a command title plus a text of the form
	// kt*cmd*...*imei*, and their outcome comes back as sendcmdRespone or sendcmdResponeSuccess
	// broadcasts handled in receiver.
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (!isValidClick()) {
                  return;		
				}
			
			if (v.getId() == R.id.ib_voice) {
				Log.i("voice", "Base ");
				if (child != null) {
					Intent intent = new Intent(getActivity(),
							ActivityChat.class);
					intent.putExtra("child", child);
					startActivity(intent);
				}
			}else if(v.getId() == R.id.set_time_baidu){  
				Intent intent = new Intent(getActivity(),
						ActivitySetTime.class);
				intent.putExtra("child", child);
				startActivity(intent);		
			} else if (v.getId() == R.id.is_im_location) {
					toLastLocationAbstract();
				} else if (v.getId() == R.id.ib_map_location) {
					// hasSetDisable shows its dialog and blocks the command when the server has
					// disabled settings for this imei.
					if (!hasSetDisable()) {
						// Online: queue the query command and start the progress of about 60
						// seconds; a visible panel means a query is already running, so only a
						// toast is shown. Offline: offer to send the same text by SMS after
						// confirmation.
						if (ShakeAndVibrate.isOnLine(child.getImei())) {
							if (showView.getVisibility() == View.VISIBLE) {
								Toast.makeText(
										context,
										context.getString(R.string.text_query_location),
										Toast.LENGTH_LONG).show();
							} else {
								ShakeAndVibrate.addSmsSendPackage(
										LongSocketCmd.CMD_CXWZ,
										child.getImei(),"kt*cxwz*"
												+ child.getImei() + "*");
								updataShowUI(View.VISIBLE,
										getString(R.string.message_get_location), 0);
							}
						} else {
							if("ktwangK".equals("partnerone")){
								Toast.makeText(getActivity(), child.getImei()+getResources().getString(R.string.not_on_line_fsk), Toast.LENGTH_LONG).show();
							}else{
								new ConfirmDialog(context).createDialog(String.format(
										getString(R.string.dialog_confirm_send_mess_location),
										child.getName()),
										getString(R.string.get_current_location),
										new OnBttonClick() {
											@Override
											public void clickOK() {  
												SendMessage.sendSms(context,
														ACTION_SMS_LOCATION, child.getPhone(), "kt*cxwz*" +child.getImei() + "*",
														getString(R.string.get_current_location_sms));
												updataShowUI(View.VISIBLE,
														getString(R.string.get_current_location_sms), 0);
											}

											@Override
											public void clickcan() {
											}
										}).show();
							}
						}
					}
				} else if(v.getId() == R.id.line_is_right_sidebar){
					mSideBar.show();
			} else if (v.getId() == R.id.ib_map_recall) {
					if (!hasSetDisable()) {
						Log.e("tag", "child.getUserMobile()="+child.getUserMobile());
						// Call back needs the user's mobile; null, the literal "null" and the
						// empty string all count as missing.
						if ("null".equals(child.getUserMobile())|| child.getUserMobile() == null|| "".equals(child.getUserMobile())) {
							Toast.makeText(context, getString(R.string.re_call_phone_null), Toast.LENGTH_SHORT).show();
					} else {
											ShakeAndVibrate.addSmsSendPackage(
													LongSocketCmd.CMD_DHJT,
													child.getImei(),
													"kt*dhjt*"
															+ child.getUserMobile()
															+ "*1*"
															+ child.getImei()+"*") ;
											Toast.makeText(context,getString(R.string.setting_message),Toast.LENGTH_SHORT).show();
					}
				}
			}  else if (v.getId() == R.id.ib_map_parent) {
				if (!hasSetDisable()) {
					openBlu((ImageButton)v);
				}
		  } else if (v.getId() == R.id.ib_map_love) {
			  if (!hasSetDisable()) {
		    	
		    	// The love area switch is stored locally through Utils rather than sent to the
		    	// device: 0 becomes 1 and any other value becomes 0, then the icon is restyled.
		    	if(Utils.getSwitchArea(context,child)==0){ 
		    		Utils.setSwitchArea(context, 1 ,child);
		    		Toast.makeText(context, String.format(getString(R.string.toast_love_area), getString(R.string.dialog_confirm_send_mess_open)), Toast.LENGTH_SHORT).show();
		    	}else{
		    		Utils.setSwitchArea(context, 0 ,child);
		    		Toast.makeText(context, String.format(getString(R.string.toast_love_area), getString(R.string.dialog_confirm_send_mess_close)), Toast.LENGTH_SHORT).show();
		    	}
		    	setLoveAreaEnableState(true);
			  }
		    } else if (v.getId() == R.id.ib_map_history) {
		    	if (!hasSetDisable()) {
						// location_switch 0 sends the open command and any other value sends the
						// close command. The stored switch changes only later, when a response
						// broadcast arrives in receiver.
						boolean isLocationOpen = childStata.getLocation_switch() == 0;
						if (isLocationOpen) {
											String message = "kt*wzgz*kq*"+child.getImei()+"*";
												// 开启
												ShakeAndVibrate.addSmsSendPackage(
														LongSocketCmd.CMD_WZGZ_KQ,
														child.getImei(), message);
											Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
						} else {
												ShakeAndVibrate.addSmsSendPackage(
														LongSocketCmd.CMD_WZGZ_GB,
														child.getImei(),
														"kt*wzgz*gb*"+child.getImei()+"*");
											Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
						}
		    }

			} else if (v.getId() == R.id.ib_map_hit_sos) {
				if (!hasSetDisable()) {
					// Same pattern for crash detection: crash_switch 0 sends the open command,
					// anything else the close command.
					boolean isHitOpen = childStata.getCrash_switch() == 0;
					if (isHitOpen) {
										String message = "kt*pzjc*kq*"+child.getImei()+"*";
											// 开启
											ShakeAndVibrate.addSmsSendPackage(
													LongSocketCmd.CMD_PZJC_KQ,
													child.getImei(), message);
										Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
					} else {
											ShakeAndVibrate.addSmsSendPackage(
													LongSocketCmd.CMD_PZJC_GB,
													child.getImei(),
													"kt*pzjc*gb*"+child.getImei()+"*");
										Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
					}
				}
				} else if (v.getId() == R.id.ib_map_fall) {
					if (!hasSetDisable()) {
						// Same pattern for the strap switch with its own open and close commands.
						boolean isWatchOpen = childStata.getStrap_switch() == 0;
						if (isWatchOpen) {
											String message = "kt*bdjc*kq*"+child.getImei()+"*";
												// 开启
												ShakeAndVibrate.addSmsSendPackage(
														LongSocketCmd.CMD_BDJC_KQ,
														child.getImei(), message);
											Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
						} else {
												ShakeAndVibrate.addSmsSendPackage(
														LongSocketCmd.CMD_BDJC_GB,
														child.getImei(),"kt*bdjc*gb*"+child.getImei()+"*");
											Toast.makeText(context,getString(R.string.setting_message), Toast.LENGTH_SHORT).show();
					}
				}				
	  }else if (v.getId() == R.id.sild_name) {
		  // RESULT_CHECK_CHILD makes onActivityResult refresh the list and reload the child after
		  // editing.
		  Intent intent = new Intent(context, ActivityCheckChild.class);
	     		intent.putExtra("child", child);
	     		startActivityForResult(intent, RESULT_CHECK_CHILD);
				getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				
	  }else if (v.getId() == R.id.sild_history_location) {  
		  
		  // Baidu or Google variant chosen by Utils.isLoadBaidu; RESULT_HIDE_SILD has an empty
		  // branch in onActivityResult.
		  Intent intent = new Intent(context, Utils.isLoadBaidu?ActivityHistoryLocationBaidu.class:ActivityHistoryLocationGoogle.class);
	     		startActivityForResult(intent, RESULT_HIDE_SILD);
				getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				
	}else if (v.getId() == R.id.sild_all_location) {
		Intent intent = new Intent(context, Utils.isLoadBaidu?ActivityAllTrackerLocationBaidu.class:ActivityAllTrackerLocationGoogle.class);
		startActivityForResult(intent, RESULT_HIDE_SILD);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}else if (v.getId() == R.id.sild_time_set) {
		Intent intent;
		if ("ktwangK".equals("Mongolia")) {
			intent = new Intent(context, ActivityTimeSet.class);
		} else {
			// ShakeAndVibrate.isLowerTimeSet picks the lower time-set screen for this imei unless
			// the flag literal equals Mongolia.
			intent =  
					new Intent(context,
							ShakeAndVibrate.isLowerTimeSet(child.getImei()) ? ActivityTimeSetLower.class
											: ActivityTimeSet.class);
		}
		intent.putExtra("phone", child.getPhone());
		intent.putExtra("imei", child.getImei());
		startActivityForResult(intent, RESULT_HIDE_SILD);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		
	}else if (v.getId() == R.id.sild_hit_level) {
		Intent intent = new Intent(context, ActivityHitSet.class);
				intent.putExtra("phone", child.getPhone());
				intent.putExtra("imei", child.getImei());
				startActivityForResult(intent, RESULT_HIDE_SILD);
			getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if (v.getId() == R.id.sild_area) {
		Intent intent = new Intent(context,Utils.isLoadBaidu?ActivitySetAreaBaidu.class:ActivitySetAreaGoogle.class);
		startActivityForResult(intent, RESULT_HIDE_SILD);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if (v.getId() == R.id.sild_night_trouble) {
		Intent intent = new Intent(context, ActivitySetQuietTime1.class);
				intent.putExtra("phone",child.getPhone());
				intent.putExtra("imei", child.getImei());
				startActivityForResult(intent, RESULT_HIDE_SILD);
			getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if (v.getId() == R.id.sild_set_famliy) { 
		Intent intent = new Intent(getActivity(),
				SetFamilyNumActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("num", child.getPhone());
		bundle.putString("imei", child.getImei());
		Log.i("tag", child.getPhone()+"  child.getImei()"+child.getImei());
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_HIDE_SILD);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if(v.getId() == R.id.sild_object){
		Intent intent = new Intent(context,ObjectManagementActivity.class);
		startActivityForResult(intent, RESULT_OBJECT_MANAGE);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		
	}else if(v.getId() == R.id.sild_password_change){
		Intent intent = new Intent(context,ChangePasswordActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if (v.getId() == R.id.sild_my_message) {
			Intent intent = new Intent(context, MyMessageActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
			// The badge is hidden when the message screen opens; the count itself is recomputed
			// only by setMessageNeverReadCounter.
			tvMsgCounter.setVisibility(View.GONE);
	}else if (v.getId() == R.id.sild_about) {
		Intent intent = new Intent(context, ActivityAboutUs.class);
		startActivityForResult(intent, RESULT_HIDE_SILD);
		getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}else if(v.getId() == R.id.contact_us){
			Intent intent = new Intent(context, ActivityContactUs.class);
			startActivityForResult(intent, RESULT_HIDE_SILD);
			getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			
	}else if(v.getId() == R.id.sim_manager){
		String userName = child.getUser();
		// Opens the browser with the child's user name appended as a query parameter.
		Uri uri = Uri.parse("http://sim.provider.example/watch/balance.php?name="+userName);
		Intent intent   =new    Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
	}else if(v.getId() == R.id.sild_exit){
			new ConfirmDialog(context).createDialog(getString(R.string.message_exit),
					getString(R.string.exit),
					new OnBttonClick() {

						@Override
						public void clickOK() {
							// Shutdown sequence: end the SDK socket, clear notifications, stop the
							// background services and clear the connection flags; System.exit(0)
							// then ends the process, so nothing after it runs.
							LoveSdk.endSocket(context);
							if(NotifiMessage.mNotificationManager!=null){
								NotifiMessage.mNotificationManager.cancelAll();
							}
							
							ServiceUtils.stopLoveRoundService(context);
							if(NotifiMessage.mNotificationManager!=null){
								NotifiMessage.mNotificationManager.cancelAll();
							}
							ShakeAndVibrate.isConnected.set(false); 
							Utils.thread_flag = false;
							SocketUtils.stopSavService(context);
			                System.exit(0);
						}
						@Override
						public void clickcan() {
							}
					}).show();
		}
		}
		};

		
		// Main broadcast dispatcher. Most branches act only when the broadcast's imei equals the
		// current_imei preference, so updates for other children are ignored; location results
		// cancel the progress Timer and hide the panel a second later.
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context con, Intent intent) {
				if (ACTION_LOCATION.equals(intent.getAction()) ) {
				}else if("com.example.utils.imageuploadok".equals(intent.getAction())){
					Bitmap bm=ActivityPager.bitmapsMap.get(child.getImei());
					if(bm!=null){
						curPhotoImage.setImageBitmap(bm);
					}
					
				}else if("com.example.load.ActivityPager.imei.index".equals(intent.getAction())){
					updataUi();
				}else if("com.example.utils.location".equals(intent.getAction())){
					Bundle b = intent.getExtras();
					String imei = b.getString("imei");
					Log.e(tag, "SettingPagerimei值："+imei);
					// A fixed fallback imei is used when the preference is unset.
					String currentImei = Utils.getStringSharedPreferences(context, "current_imei", "860860000000101");
					if (currentImei.equals(imei) ) {
						// Re-reads the stored last location instead of using the intent's extras;
						// the subclass draws it.
						LastLocation lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(currentImei);
						Log.i("location", "getTime"+lastLocation.getTime() +"/getLongTime"+lastLocation.getLongTime());
						updateLastLocationImage(lastLocation, currentImei);
						tvMessage.setText(getString(R.string.location_time_ok));
						// The panel hides one second after the result text is shown.
						handle.sendMessageDelayed(handle.obtainMessage(MESSAGE_HIDE), 1000);
						if(time!=null){
							time.cancel();
						}
						
					}
				}
				else if("com.example.utils.location.null".equals(intent.getAction())){
						// Zero coordinates: the stored last location is still drawn, but the panel
						// reports a timeout.
						Log.i("tag", "经纬度是0，设置定位超时");
					
					Bundle b = intent.getExtras();
					String imei = b.getString("imei");
					String currentImei = Utils.getStringSharedPreferences(context, "current_imei", "860860000000101");
					if (currentImei.equals(imei) ) {
						LastLocation lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(currentImei);
						updateLastLocationImage(lastLocation, currentImei);
						tvMessage.setText(getString(R.string.location_time_out));
						handle.sendMessageDelayed(handle.obtainMessage(MESSAGE_HIDE), 1000);
						if(time!=null){
							time.cancel();
						}
						
					}
				}
				else if("com.example.utils.location.message".equals(intent.getAction())){
					Bundle b = intent.getExtras();
					String imei = b.getString("imei");
					Log.e(tag, "SettingPagerimei值："+imei);
					String currentImei = Utils.getStringSharedPreferences(context, "current_imei", "860860000000101");
					if (currentImei.equals(imei) ) {
						LastLocation lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(currentImei);
						updateLastLocationImage(lastLocation, currentImei);
						tvMessage.setText(getString(R.string.location_time_ok));
						handle.sendMessageDelayed(handle.obtainMessage(MESSAGE_HIDE), 1000);
						if(time!=null){
							time.cancel();
						}
						
					}
				}else if(ACTION_SMS_LOCATION.equals(intent.getAction())){
					// SMS send result: success shows a sent message and after 2 seconds
					// MESSAGE_SHOW_CHANGE_11 switches to the getting-location text while the panel
					// stays; failure passes press 100, which starts no Timer.
					SendMessage.receiverRegister(this,intent, con,
							new SendMessage.Result() {
								
								@Override
								public void ok() {
									tvMessage.setText(getString(R.string.set_msg_send_success_message));
									handle.sendMessageDelayed(handle.obtainMessage(MESSAGE_SHOW_CHANGE_11), 2000);
									}
								
								@Override
								public void err() {
									updataShowUI(View.VISIBLE, getString(R.string.set_msg_send_failure), 100);	
								}
							} 
						);
				}else if("com.example.load.ActivityPager.imei.index".equals(intent.getAction())) {
				         updatePower();
			    }else if(ACTION_SEND_WZ_TIME.equals(intent.getAction())
			          ||ACTION_MESSAGE_ZDJT.equals(intent.getAction())
			                 ||ACTION_SEND.equals(intent.getAction())){
					// These actions only need the generic send-result handling of SendMessage.
					SendMessage.receiverRegister(this, intent, con);
				}else if("com.example.utils.bluDisconnect".equals(intent.getAction())){
					setBlueEnableState(true);
				}else if("com.example.utils.bluConnect".equals(intent.getAction())){
					setBlueEnableState(true);
				}else if("com.example.utils.setPager_stata".equals(intent.getAction())){
					// Fresh state for the current child: battery, list rows and the four switch
					// icons are refreshed.
					Bundle b = intent.getExtras();
					String imei = b.getString("imei");
					Log.e(tag, "SettingPagerimei值："+imei);
					String currentImei = Utils.getStringSharedPreferences(context, "current_imei", "860860000000101");
					if (currentImei.equals(imei)) {
						childStata = LoveAroundDataBase.getInstance(context).queryInfo(imei);
					    bvBattery.setBatteryPercent(childStata.getPower());
						adapter.notifyDataSetChanged();
						setChildStataIconState();
					}
				}else if("com.example.utils.steps".equals(intent.getAction())){
					
					int steps = LoveAroundDataBase.getInstance(context).querySteps(child.getImei());
					tvShowPedometer.setText(String.format(getString(R.string.current_all_walk_steps),steps));
				}else if("com.example.utils.sendcmdRespone".equals(intent.getAction())){
					String cmdTile = intent.getStringExtra("cmdTile");
					String imei = intent.getStringExtra("imei");
					if(LongSocketCmd.CMD_DHJT.equals(cmdTile)){
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_recall), imei), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_WZGZ_KQ.equals(cmdTile)){
						childStata.setLocation_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setOpenLocationUpEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_kq_wzgz)), 
								Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_WZGZ_GB.equals(cmdTile)){
						childStata.setLocation_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setOpenLocationUpEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_gb_wzgz)),
								Toast.LENGTH_LONG).show();	
					}else if(LongSocketCmd.CMD_PZJC_KQ.equals(cmdTile)){
						childStata.setCrash_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setHitEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_kq_pzjc)),
								Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_PZJC_GB.equals(cmdTile)){
						childStata.setCrash_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setHitEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_gb_pzjc)),
								Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_BDJC_KQ.equals(cmdTile)){
						childStata.setStrap_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setWatchEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_kq_bdjc)),
								Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_BDJC_GB.equals(cmdTile)){
						childStata.setStrap_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setWatchEnableState(true);
						Toast.makeText(con, String.format(getString(R.string.cmd_not_line_respone_fail),imei,getString(R.string.title_gb_bdjc)),
								Toast.LENGTH_LONG).show();
					}
				}else if("com.example.utils.sendcmdResponeSuccess".equals(intent.getAction())){
					
					String cmdTile = intent.getStringExtra("cmdTile");
					 if(LongSocketCmd.CMD_DHJT.equals(cmdTile)){
						Toast.makeText(con, getString(R.string.cmd_respone_success_send), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_WZGZ_KQ.equals(cmdTile)){
						childStata.setLocation_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setOpenLocationUpEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success_send), Toast.LENGTH_LONG).show();
					 }else if(LongSocketCmd.CMD_WZGZ_GB.equals(cmdTile)){
						childStata.setLocation_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setOpenLocationUpEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_PZJC_KQ.equals(cmdTile)){
						childStata.setCrash_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setHitEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_PZJC_GB.equals(cmdTile)){
						childStata.setCrash_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setHitEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_BDJC_KQ.equals(cmdTile)){
						childStata.setStrap_switch(1);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setWatchEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
					}else if(LongSocketCmd.CMD_BDJC_GB.equals(cmdTile)){
						childStata.setStrap_switch(0);
						LoveAroundDataBase.getInstance(context).updateStateInfo(child.getImei(), childStata);
						setWatchEnableState(true);
						Toast.makeText(con, getString(R.string.cmd_respone_success), Toast.LENGTH_LONG).show();
					}
				}else if("com.example.utils.longScoketContectSuccess".equals(intent.getAction())){
					Log.e("tag", "收到连接成功广播");
			    	setAllIconEnableState();
				}else if("com.example.utils.trackerEnableChange".equals(intent.getAction())){	
					String currentImei = Utils.getStringSharedPreferences(context, "current_imei", "860860000000101");
					if (currentImei.equals(intent.getExtras().getString("imei"))) {
						setAllIconEnableState();
					}
				}else if("com.example.utils.receiverVoiceOk".equals(intent.getAction())){
					// Unread chat count for the adapter's selected row; notifyDateChange then
					// refreshes the count of every row.
					int count = LoveAroundDataBase
							.getInstance(getActivity())
							.queryChatNeverReadCount(
									Utils.getStringSharedPreferences(getActivity(),
											"key_user"),
											ActivityPager.listChild.get(adapter.getCurrentIndex()).getImei());
					if (count > 0)
						tvVoiceNum.setVisibility(View.VISIBLE);
					else
						tvVoiceNum.setVisibility(View.GONE);

					tvVoiceNum.setText(count + "");
					adapter.notifyDateChange();
					
				}else if("com.example.utils.download".equals(intent.getAction())){
					adapter.notifyDateChange();	
					Bitmap bm=ActivityPager.bitmapsMap.get(child.getImei());
					if(bm==null){
						curPhotoImage.setImageBitmap(bmpDefault);
					}else{
						curPhotoImage.setImageBitmap(bm);
					}
				}
			}
		};
	
	// Refreshes one icon when the row's show animation reports its index: 0 location, 2 history, 3
	// love, 4 fall, 5 parent, 6 hit; index 1 and any other value change nothing.
	private void setAllIconEnableState(int position){
		switch (position) {
		case 0:
			setMaplocationState();
			break;
		case 2:
			setOpenLocationUpEnableState(true);
			break;
		case 3:
			setLoveAreaEnableState(true);
			break;
		case 4:
			setWatchEnableState(true);
			break;
		case 5:
			setBlueEnableState(true);
			break;
		case 6:
			setHitEnableState(true);
			break;
		default:
			break;
		}
	}
	
	// Refreshes every icon; used at setup, after connection and enable change broadcasts, and by
	// updataUi.
	private void setAllIconEnableState(){
		setMaplocationState();
		setBlueEnableState(true);
		setChildStataIconState();
	}
	// Normal or disabled location drawable, depending on whether the server allows settings for
	// this imei.
	private void setMaplocationState(){
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			setBackgrounds(ibLocation,ibLocation2,R.drawable.current_location);
		}else{
			 setBackgrounds(ibLocation,ibLocation2,R.drawable.current_location_disable);
		}
		
	}
	private void setBlueEnableState(boolean flag){
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			setBackgrounds(ibParent,ibParent2,R.drawable.parents_kid_enable);
		} else {
			setBackgrounds(ibParent,ibParent2,R.drawable.parents_kid_enable);
		}
	}
	
	// Styles an icon and its twin together; it is a no-op while the row is collapsed, which is why
	// the show animation calls setAllIconEnableState(index) per icon.
	private void setBackgrounds(ImageButton ib,ImageButton ib2,int resource){
		if(areButtonsShowing){
			ib.setBackgroundResource(resource);
			ib2.setBackgroundResource(resource);
		}
	}
	private void setChildStataIconState(){
		setLoveAreaEnableState(true);
		setOpenLocationUpEnableState(true);
		setHitEnableState(true);
		setWatchEnableState(true);
	}
	// The selector drawable is shown when the stored area switch equals 1 for flag true (0 for
	// false); every call in this class passes true. Disabled devices always get the plain enable
	// drawable.
	private void setLoveAreaEnableState(boolean flag){
		int kp = Utils.getSwitchArea(context,child);
		 Log.e("tag", " 爱心栅栏："+kp);
			if (ShakeAndVibrate.isSetEnable(child.getImei())) {
				if(Utils.getSwitchArea(context,child)==(flag==true?1:0)){
					 setBackgrounds(ibLove,ibLove2,R.drawable.map_love_circle_selector);
				}else{
					 setBackgrounds(ibLove,ibLove2,R.drawable.love_circle_enable);
				}
			} else {
				setBackgrounds(ibLove,ibLove2,R.drawable.love_circle_enable);
			}
		
	}
	// Same rule on location_switch. Example: with settings enabled and switch 1, flag true selects
	// map_history_location_selector; switch 0 gives history_location_enable.
	private void setOpenLocationUpEnableState(boolean flag){
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			if(childStata.getLocation_switch() == (flag==true?1:0)){
				setBackgrounds(ibHistory,ibHistory2,R.drawable.map_history_location_selector);
			}else{
				setBackgrounds(ibHistory,ibHistory2,R.drawable.history_location_enable);						 
		    }
			
		}else{
			setBackgrounds(ibHistory,ibHistory2,R.drawable.history_location_enable);
		}	
		
		
	}
	// Same rule on crash_switch: 1 with flag true selects the hit selector, any other value or a
	// disabled device gives the plain drawable.
	private void setHitEnableState(boolean flag){
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			if (childStata.getCrash_switch() == (flag==true?1:0) ) {
				setBackgrounds(ibHit,ibHit2,R.drawable.map_hit_sos_selector);
			} else {
				setBackgrounds(ibHit,ibHit2,R.drawable.hit_sos_press_enable);
			}
		}else{
			setBackgrounds(ibHit,ibHit2,R.drawable.hit_sos_press_enable);
		}	
		
	}
	// Same rule on strap_switch, with strap_state choosing between two drawable variants: state 1
	// uses the plain ones, any other value the _on ones.
	private void setWatchEnableState(boolean flag){
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			if (childStata.getStrap_switch() == (flag==true?1:0) ) {
				setBackgrounds(ibFall,ibFall2,childStata.getStrap_state()==1?R.drawable.map_fall_sos_selector:R.drawable.map_fall_sos_selector_on);
			} else {
				setBackgrounds(ibFall,ibFall2,childStata.getStrap_state()==1?R.drawable.fall_sos_enable:R.drawable.fall_sos_enable_on);
			}
		}else{
			setBackgrounds(ibFall,ibFall2,childStata.getStrap_state()==1?R.drawable.fall_sos_enable:R.drawable.fall_sos_enable_on);
		}
		
	}

	// Shows the unread chat badge for the current child before the fragment becomes visible; with
	// an empty child list the count stays 0 and the badge is hidden. It needs adapter, so
	// onCreateView must have run.
	@Override
	public void onStart() {
		int voiceNum = 0;
		if (ActivityPager.listChild.size() > 0) {
			voiceNum = LoveAroundDataBase
					.getInstance(getActivity())
					.queryChatNeverReadCount(
							Utils.getStringSharedPreferences(getActivity(),
									"key_user"),
							ActivityPager.listChild.get(ActivityPager.getCurrentImeiIndexInListChild(context)).getImei());
		}
		if (voiceNum == 0) {
			tvVoiceNum.setVisibility(View.GONE);
		} else {
			tvVoiceNum.setVisibility(View.VISIBLE);
			tvVoiceNum.setText(voiceNum + "");
		}
		adapter.notifyDateChange();
		super.onStart();
	}

	// The subclass resumes its map first, then hit visibility is reapplied and the Bluetooth
	// receiver is registered again; onStop unregisters it.
	@Override
	public void onResume() {
		Log.e("tag", "map onResume");
		onResumeAbstract();
		setViewByHitProduct();
		getActivity().registerReceiver(bleReceiver, bleFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		onPauseAbstract();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(bleReceiver);
	}

	// The subclass cleans up first; then any running query Timer is stopped so it no longer posts
	// to the Handler, and the two receivers registered in onCreate are unregistered.
	@Override
	public void onDestroy() {
		Log.e("tag", "map onDestroy");
		onDestroyAbstract();
		if (time != null) {
			time.cancel();
		}
		context.unregisterReceiver(receiver);
		context.unregisterReceiver(newTextMessageReceiver);
		super.onDestroy();
	}

	// Toggle: when collapsed, animates the row in and restyles each icon as its index is reported;
	// when expanded, animates it out. setBackgrounds applies in those callbacks only if
	// areButtonsShowing is already true when they fire.
	private void setListener(){
		// Initial rotation of the toggle arrow, with no duration.
		composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(0, 180, 0));
		composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!areButtonsShowing) {
					MyAnimations.startAnimationsIn(composerButtonsWrapper,500,composerButtonsShowHideButton,child,new IanimationEnd() {
						@Override
						public void endIndex(int index) {
							setAllIconEnableState(index);
						}

						@Override
						public void end() {
						}
					});
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(0, 180, 300));
				} else {
					MyAnimations.startAnimationsOut(composerButtonsWrapper,
							500, composerButtonsShowHideButton,child);
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(180, 360, 300));
				}
				if("ktwangK".equals("cta")){
		    		setCTA();
		    	}
				areButtonsShowing = !areButtonsShowing;
			}
		});

		// Each visible icon plays a zoom animation on the clone at the same position in
		// composerButtonsWrapper2, then forwards the click to onClickListener with the original
		// icon, whose id selects the action; clicks are ignored while the row is collapsed. The
		// two rows must keep their children in the same order.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(i);
			
			final int position = i;
			
			smallIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View view) {
					if(areButtonsShowing){
						final ImageButton clon = (ImageButton)composerButtonsWrapper2.getChildAt(position);
						composerButtonsWrapper2.setVisibility(View.VISIBLE);
						clon.setVisibility(View.VISIBLE);
						clon.startAnimation(MyAnimations.getMaxAnimation(200, composerButtonsShowHideButtonIcon,new IanimationEnd(){
							@Override
							public void end() {
								clon.setVisibility(View.GONE);
								composerButtonsWrapper2.setVisibility(View.GONE);
								// Forwarding the original view keeps the id-based dispatch and the
								// 500 ms click filter in one place.
								onClickListener.onClick(smallIcon);
							}
							@Override
							public void endIndex(int index) {
							}}));
					}
				}
			});
		}
	}
	/**
     * 是否禁用
     */
    private boolean hasSetDisable(){
		// Returns false when the server allows settings for this imei; otherwise shows an OK
		// dialog and returns true so the caller skips its command.
		if (ShakeAndVibrate.isSetEnable(child.getImei())) {
			return false;
		} else {
			new ConfirmDialog(context).createOkDialog(
					"该功能已被服务器禁止使用!", "提示", null).show();
		    return true;
		}
    }
    // Called first in onResume, before the base class restyles and registers anything.
    public abstract void 
	onResumeAbstract();
	// Called when the header photo is clicked.
	public abstract void 
	toLastLocationAbstract();
	// Called in onPause before the framework's onPause.
	public abstract void  
	onPauseAbstract();
	// Called first in onDestroy, before the Timer and receivers are released.
	public abstract void 
	onDestroyAbstract();
	public abstract void 
	setAddressStringAbstract();
	// Called from onCreateView through initValueFrist, after findMapViewId and the header views
	// are bound.
	public abstract void 
	initValueFristAbstract();
	// Called from onCreateView with the inflated root so the subclass can bind its map view.
	public abstract void 
	findMapViewId(View v);
	// Re-reads the state of the current_imei child and updates only the battery view; note it also
	// replaces the shared childStata.
	private void updatePower(){
		String imei = Utils.getStringSharedPreferences(context, "current_imei");
		childStata = LoveAroundDataBase.getInstance(context).queryInfo(imei);
		bvBattery.setBatteryPercent(childStata.getPower());
		
	}
	
	// Called first in onCreate, before receivers are registered or the child is loaded.
	public abstract 
	void initMapOnCreate(Bundle savedInstanceState);
	
	private void updateLastLocationImage(LastLocation lastlocation,String imei){
	updateLastLocationImageAbstract(lastlocation,imei);
	}
	// Draws a stored last location for the given imei on the subclass's map.
	public abstract void updateLastLocationImageAbstract(LastLocation lastlocation,String imei);
	// Shows the query panel with a message. press 0 starts a fresh Timer firing every 100 ms from
	// 0 ms; each tick posts MESSAGE_SHOW_CHANGE_10 with the tick number, and after tick 600 the
	// Timer stops and the panel hides a second later, about 60 seconds in all. Any other press
	// value only shows the panel.
	private void updataShowUI(int visible, String message,int press) {
		if (press == 0) {
			// Reset before the new Timer so progress restarts at 0; the old Timer is cancelled so
			// two never post at once.
			count = 0;
			if (time != null) {
				time.cancel();
			}
			time = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {

					Message mes = handle
							.obtainMessage(MESSAGE_SHOW_CHANGE_10);
					mes.arg1 = count;
					count++;
					mes.sendToTarget();
					// count is incremented after arg1 is set, so the last posted arg1 is 600,
					// which the Handler turns into 100 percent and the timeout text.
					if (count == 601) {
						time.cancel();
						Message mes1 = handle
								.obtainMessage(MESSAGE_HIDE);
						handle.sendMessageDelayed(mes1, 1000);
					}
				}
			};
			/**
			 * 关于定时器的参数意思： task 是你的逻辑要做的事情，上面我们定义的task
			 * 0 参数意思是经过0毫秒开始执行 100参数意思是每隔100毫秒在执行下一次
			 */
			time.scheduleAtFixedRate(task, 0, 100);
		}
		showView.setVisibility(visible);
		tvMessage.setText(message);
	}
	
	// Reloads the current child and its state from the database using current_imei and refreshes
	// the header, side bar, list and icons, then hands over to updateLastLocationImage and
	// updateUiAbstract for the map. Called after a list selection, the index broadcast and returns
	// from the add, manage and edit screens.
	private void updataUi(){
		String imei = Utils.getStringSharedPreferences(context, "current_imei");
		child = LoveAroundDataBase.getInstance(context).queryChild(Utils.getStringSharedPreferences(context, "key_user"), imei);
		Log.e("tag", "updataUi:"+child.toString());
		childStata = LoveAroundDataBase.getInstance(context).queryInfo(imei);
		
		setViewByHitProduct();
		 //  声纹
		TrackerState state = Utils.trackerState.get(child.getImei());
		if ("ktwangK".equals("ktwangK")) {
			framLineVoice.setVisibility(View.GONE);
		}else if(state!=null){
			if(Utils.isHasVoice(child.getImei(), state.getsVer())){
				framLineVoice.setVisibility(View.VISIBLE);
			}else{
				framLineVoice.setVisibility(View.GONE);
			}
		}
		
		Bitmap bm=ActivityPager.bitmapsMap.get(imei);
		if(bm!=null){
			curPhotoImage.setImageBitmap(bm);
		}else if(child.getSex()==1){
			curPhotoImage.setImageBitmap(bmpDefault);
		}else{
			curPhotoImage.setImageBitmap(bmpDefault);
		}
		setAllIconEnableState();
		int steps = LoveAroundDataBase.getInstance(context).querySteps(child.getImei());
		tvShowPedometer.setText(String.format(getString(R.string.current_all_walk_steps),steps));	
		
		bvBattery.setBatteryPercent(childStata.getPower());
		adapter.notifyDataSetChanged();
		Log.e(tag,"当前的图片："+child.getImageUrl());
		tvName.setText(child.getName());

		LastLocation lastLocation =LoveAroundDataBase.getInstance(context).queryLastLocationInfo(child.getImei());
		updateLastLocationImage(lastLocation, child.getImei());
		updateUiAbstract();
	}
	// Lets the subclass refresh its map after the base views have been updated.
	public abstract void updateUiAbstract();
	public void initValueFrist() {
		initValueFristAbstract();
	}
	public void setAdressString() {
		setAddressStringAbstract();
	}
	// Declared for subclasses; not called in this class.
	abstract void onGPSclick();  
	// Delegates to the shared static side bar, so the answer covers whichever instance set
	// mSideBar last.
	public boolean isRightShow(){
		return mSideBar.isShow();
	}

	public void hideRightShow() {
		if(isRightShow()){
			mSideBar.hide();
		}
	}
	  public void showRightShow() {	
		  mSideBar.show();
	}
	  // Runs on the main thread, so the Timer thread posts here instead of touching views.
	  // Example: arg1 300 gives setPercent(50.0); arg1 600 gives 100 and the timeout text.
	  private Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_SHOW_CHANGE_10:
					int press = msg.arg1;
					
					if (press == 600) {
						tvMessage.setText(getResources().getString(R.string.location_time_out));
					}
					bar.setPercent(press * 100.0f / 600);
					break;
				case MESSAGE_SHOW_CHANGE_11:
					tvMessage.setText(getString(R.string.message_get_location));
					break;
				case MESSAGE_HIDE:
					showView.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		};
		BlockingQueue<Integer> locQueue = new LinkedBlockingQueue<Integer>(1);
		 private IntentFilter bleFilter;
		/**
		 * scroll view 数据
		 */
		
		private void initScrollView(View v) {
			
			 // Creates the static adapter and marks the current child's row; tvVoiceNum must
			 // already be bound by initImgBtn.
			 ListView list = (ListView) v.findViewById(R.id.side_bar_list);
			 adapter = new MyAdapter();
			 
			if (ActivityPager.listChild.size() > 0) {
				adapter.setCurrentIndex(ActivityPager.getCurrentImeiIndexInListChild(context));
				int count = LoveAroundDataBase
						.getInstance(getActivity())
						.queryChatNeverReadCount(
								Utils.getStringSharedPreferences(getActivity(),
										"key_user"),
								ActivityPager.listChild.get(ActivityPager.getCurrentImeiIndexInListChild(context)).getImei());
				if (count == 0)
					tvVoiceNum.setVisibility(View.GONE);
				else
					tvVoiceNum.setVisibility(View.VISIBLE);

				tvVoiceNum.setText(count + "");
			}
			list.setAdapter(adapter);
			// The extra last row adds a child: with more than 7 children a toast refuses, so size
			// 7 still opens the add screen and 8 is the most reached this way. Any other row
			// switches current_imei, selects the row and reloads the UI, unless it is already
			// current.
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == ActivityPager.listChild.size()) {
						if(ActivityPager.listChild.size() > 7){
							Toast.makeText(context, getString(R.string.not_add_child), Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context, ActivityAddChild.class);
							startActivityForResult(intent, RESULT_ADD);
						}
					}else{
						String imei = ActivityPager.listChild.get(position).getImei();
						if (!imei.equals(Utils.getStringSharedPreferences(context,
								"current_imei"))) {
							Utils.setSharedPreferencesAll(context, imei,
									"current_imei");
							adapter.setCurrentIndex(position);
							adapter.notifyDataSetChanged();
							updataUi();
							showView.setVisibility(View.INVISIBLE);
							// The badge is shown first and then set from the new child's unread
							// count; a count of 0 hides it.
							tvVoiceNum.setVisibility(View.VISIBLE);

							int count = LoveAroundDataBase
									.getInstance(getActivity())
									.queryChatNeverReadCount(
											Utils.getStringSharedPreferences(
													getActivity(), "key_user"),
											ActivityPager.listChild.get(position).getImei());
							if (count == 0)
								tvVoiceNum.setVisibility(View.GONE);
							else {
								tvVoiceNum.setVisibility(View.VISIBLE);
								tvVoiceNum.setText(count + "");
							}
						}
					}
				}
				
			});
		}
		// After Bluetooth reports state 12, opens the device info screen if openBlu left the
		// bleOpen tag on ibParent, then clears the tag so the screen opens only once.
		BroadcastReceiver bleReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				 if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)&&BluetoothAdapter.getDefaultAdapter().getState()==12) {
				        //手机蓝牙被打开
					 if(ibParent.getTag()=="bleOpen"){
						 Intent intent1 = new Intent(getActivity(),
									ActivityShowBleInfo.class);
							intent1.putExtra("child", child);
							startActivity(intent1);
							ibParent.setTag("");
					 }
				 }
			}
		};
	// Runs only on devices with the BLE feature: if the adapter is off, asks the system to enable
	// it and tags ibParent so bleReceiver continues once it turns on; otherwise opens the device
	// info screen at once. A null adapter also takes the second branch.
	private void openBlu(ImageButton ib){
		if(Utils.isHasBleSystemFeature(context)){
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if(bluetoothAdapter!=null && !bluetoothAdapter.isEnabled()){
				Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(mIntent, RESULT_BLE_OPEN);
				ibParent.setTag("bleOpen");
			}else{
				Intent intent = new Intent(getActivity(),
						ActivityShowBleInfo.class);
				intent.putExtra("child", child);
				startActivity(intent);
				ibParent.setTag("");
			}
		}
	}
	// Side bar list: one row per entry of ActivityPager.listChild plus a final add row;
	// currentIndex marks the highlighted child.
	class  MyAdapter extends BaseAdapter{

		private int currentIndex;
		
		/**
		 * Recomputes unread chat counts for every child into voicesCountByImei before redrawing,
		 * unlike notifyDataSetChanged, which redraws with the cached counts.
		 */
		public void notifyDateChange() { 
			String user = Utils.getStringSharedPreferences(getActivity(),
					"key_user");
			for (Child c : ActivityPager.listChild) {
				voicesCountByImei.put(c.getImei(), LoveAroundDataBase
						.getInstance(context).queryChatNeverReadCount(user,
								c.getImei()));
			}
			
			notifyDataSetChanged();
			
			
		}

		@Override
		public int getCount() {
			// Plus one for the add row at position listChild.size().
			return ActivityPager.listChild.size()+1;
		}
    
		public int getCurrentIndex() {
			return currentIndex;
		}

		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through ViewHolder. The add row hides battery and badge; child rows show the
		 * cached photo or default image, the highlight when position equals currentIndex, the
		 * power read from the database on each bind, and the cached unread count, hidden for 0 or
		 * a missing entry.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if("ktwangK".equals("cta")){
				setCTA();
			}
			ViewHolder holder;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.item_image,null);
				holder = new ViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.ii_image);
				holder.item = (RelativeLayout)convertView.findViewById(R.id.ii_item);
				holder.bv = (BatteryView)convertView.findViewById(R.id.bv_show_current_battery);
				holder.line = (LinearLayout)convertView.findViewById(R.id.ii_line);
				holder.tvMsg=(TextView) convertView.findViewById(R.id.tv_show_msg_comming);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position==ActivityPager.listChild.size()){
				holder.bv.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.add_map_obj_selector);
				holder.tvMsg.setVisibility(View.GONE);
			}else{
				            // 声纹
				           String sVer = "KT01S";
				           // Fallback sVer used when no tracker state is stored for this row's
				           // imei.
				           if(Utils.trackerState.get(ActivityPager.listChild.get(position).getImei())!=null){
				        	   sVer =  Utils.trackerState.get(ActivityPager.listChild.get(position).getImei()).getsVer();
				           }
				           if(Utils.isHasVoice(child.getImei(), sVer)){
				        	   holder.tvMsg.setVisibility(View.VISIBLE);
								}else{
									holder.tvMsg.setVisibility(View.GONE);
								}
				           holder.bv.setVisibility(View.VISIBLE);
					Child c = ActivityPager.listChild.get(position);
					Bitmap bm=ActivityPager.bitmapsMap.get(c.getImei());
					if(bm!=null){
						holder.image.setImageBitmap(bm);
					}else{
						holder.image.setImageResource(R.drawable.defualt_img);
					}
					if (position == currentIndex) {
						holder.line.setBackgroundResource(R.drawable.map_list_item_bg_select);
					} else {
						holder.line.setBackgroundResource(R.drawable.map_list_item_bg);
					}
					int power = LoveAroundDataBase.getInstance(context).queryInfo(ActivityPager.listChild.get(position).getImei()).getPower();
					holder.bv.setBatteryPercent(power);
					
					if(voicesCountByImei!=null){
						if(voicesCountByImei.get(ActivityPager.listChild.get(position).getImei())!=null){
							holder.tvMsg.setVisibility(voicesCountByImei.get(
									ActivityPager.listChild.get(position).getImei()) == 0 ? View.GONE
									: View.VISIBLE);
							holder.tvMsg.setText(voicesCountByImei.get(
									ActivityPager.listChild.get(position).getImei()) + "");
							Log.i(tag,
									"设置语音消息数量 count=="
											+ voicesCountByImei.get(
													ActivityPager.listChild.get(position).getImei())
													+ "");
						}else{
							holder.tvMsg.setVisibility(View.GONE);
							holder.tvMsg.setText("");
						}
					}
					// 声纹
					if(!Utils.isHasVoice(c.getImei(), sVer)){
					    holder.tvMsg.setVisibility(View.GONE);
					}
			}
				
			return convertView;
		}
		
	}
	// Holds the row views found once per inflated row, stored as the row's tag.
	class ViewHolder{
		RelativeLayout item;
		LinearLayout line;
		ImageView image;
		BatteryView bv;
		TextView tvMsg;
	}

	// After adding a child, reloads the child list and rebuilds the photo cache: each stored image
	// path is decoded, and a path that fails to decode is deleted and downloaded again. Returns
	// from the manage and edit screens reload the UI and reselect the current row.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_BLEACTIVITY) {
			Log.e("StatePager", "BleActivity页面setResult返回时间，刷新StatePager列表adapter数据");
       }else if(requestCode == RESULT_ADD){
           // The add screen's return is handled only when it came back with data.
           if(data != null){
        	int tt =    data.getIntExtra("data", 0);
        	Log.e("tag", "data回传了"+tt);
			LoveAroundDataBase.getInstance(context).queryAllChilds(
					Utils.getStringSharedPreferences(context, "key_user"),
					ActivityPager.listChild, ActivityPager.noUsedmarkPid);

			// The cache is cleared first so only the reloaded children keep photos.
			ActivityPager.bitmapsMap.clear();
			for (Child c : ActivityPager.listChild) {

				String url = c.getImageUrl();
				if (url != null&& !"".equals(url)) {
					Bitmap bm = BitmapFactory.decodeFile(url);
					if (bm != null) {
						ActivityPager.bitmapsMap.put(c.getImei(), bm);
					} else {
						ActivityPager.delAllImage(url);
						ActivityPager.downLoadImage(c, context);
					}
				}
			}
			
			// The current row is reselected only when children remain, since the index lookup
			// needs a non-empty list.
			if (ActivityPager.listChild.size() > 0) {
				adapter.setCurrentIndex(ActivityPager.getCurrentImeiIndexInListChild(context));
			}
			adapter.notifyDataSetChanged();
			updataUi();
		 }
           
        }else if (requestCode == RESULT_OBJECT_MANAGE) {

			updataUi();
			if (ActivityPager.listChild.size() > 0) {
				adapter.setCurrentIndex(ActivityPager.getCurrentImeiIndexInListChild(context));
			}
			
			adapter.notifyDataSetChanged();
		} else if (requestCode == RESULT_CHECK_CHILD) {  // 编辑宝贝
			 adapter.notifyDataSetChanged();
			 updataUi();
		}else if(requestCode == RESULT_HIDE_SILD){
		}else if(requestCode == REQUEST_ENABLE_BT){   
			if (resultCode == Activity.RESULT_OK){     
				if (Build.VERSION.SDK_INT >= 18){
					ImageButton ib = (ImageButton)v.findViewById(R.id.ib_map_parent);    
					openBlu(ib);
				}else{
					Toast.makeText(context, context.getString(R.string.ble_notsuport), Toast.LENGTH_LONG).show();
				}
			}else{ 
				// User did not enable Bluetooth or an error occurred   
				Toast.makeText(context, "Problem in BT Turning ON ", Toast.LENGTH_SHORT).show();
			}
		}    
	}
	// Writes the name, cut by getWordCount to weight 7, in a coloured font followed by an HTML
	// character reference as separator, then appends str. A str of exactly 21 characters is
	// replaced by the current time as yyyy-MM-dd HH:mm:ss.
	public  void setMyColorText(TextView v,String name,String str) {
		if(str.length() == 21){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String s = df.format(new Date());
			v.setText(Html.fromHtml("<font color='#feff87' size=5>"+getWordCount(name, 7)+ "&#58;"+ "</font>"));
			v.append(s);
		}else{
			v.setText(Html.fromHtml("<font color='#feff87' size=5>"+getWordCount(name, 7)+ "&#58;"+ "</font>"));
			v.append(str);
		}
	}
	// 按字节数截取名字，非ASCII字符计2个长度
	private String getWordCount(String s,int max) {
		// Cutting applies only when both the byte length and the char count reach max. Code points
		// 0 to 255 weigh 1, others 2, and index keeps the last char taken before the weight
		// reaches max. Example: "abcdefgh" with max 7 stops at i 6, giving "abcdefg"; a null or
		// shorter name is returned unchanged.
		if(s!=null&&s.getBytes().length>=max&&s.length()>=max){
			int index = 0;
			int length = 0;
			for (int i = 0; length < max; i++) {
				int ascii = Character.codePointAt(s, i);
				if(ascii >= 0 && ascii <=255)
					length++;
				else
					length += 2;
				index = i; 
			}
			s = s.substring(0, index+1);
		}
		
		return s;
	}
	 // Accepts a click only if more than 500 ms passed since the last accepted one; rejected
	 // clicks leave lastTime unchanged. Example: accepted at 1000, rejected at 1300, accepted at
	 // 1600.
	 private boolean isValidClick() {
		    long time = System.currentTimeMillis();
		    if (time - lastTime > 500) {
		      lastTime = time;
		      return true;
		    }

		    return false;
		  }
	// Parses the rich-text extra into a PushMessage and stores it; only when
	// insertOnePushMessage2Db returns something other than -1 is the static unread counter raised
	// and the badge shown with the new count.
	private class NewTextMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String text = intent.getStringExtra("fuwenben");
			Log.i("tag", "接收到普通文本消息广播==="+text);
			PushMessage msgMessage = PushMessageText.parsePushMessageText(context, text);
			if (LoveAroundDataBase.getInstance(getActivity()).insertOnePushMessage2Db(msgMessage) != -1) {
				Log.i("tag", "插入数据成功=="+msgMessage.timestamp);
				messageNeverReadCounter++;
				tvMsgCounter.setText(messageNeverReadCounter+"");
				tvMsgCounter.setVisibility(View.VISIBLE);
			}else{
				Log.i("tag", "插入数据失败");
			}
		}
	}
	/**
	 * 可查看新的图文消息数目
	 */
	private NewTextMessageReceiver newTextMessageReceiver;
}
