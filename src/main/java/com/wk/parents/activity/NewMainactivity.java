/*
 * Runs the parent app's main screen, a four-page ViewPager (messages, contacts, guard, me)
 * switched by footer tabs, with the message list backed by the local ZXTMESSAGE table and the
 * class roster cached in GROUPLIST. Each network request goes through Controller with an integer
 * id, and showResult dispatches on that id, often firing the next request, so a message refresh is
 * a chain from account login through group members, school messages and other messages to
 * setListData. Chat SDK broadcasts and app broadcasts write into the same table through
 * setHuanXinRefrseh before the list and unread badge are redrawn. The contacts, guard and me pages
 * bind their views only when first selected, tracked by isContact, isBodyguard and isMine, so code
 * touching those views must check the matching flag.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.daldario.kt.sdk.ILoveNetWork;
import com.daldario.kt.sdk.LoveSdk;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parent.controller.HXSDKHelper;
import com.wk.parents.adapter.StudentAdapter;
import com.wk.parents.adapter.TeacherAdapter;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.MyMessage;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.SearchModel;
import com.wk.parents.service.DownloadService;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.utils.StaticConst;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.CustomDialog;
import com.wk.parents.widget.MyListView;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Qry so that Controller requests created with this activity as callback report through
 * showResult, isSucceed and showSuggestMsg; the activity is also the shared click listener for the
 * controls bound in initContact, initBodyguard and initMine, and onClick tells them apart by view
 * id.
 */
public class NewMainactivity extends BaseActivity implements OnClickListener,
		Qry {
	/* ==================================== 界面布局 ==================================== */
	private TextView txt1, txt2, txt3, txt4;// 主页底部标签
	private TextView et_emt;
	private CircleImageView iv_bdicon;

	private TextView title_text_tv;
	private View messageView, contactView, bodyguardView, meView;
	private CircleImageView child_icon;
	private ViewPager mTabPager;
	private ImageView body_wb;
	/* ==================================== 消息 ==================================== */
	private PullToRefreshListView fragment_pull_list;
	private TextView message_num_txt;
	private TextView jz_name, tv_childname, tv_vaction;
	private RelativeLayout relat_sy, uodate_pass, update_v, relative_about;
	private Button btn_login;
	/* ==================================== 联系人 ==================================== */
	private MyListView contact_listview_teacher, contact_listview_guardian;// 老师
	private PullToRefreshScrollView contart_pullrefresh_scrollview;
	/**
	 * Rows currently shown in the message list, each a column-name map read from ZXTMESSAGE;
	 * reassigned by initMessageData and setListData, and the same reference is handed to the
	 * adapter and to initMainMessage so the badge and list agree.
	 */
	private List<Map> list_Message;
	private List<SearchModel> searchModels;// 搜索保存
	private LinearLayout ll_contact_list, linver_mass, ll_contact_teacher,
			ll_contact_class, ll_contact_groupChat;// 教师和班级
	private EditText et_group_list_search;// 联系人
	private Button contart_btn_add;// 添加按钮
	private TextView contart_message_title, contart_teacher_txt,
			contart_student_txt;// 联系人
	/* ==================================== 我的 ==================================== */
	private TextView tv_shool;
	private LinearLayout linear_update;
	/**
	 * Latest teacher (10005) and classmate (10006) replies, kept so the search box and group chat
	 * entry can build SearchModel lists without a new request; both stay null until their first
	 * successful reply, and the click code checks for that.
	 */
	CommonalityModel commonalityModelTeacher, commonalityModelClass;

	private StudentAdapter mStudentAdapter;
	private TeacherAdapter mTeacherAdapter;
	private List<MyTeacherModel> listTeacher;
	/* ==================================== 消息和声明配置 ================================= */
	private LayoutInflater mLayoutInflater;
	private DbHelper dbHelper;
	/**
	 * Page state flags: isMessage is set in onResume and makes later refreshes start with the
	 * login request; isContact, isBodyguard and isMine record that the matching page has bound its
	 * views, which other methods rely on before writing to those views.
	 */
	private boolean isMessage = false, isContact = false, isBodyguard = false,
			isMine = false;
	/**
	 * Set by RefreshReceiver whenever it handles a broadcast and consumed once by the next
	 * onResume, which then redraws the contacts or me page and clears it.
	 */
	private boolean isRefresh = false;
	/**
	 * Records which control started the child-creation request so reply 10004 can branch: true
	 * from the contacts add button (continue to school setup), false from the me page child row
	 * (go straight to child details).
	 */
	private boolean isCheckAdd = false;
	private Intent intent;
	private GroupListBean groupListBean;
	private HuanxinRefreshMessage huanxinRefreshMessage;
	/**
	 * Total unread count summed over the shown rows by initMainMessage; sendBadgeNumber reads it
	 * in onResume, so the launcher badge shows the sum from the last list redraw.
	 */
	int message_num = 0;
	/**
	 * Launcher activity class name sent in the manufacturer badge broadcasts so the launcher knows
	 * which icon carries the count.
	 */
	private static final String lancherActivityClassName = WelComeActivity.class
			.getName();
	/**
	 * One receiver serves two actions registered through separate filters: the plain refresh
	 * action redraws the me page labels, but only once that page has bound its views; the logon
	 * action re-runs the school membership check. Either way isRefresh is set so the next onResume
	 * redraws the visible page.
	 */
	private BroadcastReceiver RefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.wk.zxt.com.RefreshReceiver")) {
				if (isMine) {
					getPushMassage();
				}
			} else if (intent.getAction().equals(
					"action.wk.zxt.com.RefreshReceiverLogon")) {
				getIsAdd();
			}
			isRefresh = true;
		}
	};

	private String bodyguardId;
	/**
	 * Set true only after a successful guard login, when the timeout timer is also cancelled;
	 * reset in onResume and by the handler, which shows the server error prompt only while it is
	 * true.
	 */
	public boolean isTimeout = false;
	// 环信
	private NewMessageBroadcastReceiver msgReceiver;
	private MassageNewAdapter massageNewAdapter;
	private CustomDialog.GeneralDialog mGeneralDialog, mAlertDialog;
	/**
	 * Set when the matching dialog is shown and never cleared, so each of these two dialogs
	 * appears at most once for this activity instance.
	 */
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;
	/**
	 * Scratch value written by the adapter's getView for each row; it holds no state between rows.
	 */
	private String str_time;
	// 版本更新
	int Version;
	private Timer timer;
	/**
	 * Accumulates the server's message summaries for one refresh: cleared in getMessageConnet,
	 * then filled by the school reply (10008) and the other reply (10009) before each entry is
	 * written to ZXTMESSAGE.
	 */
	private List<MyMessage> server_list;
	PackageInfo packageInfo;
	private Dialog dialog;
	private View mAvatarView = null;
	/**
	 * Receives the timeout message (what == 1) that the Timer posts from its background thread, so
	 * the prompt and hideProgress run on the UI thread; the timer is cancelled and dropped here so
	 * a later timeoutTest can schedule a fresh one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isTimeout) {
					isTimeout = false;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					initMessage("服务器异常,请重试!", NewMainactivity.this);
				}
				hideProgress();
			}
		}
	};
	/**
	 * Handles read-receipt broadcasts from the chat SDK; abortBroadcast stops lower-priority
	 * receivers of the same ordered broadcast from also handling it.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 终止广播继续传递
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message"已读"属性改为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {

					// The message is marked acked unless the chat screen is open on a one-to-one
					// chat with this same sender; any of the three conditions (no chat screen, a
					// non-single chat, a different partner) is enough to set the flag.
					if (ChatActivity.activityInstance == null
							|| msg.getChatType() != EMMessage.ChatType.Chat
							|| !from.equals(ChatActivity.activityInstance
									.getToChatUsername())) {
						msg.isAcked = true;
					}
				}
			}

		}
	};
	/**
	 * Handles the chat SDK's command (pass-through) messages: the broadcast is aborted so no
	 * lower-priority receiver sees it, and a toast reports the arrival.
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 终止广播继续传递
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;
			initToast("收到透传");

		}
	};

	/* ============================== 初始化 ============================= */
	@Override
	public void initView() {
		// Order matters: initMain inflates the four page views that later steps look up,
		// initMessageData seeds the table and sets list_Message before initContentMessage hands it
		// to the adapter, and the first refresh starts only after the list exists.
		initMain();
		initMessageData();
		initContentMessage();
		// 刷新
		getMessageConnet();
		// 注册广播
		RegistBroadcast();
		getIntents();
		getVersion();
	}

	/**
	 * All four receivers use priority 3 on ordered broadcasts so they run before lower-priority
	 * ones and can abort them; setAppInited is called only after every receiver is registered.
	 */
	private void RegistBroadcast() {
		// 消息广播
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		// 消息刷新
		huanxinRefreshMessage = new HuanxinRefreshMessage();
		IntentFilter intentFilter_refresh = new IntentFilter(
				"com.wk.huanxin.refreshMessage");
		intentFilter.setPriority(3);
		registerReceiver(huanxinRefreshMessage, intentFilter_refresh);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		// 注册一个透传消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);
		EMChat.getInstance().setAppInited();
	}

	private void initMain() {
		// The download service runs for the life of this screen; onDestroy stops it with the same
		// kind of intent.
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		// packageInfo supplies versionName for the me page label and versionCode for the update
		// comparison in versionIsUpdate.
		try {
			packageInfo = this.getApplicationContext().getPackageManager()
					.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		setContentView(R.layout.activity_newmain);
		mLayoutInflater = LayoutInflater.from(this);
		dbHelper = DbHelper.getInstance(this);
		// Builds the push notification style from the saved sound and vibration settings before
		// any push arrives.
		getCustomPushNotificationBuilder(UesrInfo.getvoices(),
				UesrInfo.getvoicess());
		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 下面footer的使用
		txt1 = (TextView) findViewById(R.id.individual_center_btn);
		message_num_txt = (TextView) findViewById(R.id.main_text);
		txt2 = (TextView) findViewById(R.id.linkman_contacts);
		txt3 = (TextView) findViewById(R.id.linkman_bodyguard);
		txt4 = (TextView) findViewById(R.id.linkman_me);
		// Each footer tab stores its page index; indices 0 to 3 follow the order views are added
		// to the list below, which onPageSelected also assumes.
		txt1.setOnClickListener(new MyOnClickListener(0));
		txt2.setOnClickListener(new MyOnClickListener(1));
		txt3.setOnClickListener(new MyOnClickListener(2));
		txt4.setOnClickListener(new MyOnClickListener(3));
		LayoutInflater mLi = LayoutInflater.from(this);
		// 下面四个布局的涮写
		messageView = mLi.inflate(R.layout.fragment_newmassage, null);
		contactView = mLi.inflate(R.layout.fragment_contact_list, null);
		bodyguardView = mLi.inflate(R.layout.fragment_bodyguard, null);
		meView = mLi.inflate(R.layout.fragment_me, null);
		// 每个页面的view数据
		final ArrayList<View> views = new ArrayList<View>();
		views.add(messageView);
		views.add(contactView);
		views.add(bodyguardView);
		views.add(meView);
		// All four pages are inflated up front and reused, so instantiateItem just attaches the
		// stored view and returns it as the key, and isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mTabPager.setAdapter(mPagerAdapter);
		// Both registrations use the same RefreshReceiver object with separate filters, and
		// onDestroy unregisters it once, which removes every filter registered for it.
		registerContartReceiver();
		registerContartReceiverLogon();
		// tv_shool is bound here, not only in initMine, so onResume and setListVisility can write
		// the school label before the me page is ever opened.
		tv_shool = (TextView) meView.findViewById(R.id.tv_shool);
	}

	// 更新联系人头像广播
	private void registerContartReceiver() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.RefreshReceiver");
		this.registerReceiver(RefreshReceiver, intentFilterC);
	}

	// 更新联系人头像广播是否登录
	private void registerContartReceiverLogon() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.RefreshReceiverLogon");
		this.registerReceiver(RefreshReceiver, intentFilterC);
	}

	/**
	 * Redraws the me page header from UesrInfo; it writes jz_name, iv_bdicon, child_icon and
	 * tv_childname, which exist only after initMine, so callers gate it on isMine. Names longer
	 * than 8 characters are cut, so a 10-character name shows its first 8 followed by "...".
	 */
	private void getPushMassage() {
		if (TextUtils.isEmpty(UesrInfo.getName())) {
			jz_name.setText("家长姓名");
		} else if (!TextUtils.isEmpty(UesrInfo.getName())) {
			if (UesrInfo.getName().length() > 8) {
				jz_name.setText(UesrInfo.getName().substring(0, 8) + "...");
			} else {
				jz_name.setText(UesrInfo.getName());
			}
		}
		if (!TextUtils.isEmpty(UesrInfo.getIcon())) {
			ImageLoader.getInstance().displayImage(UesrInfo.getIcon(),
					iv_bdicon);
		}
		if (!TextUtils.isEmpty(UesrInfo.getChild_icon())) {
			ImageLoader.getInstance().displayImage(UesrInfo.getChild_icon(),
					child_icon);
		}
		if (TextUtils.isEmpty(UesrInfo.getShoolName())
				|| TextUtils.isEmpty(UesrInfo.getClassName())) {
			tv_shool.setText("学校名称/班级");
		} else {
			tv_shool.setText(UesrInfo.getShoolName() + "/"
					+ UesrInfo.getClassName());
		}

		if (UesrInfo.getChild_name().length() > 8)
			tv_childname.setText(
					UesrInfo.getChild_name().substring(0, 8) + "...");
		else
			tv_childname.setText(UesrInfo.getChild_name());
	}

	@Override
	public void doQuery() {

	}

	/**
	 * Each resume marks the message page as active, which switches later refreshes to the login
	 * path, redraws the launcher badge and school label, and, when a refresh broadcast arrived
	 * meanwhile, reloads the contacts page or the me page header.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LoveSdk.endSocket(this);
		// Clears the guard timeout state so a pending timer message after returning to this screen
		// only hides the progress indicator.
		isTimeout = false;
		isMessage = true;
		sendBadgeNumber();
		if (UesrInfo.getShoolName().length() == 0
				|| UesrInfo.getClassName().length() == 0) {
			tv_shool.setText("学校名称/班级");
		} else {
			tv_shool.setText(UesrInfo.getShoolName() + "/"
					+ UesrInfo.getClassName());
		}

		// isRefresh is consumed here; the contacts branch wins over the me branch when both pages
		// have been opened.
		if (isRefresh) {
			isRefresh = false;
			if (isContact) {

				initContact();
			} else {
				if (isMine) {
					if (UesrInfo.getName().length() == 0) {
						jz_name.setText("家长姓名");
					} else {
						if (UesrInfo.getName().length() > 8) {
							jz_name.setText(
									UesrInfo.getName().substring(0, 8) + "...");
						} else {
							jz_name.setText(UesrInfo.getName());
						}
					}
					if (UesrInfo.getIcon().length() > 0) {
						ImageLoader.getInstance()
								.displayImage(UesrInfo.getIcon(), iv_bdicon);
					}

					ImageLoader.getInstance().displayImage(
							UesrInfo.getChild_icon(), child_icon);
					if (UesrInfo.getChild_name().length() > 8)
						tv_childname.setText(UesrInfo.getChild_name()
								.substring(0, 8) + "...");
					else
						tv_childname.setText(UesrInfo.getChild_name());
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// =================================== 网络数据返回 ============================
	@Override
	public void showResult(int id, Object object) {
		// Reply 10003 is the latest-version query; status "0" passes the server's version string
		// (msg) and download address (obligate) to versionIsUpdate.
		if (id == 10003) {
			CommonalityModel commonalityModelG = (CommonalityModel) object;
			if (commonalityModelG.getStatus() != null) {
				if (commonalityModelG.getStatus().equals("0")) {
					versionIsUpdate(commonalityModelG.getMsg(),
							commonalityModelG.getObligate());
				}
			}
		}
		// 百度推送返回数据
		if (id == 10001) {
			CommonalityModel commonalityModels = (CommonalityModel) object;
			if (!TextUtils.isEmpty(commonalityModels.getStatus())) {
				if (commonalityModels.getStatus().equals("0")) {
					System.out.println("设备已绑定_____________________");
				}
			}
		}
		// Reply 10004 comes from createAndBindStudent: the role name and child account are saved
		// first, then isCheckAdd picks the next screen, either the child details page or, from the
		// add button, school setup once name, address and icon are all filled in.
		if (id == 10004) {
			CommonalityModel commonalityModelC = (CommonalityModel) object;
			if (commonalityModelC.getStatus().equals("0")) {
				UesrInfo.family_role_name = commonalityModelC.getMsg();
				UesrInfo.child_account = commonalityModelC.getObligate();
				UesrInfo.saveChild();
				if (!isCheckAdd) {
					intent = new Intent(NewMainactivity.this,
							ChildActivity.class);
					intent.putExtra("child", "child");
					ScreenManager.getScreenManager().StartPage(
							NewMainactivity.this, intent, true);
				} else {
					if (TextUtils.isEmpty(UesrInfo.getChild_name())
							|| TextUtils.isEmpty(UesrInfo.getChildAddress())
							|| TextUtils.isEmpty(UesrInfo.getChild_icon())) {
						initToast("请完善小孩信息");
						intent = new Intent(NewMainactivity.this,
								ChildActivity.class);
						intent.putExtra("child", "child");
						ScreenManager.getScreenManager().StartPage(
								NewMainactivity.this, intent, true);
					} else {
						Intent intent = new Intent(NewMainactivity.this,
								AddSchoolActivity.class);
						ScreenManager.getScreenManager().StartPage(
								NewMainactivity.this, intent, true);
					}
				}
			}
		}
		// Reply 20009 is the membership check started by getIsAdd; isGoneAddSchool decides whether
		// the contacts page shows the class lists or the empty prompt.
		if (id == 20009) {
			CommonalityModel commonalityModelL = (CommonalityModel) object;
			if (commonalityModelL != null) {
				isGoneAddSchool(commonalityModelL);
			}
		}
		// Reply 20040 is the login that begins a message refresh; it saves the school and class
		// from the student record, or clears them, and then continues the chain with group members
		// when a class id is saved, or goes straight to the other messages otherwise.
		if (id == 20040) {
			CommonalityModel commonalityModelL = (CommonalityModel) object;
			if (commonalityModelL.getStatus().equals("0")) {
				if (commonalityModelL.getStudentModel() != null) {
					if (commonalityModelL.getStudentModel().getClass_id() != null) {
						System.out.println("保存有ID");
						UesrInfo.saveclass(
								commonalityModelL.getStudentModel()
										.getSchool_name(),
								commonalityModelL.getStudentModel()
										.getClass_name());
						UesrInfo.saveShool(
								commonalityModelL.getStudentModel()
										.getSchool_id(),
								commonalityModelL.getStudentModel()
										.getClass_id());
					} else {
						// With no class, school and class are cleared and every ZXTMESSAGE row
						// except the fixed ids 1, 2, 4, 11 and 12 is deleted, dropping chat rows
						// that belonged to the old class.
						UesrInfo.saveclass("", "");
						UesrInfo.saveShool("", "");
						List<Map> list_delete = selectMessage();
						int size_delete = list_delete.size();
						for (int i = 0; i < size_delete; i++) {
							if (list_delete.get(i).get("message_id")
									.equals("1")
									|| list_delete.get(i).get("message_id")
											.equals("2")
									|| list_delete.get(i).get("message_id")
											.equals("4")
									|| list_delete.get(i).get("message_id")
											.equals("11")
									|| list_delete.get(i).get("message_id")
											.equals("12")) {

							} else {
								Map<String, Object> params = new LinkedHashMap<String, Object>();
								params.put("user_id", UesrInfo.getAccount());
								params.put("message_id",
										list_delete.get(i).get("message_id"));
								dbHelper.deleteRow("ZXTMESSAGE", params);
							}
						}

					}
				}
				// Reads the class id saved just above, so a student without a class skips the
				// group and school requests and clears the cached roster.
				if (UesrInfo.getclassId().length() > 0) {
					getGroupMessage();

				} else {
					dbHelper.deleteRowAll("GROUPLIST");
					getguardianOthers();

				}

			} else {
				// A non-zero status ends the refresh spinner here, since no further request in the
				// chain will run.
				fragment_pull_list.onRefreshComplete();
			}
		}
		// Reply 10005 lists the class teachers; the spinner is stopped first so it ends even when
		// the list is empty, and the model is kept for search.
		if (id == 10005) {
			commonalityModelTeacher = (CommonalityModel) object;
			contart_pullrefresh_scrollview.onRefreshComplete();
			if (commonalityModelTeacher.getStatus().equals("0")) {
				if (commonalityModelTeacher.getMyTeacherModels() != null
						&& commonalityModelTeacher.getMyTeacherModels().size() > 0) {
					setTeacherList(commonalityModelTeacher);
				}
			}
		}
		// Reply 10006 lists the classmates; same handling as the teacher list, with the model kept
		// for the search and group chat entries.
		if (id == 10006) {
			commonalityModelClass = (CommonalityModel) object;
			if (commonalityModelClass != null) {
				contart_pullrefresh_scrollview.onRefreshComplete();
				if (commonalityModelClass.getStatus().equals("0")) {
					if (commonalityModelClass.getMyStudentModles() != null
							&& commonalityModelClass.getMyStudentModles()
									.size() > 0) {
						setClassList(commonalityModelClass);
					}
				}
			}
		}
		// Reply 10008 adds school message summaries to server_list and then requests the other
		// messages; the table is written only after that second reply.
		if (id == 10008) {
			CommonalityModel commonalityModelS = (CommonalityModel) object;
			if (commonalityModelS.getStatus().equals("0")) {
				if (commonalityModelS.getSchoolMessages() != null) {
					for (int i = 0; i < commonalityModelS.getSchoolMessages()
							.size(); i++) {
						server_list
								.add(commonalityModelS.getSchoolMessages()
										.get(i));
					}
					getguardianOthers();
				}
			} else {
				fragment_pull_list.onRefreshComplete();
			}
		}
		// Reply 10009 ends the refresh chain: its summaries join server_list, every entry
		// overwrites the unread count, preview and time of the row whose message_id equals its
		// type, and setListData redraws the list.
		if (id == 10009) {
			CommonalityModel commonalityModelO = (CommonalityModel) object;
			fragment_pull_list.onRefreshComplete();
			if (commonalityModelO.getStatus().equals("0")) {
				if (commonalityModelO.getOtherMessages() != null) {
					for (int i = 0; i < commonalityModelO.getOtherMessages()
							.size(); i++) {
						server_list
								.add(commonalityModelO.getOtherMessages()
										.get(i));
					}
					for (int i = 0; i < server_list.size(); i++) {
						upDataMessage(
								server_list.get(i).getType(),
								server_list.get(i).getUnread_num(),
								server_list.get(i).getLast_notification_abbr(),
								server_list.get(i)
										.getLast_notification_send_time());
					}
					setListData();
				}
			}
			fragment_pull_list.onRefreshComplete();
		}
		// Reply 30001 lists group members; only the first group is used, stored in groupListBean
		// for opening the group chat, and it rebuilds the local roster before the chain continues.
		if (id == 30001) {
			CommonalityModel commonalityModelG = (CommonalityModel) object;
			if (commonalityModelG.getStatus() != null) {
				if (commonalityModelG.getStatus().equals("0")) {
					if (commonalityModelG.getGroupListBeans().size() > 0) {
						groupListBean = commonalityModelG.getGroupListBeans()
								.get(0);
						initGroupListDate(commonalityModelG.getGroupListBeans()
								.get(0));
						// Logs into the chat SDK only when not already logged in, using the
						// account and the password passed twice through Md5.En.
						if (!HXSDKHelper.getInstance().isLogined()) {
							loginHX(UesrInfo.account,
									Md5.En(Md5.En(UesrInfo.userpass)));
						}
					}
				} else {
					fragment_pull_list.onRefreshComplete();
				}
			}
		}
		if (id == 10010) {
			CommonalityModel commonalityModelU = (CommonalityModel) object;
			if (commonalityModelU.getStatus().equals("0")) {

			}
		}

	}

	/**
	 * Rebuilds GROUPLIST from the group reply: every teacher is stored with user_type "100" and
	 * every guardian with "200", and existing chat rows for those people get their current name
	 * and icon. Chat rows whose id is neither a fixed id, a member id nor the group id are
	 * deleted, so people who left the class disappear from the list.
	 */
	private void initGroupListDate(GroupListBean groupListBean) {
		List<String> strList_Id = new ArrayList<String>();
		dbHelper.deleteRowAll("GROUPLIST");
		for (int i = 0; i < groupListBean.getTeachersModels().size(); i++) {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("log_id", UesrInfo.getAccount());
			params.put("group_id", groupListBean.getHuanxin_group_id());
			params.put("group_name", groupListBean.getClass_name());
			params.put("group_icon", R.drawable.datu);
			params.put("user_id", groupListBean.getTeachersModels().get(i)
					.getUser_id());
			params.put("user_name", groupListBean.getTeachersModels().get(i)
					.getUser_name());
			params.put("user_icon", groupListBean.getTeachersModels().get(i)
					.getUser_defined_avatar());
			params.put("user_type", "100");
			dbHelper.CreateData("GROUPLIST", params);
			List<Map> upData_item_Message = selectMessage(
					"message_id", groupListBean.getTeachersModels().get(i)
							.getUser_id());
			if (upData_item_Message.size() > 0) {
				Map<String, Object> params1 = new LinkedHashMap<String, Object>();
				params1.put(
						"message_name",
						groupListBean.getTeachersModels().get(i)
								.getUser_name());
				params1.put(
						"message_icon",
						groupListBean.getTeachersModels().get(i)
								.getUser_defined_avatar());

				Map<String, Object> params2 = new LinkedHashMap<String, Object>();
				params2.put("user_id", UesrInfo.getAccount());
				params2.put("message_id", groupListBean
						.getTeachersModels().get(i).getUser_id());
				dbHelper.updateData("ZXTMESSAGE", params1, params2);
			}
			strList_Id.add(groupListBean.getTeachersModels().get(i)
					.getUser_id());
		}
		for (int i = 0; i < groupListBean.getGuardiansGroupModels().size(); i++) {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("log_id", UesrInfo.getAccount());
			params.put("group_id", groupListBean.getHuanxin_group_id());
			params.put("group_name", groupListBean.getClass_name());
			params.put("group_icon", R.drawable.datu);
			params.put("user_id", groupListBean.getGuardiansGroupModels()
					.get(i).getGuardian_id());
			params.put("user_name", groupListBean.getGuardiansGroupModels()
					.get(i).getGuardian_name());
			params.put("user_icon", groupListBean.getGuardiansGroupModels()
					.get(i).getGuardian_avatar());
			params.put("user_type", "200");
			dbHelper.CreateData("GROUPLIST", params);
			List<Map> upData_item_Message = selectMessage(
					"message_id", groupListBean.getGuardiansGroupModels()
							.get(i).getGuardian_id());
			if (upData_item_Message.size() > 0) {
				Map<String, Object> params1 = new LinkedHashMap<String, Object>();
				params1.put(
						"message_name",
						groupListBean.getGuardiansGroupModels().get(i)
								.getGuardian_name());
				params1.put(
						"message_icon",
						groupListBean.getGuardiansGroupModels().get(i)
								.getGuardian_avatar());

				Map<String, Object> params2 = new LinkedHashMap<String, Object>();
				params2.put("user_id", UesrInfo.getAccount());
				params2.put("message_id", groupListBean
						.getGuardiansGroupModels().get(i).getGuardian_id());
				dbHelper.updateData("ZXTMESSAGE", params1, params2);
			}
			// The group's own chat row is renamed to the class name; this step sits inside the
			// guardian loop, so it runs once per guardian and not at all for a group with no
			// guardians.
			List<Map> upData_Group_Message = selectMessage(
					"message_id", groupListBean.getHuanxin_group_id());
			if (upData_Group_Message.size() > 0) {
				Map<String, Object> params1 = new LinkedHashMap<String, Object>();
				params1.put("message_name", groupListBean.getClass_name());
				Map<String, Object> params2 = new LinkedHashMap<String, Object>();
				params2.put("user_id", UesrInfo.getAccount());
				params2.put("message_id", groupListBean.getHuanxin_group_id());
				dbHelper.updateData("ZXTMESSAGE", params1, params2);
			}
			strList_Id.add(groupListBean.getGuardiansGroupModels().get(i)
					.getGuardian_id());
		}
		// Prunes ZXTMESSAGE against strList_Id, which by now holds every teacher and guardian id;
		// for example, a row for a removed teacher is deleted while rows 1, 2, 4, 11 and 12 are
		// always kept.
		List<Map> list_c = selectMessage();
		int size_c = list_c.size();
		for (int i = 0; i < size_c; i++) {
			System.out.println(list_c.get(i).get("message_id"));
			if (list_c.get(i).get("message_id").equals("1")
					|| list_c.get(i).get("message_id").equals("2")
					|| list_c.get(i).get("message_id").equals("4")
					|| list_c.get(i).get("message_id").equals("11")
					|| list_c.get(i).get("message_id").equals("12")) {

			} else {
				if (strList_Id.contains(list_c.get(i).get("message_id"))) {

				} else if (groupListBean.getHuanxin_group_id().equals(
						list_c.get(i).get("message_id"))) {

				} else {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("user_id", UesrInfo.getAccount());
					params.put("message_id", list_c.get(i).get("message_id"));
					dbHelper.deleteRow("ZXTMESSAGE", params);
				}

			}
		}
		// Continues the refresh chain with the school message request (reply 10008).
		getGuardianSchool();
	}

	/**
	 * server_list is created here because getMessageConnet, called next in initView, clears it;
	 * the adapter starts with the rows seeded by initMessageData, and pulling the list down
	 * restarts the refresh chain.
	 */
	private void initContentMessage() {
		server_list = new ArrayList<MyMessage>();
		fragment_pull_list = (PullToRefreshListView) messageView
				.findViewById(R.id.message_pull_list);
		fragment_pull_list.getLoadingLayoutProxy().setPullLabel("更新成功");
		fragment_pull_list.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		fragment_pull_list.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
		fragment_pull_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		fragment_pull_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getMessageConnet();
					}
				});
		massageNewAdapter = new MassageNewAdapter();
		massageNewAdapter.setData(list_Message);
		fragment_pull_list.setAdapter(massageNewAdapter);
		initMainMessage(list_Message);
		tv_shool = (TextView) meView.findViewById(R.id.tv_shool);
	}

	/**
	 * Starts a message refresh: once onResume has set isMessage the chain begins with login
	 * (20040) to pick up class changes; before that it uses the saved class id to go to group
	 * members (30001) or, with no class, to the other messages (10009).
	 */
	private void getMessageConnet() {
		server_list.clear();
		if (isMessage) {
			logConnet();
		} else {
			if (UesrInfo.getclassId().length() > 0) {
				getGroupMessage();
			} else {
				dbHelper.deleteRowAll("GROUPLIST");
				getguardianOthers();
			}
		}
	}

	/**
	 * Uses the same login endpoint as getIsAdd; only the request id (20040 here, 20009 there)
	 * decides which branch of showResult handles the reply.
	 */
	private void logConnet() {
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("password", Md5.En(UesrInfo.getPass()));
		params.put("account_type", UesrInfo.EIM);
		params.put("fields", "user_name,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");

		
		new Controller(this, this, false, false).onPost(new HttpQry(
				20040, Path.guardianAccountLogin,
				params));
	}

	/**
	 * Requests the group members for the saved school and account; the reply (30001) feeds
	 * initGroupListDate.
	 */
	private void getGroupMessage() {
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", UesrInfo.getAccount());
		params.put("version", "");
		new Controller(this, this, false, false).onPost(new HttpQry(
				30001,
				Path.getGroupMembersByGuardian, params));
	}

	/**
	 * An update_time of "0" asks for school messages without a time limit; the reply is 10008.
	 */
	private void getGuardianSchool() {
		RequestParams params = new RequestParams();
		params.put("guardian_id", UesrInfo.getAccount());
		params.put("school_id", UesrInfo.getschool_id());
		params.put("update_time", "0");
		new Controller(this, this, false, false).onPost(new HttpQry(
				10008, Path.guardianSchool, params));
	}

	/**
	 * Requests the non-school message summaries (reply 10009), the last step of a refresh.
	 */
	private void getguardianOthers() {
		RequestParams params = new RequestParams();
		params.put("guardian_id", UesrInfo.getAccount());
		params.put("update_time", "0");
		new Controller(this, this, false, false).onPost(new HttpQry(
				10009, Path.guardianOthers, params));
	}

	/**
	 * Reloads every row for this account; with a class all of them are shown, and without one only
	 * rows 11 and 12 remain visible, after chat rows are deleted and rows 1, 2 and 4 are reset to
	 * zero unread with a placeholder preview. The badge is recomputed from whatever list is shown.
	 */
	private void setListData() {
		list_Message = selectMessage();
		if (UesrInfo.getclassId().length() == 0) {
			list_Message = selectMessage();
			for (int i = 0; i < list_Message.size(); i++) {
				if (list_Message.get(i).get("message_id").equals("1")
						|| list_Message.get(i).get("message_id").equals("2")
						|| list_Message.get(i).get("message_id").equals("4")
						|| list_Message.get(i).get("message_id").equals("11")
						|| list_Message.get(i).get("message_id").equals("12")) {
					if (UesrInfo.getclassId().length() == 0) {
						if (list_Message.get(i).get("message_id").equals("11")
								|| list_Message.get(i).get("message_id")
										.equals("12")) {

						} else {
							upDataMessage(list_Message.get(i).get("message_id")
									.toString(), 0, "暂未消息", "");
						}
					}
				} else {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("user_id", UesrInfo.getAccount());
					params.put("message_id",
							list_Message.get(i).get("message_id"));
					dbHelper.deleteRow("ZXTMESSAGE", params);
				}
			}
			// Relies on row 12 existing, which initMessageData guarantees by seeding it with the
			// other fixed rows.
			list_Message = selectMessage("message_id", "11");
			list_Message.add((selectMessage("message_id", "12")).get(0));
		}
		massageNewAdapter.setData(list_Message);
		massageNewAdapter.notifyDataSetChanged();
		initMainMessage(list_Message);
	}

	/**
	 * Called after a row is opened: sets its unread count to zero (a null detail leaves preview
	 * and time unchanged) and redraws the list and badge.
	 */
	private void checkItemData(String message_id) {
		upDataMessage(message_id, 0, null, null);
		setListData();

	}

	/**
	 * Sums message_num over the given rows; for counts 3, 0 and 2 the tab label shows 5, and a
	 * total of 0 hides it while keeping its space in the layout.
	 */
	private void initMainMessage(List<Map> list_num) {
		message_num = 0;
		for (int i = 0; i < list_num.size(); i++) {
			message_num += Integer.parseInt(list_num.get(i).get("message_num")
					.toString());
		}
		if (message_num > 0) {
			message_num_txt.setText(message_num + "");
			message_num_txt.setVisibility(View.VISIBLE);
		} else {
			message_num_txt.setVisibility(View.INVISIBLE);
		}
	}

	// ==================================== 联系人 =========================

	private void initContact() {
		// Views are bound only on the first call, before onPageSelected sets isContact, but
		// getIsAdd runs on every call, so each visit to the tab reloads the contact state; the
		// search field takes no typing and opens the search screen on click.
		if (!isContact) {
			listTeacher = new ArrayList<MyTeacherModel>();
			contart_message_title = (TextView) contactView
					.findViewById(R.id.contart_message_title);

			contart_teacher_txt = (TextView) contactView
					.findViewById(R.id.contart_teacher_txt);
			contart_student_txt = (TextView) contactView
					.findViewById(R.id.contart_student_txt);
			contact_listview_teacher = (MyListView) findViewById(R.id.contact_listview_teacher);
			contact_listview_guardian = (MyListView) findViewById(R.id.contact_listview_guardian);
			et_group_list_search = (EditText) contactView
					.findViewById(R.id.et_group_list_search);
			et_group_list_search.setOnClickListener(this);
			et_group_list_search.setInputType(InputType.TYPE_NULL);
			contart_btn_add = (Button) contactView.findViewById(R.id.contart_btn_add);
			contart_btn_add.setOnClickListener(this);

			ll_contact_groupChat = (LinearLayout) contactView
					.findViewById(R.id.ll_contact_groupChat);
			ll_contact_groupChat.setOnClickListener(this);
			contart_pullrefresh_scrollview = (PullToRefreshScrollView) contactView
					.findViewById(R.id.contart_pullrefresh_scrollview);
			contart_pullrefresh_scrollview.getLoadingLayoutProxy().setPullLabel(
					"更新成功");
			contart_pullrefresh_scrollview.getLoadingLayoutProxy()
					.setRefreshingLabel("加载中...");
			contart_pullrefresh_scrollview.getLoadingLayoutProxy()
					.setReleaseLabel("向下拉动可以刷新");
			contart_pullrefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			contart_pullrefresh_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							getIsAdd();

						}
					});
			ll_contact_list = (LinearLayout) contactView
					.findViewById(R.id.ll_contact_list);
			linver_mass = (LinearLayout) contactView.findViewById(R.id.linver_mass);
			ll_contact_teacher = (LinearLayout) contactView
					.findViewById(R.id.ll_contact_teacher);
			ll_contact_class = (LinearLayout) contactView
					.findViewById(R.id.ll_contact_class);
		}
		getIsAdd();
	}

	/**
	 * The class lists are shown only for status "0" with a student whose class id is set; every
	 * other case clears or hides the lists, shows the empty prompt with a plain title, and ends
	 * the pull-to-refresh.
	 */
	private void isGoneAddSchool(CommonalityModel commonalityModel) {
		if (commonalityModel.getStatus().equals("0")) {
			if (commonalityModel.getStudentModel() != null) {
				if (commonalityModel.getStudentModel().getClass_id() != null) {
					UesrInfo.saveclass(commonalityModel.getStudentModel()
							.getSchool_name(), commonalityModel
							.getStudentModel().getClass_name());
					UesrInfo.saveShool(commonalityModel.getStudentModel()
							.getSchool_id(), commonalityModel.getStudentModel()
							.getClass_id());
					setListVisility();
				} else {
					UesrInfo.saveclass("", "");
					UesrInfo.saveShool("", "");
					ll_contact_list.setVisibility(View.GONE);
					linver_mass.setVisibility(View.VISIBLE);
					contart_message_title.setText("联系人");
					contart_pullrefresh_scrollview.onRefreshComplete();
				}
			} else {
				ll_contact_list.setVisibility(View.GONE);
				linver_mass.setVisibility(View.VISIBLE);
				contart_message_title.setText("联系人");
				contart_pullrefresh_scrollview.onRefreshComplete();
			}
		} else {
			ll_contact_list.setVisibility(View.GONE);
			linver_mass.setVisibility(View.VISIBLE);
			contart_message_title.setText("联系人");
			contart_pullrefresh_scrollview.onRefreshComplete();
		}
	}

	/**
	 * Fires both list requests before showing the list area; the title keeps school names up to 10
	 * characters whole, while a 12-character name becomes its first 9 characters, "...", "|" and
	 * the class name.
	 */
	private void setListVisility() {
		getTeacherList();
		getChileClassList();
		ll_contact_list.setVisibility(View.VISIBLE);
		linver_mass.setVisibility(View.GONE);
		if (UesrInfo.getShoolName().length() > 10) {
			contart_message_title.setText(UesrInfo.getShoolName().substring(0,
					9)
					+ "..." + "|" + UesrInfo.getClassName());
		} else {
			contart_message_title.setText(UesrInfo.getShoolName() + "|"
					+ UesrInfo.getClassName());
		}
		if (TextUtils.isEmpty(UesrInfo.getShoolName())) {
			tv_shool.setText("学校名称/班级");
		} else {
			tv_shool.setText(UesrInfo.getShoolName() + "/"
					+ UesrInfo.getClassName());
		}
	}

	/**
	 * 获取教师列表
	 */
	private void setTeacherList(CommonalityModel commonalityModel) {
		// The section is shown even before the list is filled. Teachers are de-duplicated by
		// user_id, keeping the first, so replies A, B, A give two entries and the header count 2;
		// the adapter is created once and reused across refreshes.
		if (ll_contact_teacher != null) {
			ll_contact_teacher.setVisibility(View.VISIBLE);
		}
		if (listTeacher != null) {
			listTeacher.clear();

			for (int i = 0, size = commonalityModel.getMyTeacherModels().size(); i < size; i++) {
				boolean isEqualT = false;
				for (int j = 0; j < listTeacher.size(); j++) {
					if (listTeacher
							.get(j)
							.getUser_id()
							.equals(commonalityModel.getMyTeacherModels()
									.get(i).getUser_id())) {
						isEqualT = true;
						break;
					}
				}
				if (!isEqualT) {
					listTeacher.add(commonalityModel.getMyTeacherModels()
							.get(i));
				}
			}

			contart_teacher_txt
					.setText("老师" + "(" + listTeacher.size() + ")");

			if (mTeacherAdapter == null) {
				mTeacherAdapter = new TeacherAdapter(NewMainactivity.this);
			}
			mTeacherAdapter.setData(listTeacher);
			contact_listview_teacher.setAdapter(mTeacherAdapter);
		} else {
			return;
		}

	}

	/**
	 * 获取班级列表
	 */
	private void setClassList(CommonalityModel commonalityModel) {
		// The header count and adapter use the reply list as it is, without de-duplication, and
		// are updated only once initContact has bound the section.
		if (ll_contact_class != null) {
			ll_contact_class.setVisibility(View.VISIBLE);
			contart_student_txt
					.setText("学生" + "(" + commonalityModel.getMyStudentModles()
							.size() + ")");
			if (mStudentAdapter == null) {
				mStudentAdapter = new StudentAdapter(NewMainactivity.this);
			}
			mStudentAdapter.setData(commonalityModel.getMyStudentModles());
			contact_listview_guardian.setAdapter(mStudentAdapter);
		}

	}

	// 判断你的当前是否添加了学校了

	private void getIsAdd() {
		// Membership check used by the contacts page and the logon broadcast; it re-logs in (reply
		// 20009) to read the student's current school and class.
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("password", Md5.En(UesrInfo.getPass()));
		params.put("account_type", UesrInfo.EIM);
		params.put("fields", "user_name,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");

		new Controller(this, this, false, false).onPost(new HttpQry(
				20009, Path.guardianAccountLogin,
				params));
	}

	// 获取老师列表
	private void getTeacherList() {
		// Teacher lookup by saved school and class; the reply is 10005.
		RequestParams params = new RequestParams();
		params.put("school", UesrInfo.getschool_id());
		params.put("class", UesrInfo.getclassId());

		params.put("fields",
				"user_id,course_id,position,course_name,user_defined_avatar,user_name");
		new Controller(this, this, false, false).onPost(new HttpQry(
				10005, Path.getRelationInfoByClassid,
				params));
	}

	// 获取班级成员
	private void getChileClassList() {
		// Classmate lookup by saved class and child id; the reply is 10006.
		RequestParams params = new RequestParams();
		params.put("class_id", UesrInfo.getclassId());
		params.put("user_id", UesrInfo.getchildID());
		params.put("fields", "school_id,user_name,user_defined_avatar");
		new Controller(this, this, false, false).onPost(new HttpQry(
				10006,
				Path.getClassStudentWithStudentInfoByClassId, params));
	}

	// =================================== 助学卫士 ======================
	private void initBodyguard() {
		// The guard account id is the app account, read once when the page is first opened.
		body_wb = (ImageView) bodyguardView.findViewById(R.id.body_wb);
		body_wb.setOnClickListener(this);
		bodyguardId = UesrInfo.getAccount();
	}

	// ================================= 我的 ===========================
	private void initMine() {
		// Binds the me page once (guarded by isMine in onPageSelected), fills it from UesrInfo
		// with the same 8-character truncation as getPushMassage, and registers the row and button
		// clicks handled in onClick.
		tv_vaction = (TextView) meView.findViewById(R.id.tv_vaction);
		String localVersion = packageInfo.versionName;
		tv_vaction.setText(localVersion);

		child_icon = (CircleImageView) meView.findViewById(R.id.child_icon);
		if (!TextUtils.isEmpty(UesrInfo.getChild_icon())) {
			ImageLoader.getInstance().displayImage(UesrInfo.getChild_icon(),
					child_icon);
		}
		if (TextUtils.isEmpty(UesrInfo.getShoolName())) {
			tv_shool.setText("学校名称/班级");
		} else {
			tv_shool.setText(UesrInfo.getShoolName() + "/"
					+ UesrInfo.getClassName());
		}

		tv_childname = (TextView) meView.findViewById(R.id.tv_childname);
		if (UesrInfo.getChild_name().length() > 8)
			tv_childname.setText(UesrInfo.getChild_name().substring(0, 8)
					+ "...");
		else
			tv_childname.setText(UesrInfo.getChild_name());
		jz_name = (TextView) meView.findViewById(R.id.jz_name);
		if (UesrInfo.getName().length() == 0) {
			jz_name.setText("家长姓名");
		} else {
			if (UesrInfo.getName().length() > 8) {
				jz_name.setText(UesrInfo.getName().substring(0, 8) + "...");
			} else {

				jz_name.setText(UesrInfo.getName());
			}
		}
		et_emt = (TextView) meView.findViewById(R.id.et_emt);
		et_emt.setText("助学通号：" + UesrInfo.getAccount());

		iv_bdicon = (CircleImageView) meView.findViewById(R.id.iv_bdicon);
		if (UesrInfo.getIcon().length() > 0)
			ImageLoader.getInstance().displayImage(UesrInfo.getIcon(),
					iv_bdicon);
		title_text_tv = (TextView) meView.findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.linkman_me);
		linear_update = (LinearLayout) meView.findViewById(R.id.linear_update);

		relat_sy = (RelativeLayout) meView.findViewById(R.id.relat_sy);
		uodate_pass = (RelativeLayout) meView.findViewById(R.id.uodate_pass);
		update_v = (RelativeLayout) meView.findViewById(R.id.update_v);
		relative_about = (RelativeLayout) meView
				.findViewById(R.id.relative_about);
		btn_login = (Button) meView.findViewById(R.id.btn_login);
		relat_sy.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		uodate_pass.setOnClickListener(this);
		update_v.setOnClickListener(this);
		relative_about.setOnClickListener(this);
		linear_update.setOnClickListener(this);
		iv_bdicon.setOnClickListener(this);

	}

	/**
	 * The confirmation dialog is inflated once and reused; confirming clears the saved user,
	 * finishes every tracked activity, marks the user logged out, opens the login screen and then
	 * logs out of the chat SDK.
	 */
	private void getclearLogin() {
		if (mAvatarView == null) {
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatars,
					(ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);
			choose_album.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					UesrInfo.clearsave();
					ScreenManager.getScreenManager().clearAllActivity();
					UesrInfo.saveLogin(false);
					intent = new Intent(NewMainactivity.this,
							LoginActivity.class);
					ScreenManager.getScreenManager().StartPage(
							NewMainactivity.this, intent, false);
					EMChatManager.getInstance().logout();// 此方法为SDK提供的退出方法
				}
			});
			choose_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	/**
	 * Creates and binds a student for this account with fixed relation and role values; the
	 * Controller shows progress (the true flags) and the reply 10004 is handled using isCheckAdd.
	 */
	private void getCreateChildClass() {
		RequestParams params = new RequestParams();
		params.put("relation", "0");
		params.put("family_role", "1");
		params.put("account", UesrInfo.getAccount());
		new Controller(NewMainactivity.this, NewMainactivity.this, true, true)
				.onPost(new HttpQry(10004,
						Path.createAndBindStudent, params));
	}

	/* ============================== 点击事件 ============================= */
	@Override
	public void onClick(View v) {
		// One handler for all bound controls, chosen by view id; each case either opens a screen
		// through ScreenManager or starts a request.
		switch (v.getId()) {
		// Builds the search list from the cached teacher (type "1") and classmate (type "2")
		// replies and passes it to the search screen; missing replies just leave those entries
		// out.
		case R.id.et_group_list_search:
			if (searchModels == null) {
				searchModels = new ArrayList<SearchModel>();
			}
			searchModels.clear();
			if (commonalityModelTeacher != null
					&& commonalityModelTeacher.getMyTeacherModels() != null) {
				for (int i = 0; i < commonalityModelTeacher
						.getMyTeacherModels().size(); i++) {
					SearchModel model = new SearchModel();
					model.setUser_id(commonalityModelTeacher
							.getMyTeacherModels().get(i).getUser_id());
					model.setUser_name(commonalityModelTeacher
							.getMyTeacherModels().get(i).getUser_name());
					model.setHead_url(commonalityModelTeacher
							.getMyTeacherModels().get(i)
							.getUser_defined_avatar());
					model.setCourse_name(commonalityModelTeacher
							.getMyTeacherModels().get(i).getCourse_name());
					model.setPosition_lang(commonalityModelTeacher
							.getMyTeacherModels().get(i).getPosition_lang());
					model.setPhone(commonalityModelTeacher
							.getMyTeacherModels().get(i).getMobile());
					model.setType("1");
					searchModels.add(model);
				}
			}
			if (commonalityModelClass != null
					&& commonalityModelClass.getMyStudentModles() != null) {
				for (int i = 0; i < commonalityModelClass.getMyStudentModles()
						.size(); i++) {
					SearchModel model = new SearchModel();
					model.setUser_id(commonalityModelClass.getMyStudentModles()
							.get(i).getUser_id());
					model.setUser_name(commonalityModelClass
							.getMyStudentModles().get(i).getUser_name());
					model.setHead_url(commonalityModelClass
							.getMyStudentModles().get(i)
							.getUser_defined_avatar());
					model.setCourse_name("");
					model.setPosition_lang("");
					model.setPhone("");
					model.setType("2");
					searchModels.add(model);
				}
			}
			onClickSearch();
			intent = new Intent(NewMainactivity.this, SearchActivity.class);
			intent.putExtra("searList", (Serializable) searchModels);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);
			break;
		case R.id.btn_login:
			getclearLogin();
			break;
		// 监护卫士
		case R.id.body_wb:
			bodyGuardLog();
			break;
		// 联系人
		case R.id.ll_contact_groupChat:
			onClickSearch();
			intent = new Intent(NewMainactivity.this, GroupListActivity.class);
			intent.putExtra("searList", (Serializable) searchModels);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);

			break;
		// With no child account yet, the child is created first and the reply continues the flow;
		// otherwise the child details must be complete (name, address and icon) before school
		// setup opens.
		case R.id.contart_btn_add:
			isCheckAdd = true;
			if (TextUtils.isEmpty(UesrInfo.getChild_account())) {
				getCreateChildClass();
			} else {
				if (TextUtils.isEmpty(UesrInfo.getChild_name())
						|| TextUtils.isEmpty(UesrInfo.getChildAddress())
						|| TextUtils.isEmpty(UesrInfo.getChild_icon())) {
					Toast.makeText(NewMainactivity.this, "请完善小孩信息",
							Toast.LENGTH_SHORT).show();
					intent = new Intent(NewMainactivity.this,
							ChildActivity.class);
					intent.putExtra("child", "child");
					ScreenManager.getScreenManager().StartPage(
							NewMainactivity.this, intent, true);
				} else {
					intent = new Intent(NewMainactivity.this,
							AddSchoolActivity.class);
					ScreenManager.getScreenManager().StartPage(
							NewMainactivity.this, intent, true);
				}
			}
			break;
		// 我的
		case R.id.iv_bdicon:
			intent = new Intent(NewMainactivity.this, MeMassageActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.linkman_meS);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);
			break;
		// Opens the child details page, creating the child first when no child account is saved;
		// isCheckAdd false makes reply 10004 go straight to the details page.
		case R.id.linear_update:
			isCheckAdd = false;
			if (TextUtils.isEmpty(UesrInfo.getChild_account())) {
				getCreateChildClass();
			} else {
				intent = new Intent(NewMainactivity.this, ChildActivity.class);
				intent.putExtra("child", "child");
				ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
						intent, true);
			}
			break;
		case R.id.relat_sy:
			intent = new Intent(NewMainactivity.this, VoiceActivity.class);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);
			break;
		case R.id.uodate_pass:
			intent = new Intent(NewMainactivity.this, UpdatepassActivity.class);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);
			break;
		// Version = 1 marks this check as manual so an up-to-date result is reported instead of
		// ignored.
		case R.id.update_v:
			Version = 1;
			getVersion();
			break;
		case R.id.relative_about:
			intent = new Intent(NewMainactivity.this, AboutActivity.class);
			ScreenManager.getScreenManager().StartPage(NewMainactivity.this,
					intent, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds searchModels from the cached replies each time, teachers with type "1" and their
	 * course, position and phone, classmates with type "2" and empty extra fields, so opened
	 * screens get current data.
	 */
	private void onClickSearch() {
		if (searchModels == null) {
			searchModels = new ArrayList<SearchModel>();
		}
		searchModels.clear();
		if (commonalityModelTeacher != null) {
			if (commonalityModelTeacher.getMyTeacherModels() != null) {
				for (int i = 0; i < commonalityModelTeacher.getMyTeacherModels()
						.size(); i++) {
					SearchModel model = new SearchModel();
					model.setUser_id(commonalityModelTeacher
							.getMyTeacherModels().get(i).getUser_id());
					model.setUser_name(commonalityModelTeacher
							.getMyTeacherModels().get(i).getUser_name());
					model.setHead_url(commonalityModelTeacher
							.getMyTeacherModels().get(i)
							.getUser_defined_avatar());
					model.setCourse_name(commonalityModelTeacher
							.getMyTeacherModels().get(i).getCourse_name());
					model.setPosition_lang(commonalityModelTeacher
							.getMyTeacherModels().get(i).getPosition_lang());
					model.setPhone(commonalityModelTeacher
							.getMyTeacherModels().get(i).getMobile());
					model.setType("1");
					searchModels.add(model);
				}
			}
		}
		if (commonalityModelClass != null) {
			if (commonalityModelClass.getMyStudentModles() != null) {
				for (int i = 0; i < commonalityModelClass.getMyStudentModles()
						.size(); i++) {
					SearchModel model = new SearchModel();
					model.setUser_id(commonalityModelClass.getMyStudentModles()
							.get(i).getUser_id());
					model.setUser_name(commonalityModelClass
							.getMyStudentModles().get(i).getUser_name());
					model.setHead_url(commonalityModelClass
							.getMyStudentModles().get(i)
							.getUser_defined_avatar());
					model.setCourse_name("");
					model.setPosition_lang("");
					model.setPhone("");
					model.setType("2");
					searchModels.add(model);
				}
			}
		}

	}

	/**
	 * Schedules one 10-second timeout for the guard login; the null check keeps repeated taps from
	 * stacking timers, and the task only posts to the handler because it runs off the UI thread.
	 */
	private void timeoutTest() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msgMessage = new Message();
					msgMessage.what = 1;
					handler.sendMessage(msgMessage);
				}
			}, 10 * 1000);
		}
	}

	/**
	 * Shows progress, starts the timeout, points the guard SDK at the server from the
	 * tracker.server system property or the default, then logs in with the account id as user and
	 * its reverse as password (for example "123" gives "321"). A request error with code 105 leads
	 * to registration; success cancels the timer and starts the guard service.
	 */
	private void bodyGuardLog() {
		StringBuffer stringBuffer = new StringBuffer(bodyguardId);
		showProgress();
		timeoutTest();
		// 助学卫士服务器: 设置 tracker.server (测试和启动器指向本机的服务), 默认为正式地址
		LoveSdk.setUrl(this, System.getProperty("tracker.server", "open.guard-service.example"));
		LoveSdk.init(this);
		LoveSdk.login(this, bodyguardId, stringBuffer.reverse().toString(),
				new ILoveNetWork() {
					@Override
					public void serverErr() {
						hideProgress();
					}

					@Override
					public void requestErr(int errCode, String message) {
						hideProgress();
						if (errCode == 105) {
							bodyGuardReg();
						}
					}

					@Override
					public void netOverDute() {
						hideProgress();
					}

					@Override
					public void netErr() {
						hideProgress();
					}

					@Override
					public void getNetSucceed() {
						hideProgress();
						isTimeout = true;
						if (timer != null) {
							timer.cancel();
							timer = null;
						}

						LoveSdk.startLove(NewMainactivity.this);
					}
				});
	}

	// 注册助学卫士
	private void bodyGuardReg() {
		// Registers with the same reversed-id password that bodyGuardLog uses, so the login
		// retried on success matches; every failure path only hides the progress indicator.
		StringBuffer stringBuffer = new StringBuffer(bodyguardId);
		LoveSdk.register(this, bodyguardId, stringBuffer.reverse().toString(),
				bodyguardId + "@163.com", new ILoveNetWork() {
					@Override
					public void serverErr() {
						hideProgress();
					}

					@Override
					public void requestErr(int errCode, String message) {
						hideProgress();
					}

					@Override
					public void netOverDute() {
						hideProgress();
					}

					@Override
					public void netErr() {
						hideProgress();
					}

					@Override
					public void getNetSucceed() {
						bodyGuardLog();
					}
				});
	}

	// 绑定百度云推送
	private void getIntents() {
		// Binds the push channel to the account only once a push user id is stored; the reply is
		// 10001.
		if (UesrInfo.getUserId().length() > 0) {
			RequestParams params = new RequestParams();
			params.put("account", UesrInfo.getAccount());
			params.put("user_id", UesrInfo.getUserId());
			System.out.println(UesrInfo.getUserId() + "-----"
					+ UesrInfo.getChannelId());
			params.put("channel_id", UesrInfo.getChannelId());
			params.put("device", UesrInfo.device);
			new Controller(this, this, false, false)
					.onPost(new HttpQry(10001,
							Path.bindAccountFromApp, params));
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// On failure of a refresh request the matching pull-to-refresh is ended after 200 ms
		// through the handler; message requests stop the list spinner and teacher or class
		// requests stop the contacts spinner.
		if (!isSucceed) {
			if (id == 10009 || id == 20040
					|| id == 30001
					|| id == 10008) {
				if (fragment_pull_list != null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							fragment_pull_list.onRefreshComplete();
						}
					}, 200);
				}
			}
			if (id == 10005
					|| id == 10006) {
				if (contart_pullrefresh_scrollview != null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							contart_pullrefresh_scrollview.onRefreshComplete();
						}
					}, 200);

				}
			}
		}
	}

	// =================================== 版本更新 ============================
	private void getVersion() {
		// Fetches the latest version with progress shown; the reply is 10003, handled by
		// versionIsUpdate.
		RequestParams params = new RequestParams();
		new Controller(this, this, true, true).onPost(new HttpQry(
				10003, Path.guardianLatestVersion,
				params));
	}

	/**
	 * Compares the server's version string with the local versionCode as text: server "12" and
	 * local 12 match, so only a manual check reports up to date; any other value opens the update
	 * dialog when a download address was sent, and an empty server value does nothing.
	 */
	private void versionIsUpdate(String version, String url) {
		int localVersion = packageInfo.versionCode;
		if (!TextUtils.isEmpty(version)) {
			if (version.equals(localVersion + "")) {
				if (Version == 1) {
					initMessage("当前版本已是最新版本，无需更新!", this);
				}
			} else {
				if (url.length() > 0) {
					upDateDialog(url);
				}
			}
		}
	}

	/**
	 * The dialog is built once and captures the first url; later calls reuse it and show it again.
	 */
	private void upDateDialog(final String url) {
		if (mAlertDialog == null) {
			mAlertDialog = new CustomDialog.GeneralDialog(this);
			mAlertDialog.setMessage(getString(R.string.new_version_prompt));
			mAlertDialog.setOnLeftButtonClickListener(
					getString(R.string.jz_ok), null, new OnClickListener() {
						@Override
						public void onClick(View v) {
							downUpdateApk(url);
						}
					});
			mAlertDialog.setOnRightButtonClickListener(
					getString(R.string.dialog_cancel), null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mAlertDialog.dismiss();
						}
					});
		}
		mAlertDialog.show();
	}

	private void downUpdateApk(final String newVersionUrl) {
		// The APP folder under the application root is created with a single mkdir, which assumes
		// the root exists; the download is started on the UI thread and the dialog closed only
		// when the url is not empty.
		final String savePath = ParentsAssistantApplication.RootPath + "APP/";
		File folder = new File(savePath);
		if (!folder.exists()) {
			folder.mkdir();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(newVersionUrl)) {
					DownloadService.downNewFile(
							newVersionUrl,
							351,
							NewMainactivity.this
									.getString(com.teldalia.kt.R.string.app_name),
							savePath);
					mAlertDialog.dismiss();
				}
			}
		});
	}

	// ===================================配置百度云推送
	// ===================================================
	private void getCustomPushNotificationBuilder(int voices, int voice1) {
		// Layout and view ids are looked up by name at run time; the voices setting of 1 selects
		// sound only, otherwise a voice1 of 2 selects vibration only and anything else all
		// defaults. The builder is registered under id 1 with the push SDK.
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getApplicationContext(),
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		if (voices == 1) {
			cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND);
		} else {
			if (voice1 == 2) {
				cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
			} else {
				cBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);
			}
		}
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	// ===================================销毁重置回调数据
	// =============================================
	@Override
	protected void onDestroy() {
		// Stops the download service and unregisters every receiver registered in initMain and
		// RegistBroadcast, so none is left bound to this destroyed activity.
		super.onDestroy();
		Intent intent = new Intent(this, DownloadService.class);
		stopService(intent);
		unregisterReceiver(RefreshReceiver);
		unregisterReceiver(huanxinRefreshMessage);
		unregisterReceiver(msgReceiver);
		unregisterReceiver(ackMessageReceiver);
		unregisterReceiver(cmdMessageReceiver);

	}

	/* ============================== 本地数据库 ============================= */

	private void initMessageData() {
		// Seeds the five fixed rows (ids 1, 2, 4, 11, 12) only when the account has no rows; later
		// starts only rename row 4 to the school name or the default label. The initial list holds
		// just rows 11 and 12.
		if (selectMessage().size() == 0) {
			Map<String, Object> params1 = new LinkedHashMap<String, Object>();
			params1.put("user_id", UesrInfo.getAccount());
			params1.put("message_id", "1");
			params1.put("message_name", "学生作业");
			params1.put("message_icon", R.drawable.home_icon_teacher_default);
			params1.put("message_num", 0);
			params1.put("message_detail", "暂无消息");
			params1.put("message_time", "");
			params1.put("message_type", "1");
			dbHelper.CreateData("ZXTMESSAGE", params1);

			Map<String, Object> params2 = new LinkedHashMap<String, Object>();
			params2.put("user_id", UesrInfo.getAccount());
			params2.put("message_id", "2");
			params2.put("message_name", "家长通知");
			params2.put("message_icon", R.drawable.home_icon_parentsnotice_default);
			params2.put("message_num", 0);
			params2.put("message_detail", "暂无消息");
			params2.put("message_time", "");
			params2.put("message_type", "2");
			dbHelper.CreateData("ZXTMESSAGE", params2);
			Map<String, Object> params3 = new LinkedHashMap<String, Object>();
			params3.put("user_id", UesrInfo.getAccount());
			params3.put("message_id", "4");

			// Row 4 is labelled with the school name only when a class is saved, otherwise with
			// the default school intro label.
			if (UesrInfo.getclassId().length() > 0) {
				params3.put("message_name", UesrInfo.getShoolName());
			} else {
				params3.put("message_name", "学校简介");
			}
			params3.put("message_icon", R.drawable.home_icon_school_default);
			params3.put("message_num", 0);
			params3.put("message_detail", "暂无消息");
			params3.put("message_time", "");
			params3.put("message_type", "4");
			dbHelper.CreateData("ZXTMESSAGE", params3);

			Map<String, Object> params4 = new LinkedHashMap<String, Object>();
			params4.put("user_id", UesrInfo.getAccount());
			params4.put("message_id", "11");
			params4.put("message_name", "消息中心");
			params4.put("message_icon", R.drawable.home_icon_message_default);
			params4.put("message_num", 0);
			params4.put("message_detail", "暂无消息");
			params4.put("message_time", "");
			params4.put("message_type", "11");
			dbHelper.CreateData("ZXTMESSAGE", params4);

			Map<String, Object> params5 = new LinkedHashMap<String, Object>();
			params5.put("user_id", UesrInfo.getAccount());
			params5.put("message_id", "12");
			params5.put("message_name", "助学通团队");
			params5.put("message_icon", R.drawable.home_icon_eoopen_defaultss);
			params5.put("message_num", 0);
			params5.put("message_detail", "暂无消息");
			params5.put("message_time", "");
			params5.put("message_type", "12");
			dbHelper.CreateData("ZXTMESSAGE", params5);
		} else {
			if (UesrInfo.getclassId().length() > 0) {
				upDataShoolName(4, UesrInfo.getShoolName());
			} else {
				upDataShoolName(4, "学校简介");
			}
		}
		list_Message = selectMessage("message_id", "11");
		list_Message.add((selectMessage("message_id", "12")).get(0));
	}

	// 查询表数据
	private List<Map> selectMessage() {
		// Reads every ZXTMESSAGE row for the current account; paramsSet supplies the filter and
		// paramsGet lists the columns returned in each map.
		Map<String, Object> paramsSet = new LinkedHashMap<String, Object>();
		paramsSet.put("user_id", UesrInfo.getAccount());
		Map<String, Object> paramsGet = new LinkedHashMap<String, Object>();
		paramsGet.put("user_id", null);
		paramsGet.put("message_id", null);
		paramsGet.put("message_name", null);
		paramsGet.put("message_icon", null);
		paramsGet.put("message_num", null);
		paramsGet.put("message_detail", null);
		paramsGet.put("message_time", null);
		paramsGet.put("message_type", null);
		return dbHelper.getdata("ZXTMESSAGE", paramsSet, paramsGet);
	}

	// 查询表数据
	private List<Map> selectMessage(String key, String value) {
		// Same query with one extra equality filter, such as message_id = "11"; the result may be
		// empty.
		Map<String, Object> paramsSet = new LinkedHashMap<String, Object>();
		paramsSet.put("user_id", UesrInfo.getAccount());
		paramsSet.put(key, value);
		Map<String, Object> paramsGet = new LinkedHashMap<String, Object>();
		paramsGet.put("user_id", null);
		paramsGet.put("message_id", null);
		paramsGet.put("message_name", null);
		paramsGet.put("message_icon", null);
		paramsGet.put("message_num", null);
		paramsGet.put("message_detail", null);
		paramsGet.put("message_time", null);
		paramsGet.put("message_type", null);
		return dbHelper.getdata("ZXTMESSAGE", paramsSet, paramsGet);
	}

	// 修改指定值
	private void upDataMessage(String message_id, int message_num,
			String message_detail, String message_time) {
		// Updates one row for this account; a null detail updates the count only, keeping preview
		// and time, which is how checkItemData clears unread.
		Map<String, Object> params1 = new LinkedHashMap<String, Object>();
		params1.put("message_num", message_num);
		if (message_detail != null) {
			params1.put("message_detail", message_detail);
			params1.put("message_time", message_time);
		}
		System.out.println("message_id=" + message_id);
		Map<String, Object> params2 = new LinkedHashMap<String, Object>();
		params2.put("user_id", UesrInfo.getAccount());
		params2.put("message_id", message_id);
		dbHelper.updateData("ZXTMESSAGE", params1, params2);
	}

	// 修改学校简介
	private void upDataShoolName(int message_id, String shooleName) {
		// Renames one fixed row (row 4 from initMessageData); the id is passed as an int here.
		Map<String, Object> params1 = new LinkedHashMap<String, Object>();
		params1.put("message_name", shooleName);
		Map<String, Object> params2 = new LinkedHashMap<String, Object>();
		params2.put("user_id", UesrInfo.getAccount());
		params2.put("message_id", message_id);
		dbHelper.updateData("ZXTMESSAGE", params1, params2);
	}

	// 设置环信同步接收
	private void setHuanXinRefrseh(String message_detail, String message_id,
			String type, boolean isMine) {
		// Records an incoming or sent chat message in ZXTMESSAGE: a new conversation gets a row
		// built from the GROUPLIST entry, or nothing when the sender is not in the roster; an
		// existing row gets the new preview and time with its count raised by one, or reset to 0
		// when isMine. For example, a row at 3 unread becomes 4.
		List<Map> select_Message = selectMessage("message_id", message_id);
		if (select_Message.size() == 0) {
			List<Map> add_GroupItem = getByIdToInfo(message_id, type);
			if (add_GroupItem.size() > 0) {
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("user_id", UesrInfo.getAccount());
				params.put("message_id", message_id);
				if (type.equals("-2")) {
					params.put("message_name", add_GroupItem.get(0)
							.get("group_name"));
					params.put("message_icon", add_GroupItem.get(0)
							.get("group_icon"));
					params.put("message_type", "-2");
				} else {
					params.put("message_name", add_GroupItem.get(0)
							.get("user_name"));
					params.put("message_icon", add_GroupItem.get(0)
							.get("user_icon"));

					params.put("message_type", add_GroupItem.get(0)
							.get("user_type"));
				}
				if (!isMine) {
					params.put("message_num", 1);
				} else {
					params.put("message_num", 0);
				}
				params.put("message_detail", message_detail);
				params.put("message_time", StaticConst.getSystemTime());
				dbHelper.CreateData("ZXTMESSAGE", params);
			}
		} else {
			Map<String, Object> params1 = new LinkedHashMap<String, Object>();
			if (!isMine) {
				int message_num = Integer.parseInt((selectMessage("message_id",
						message_id).get(0)).get("message_num").toString());
				params1.put("message_num", message_num + 1);
			} else {
				params1.put("message_num", 0);
			}

			params1.put("message_detail", message_detail);
			params1.put("message_time", StaticConst.getSystemTime());
			Map<String, Object> params2 = new LinkedHashMap<String, Object>();
			params2.put("user_id", UesrInfo.getAccount());
			params2.put("message_id", message_id);
			dbHelper.updateData("ZXTMESSAGE", params1, params2);
		}
		// The list and badge are redrawn after every chat event, even when no row changed.
		setListData();
	}

	/**
	 * Looks up the roster entry for a conversation: type "-2" searches by group id, any other type
	 * by user id, always limited to the current account.
	 */
	private List<Map> getByIdToInfo(String message_id, String type) {
		Map<String, Object> paramsSet = new LinkedHashMap<String, Object>();
		paramsSet.put("log_id", UesrInfo.getAccount());
		if (type.equals("-2")) {
			paramsSet.put("group_id", message_id);
		} else {
			paramsSet.put("user_id", message_id);
		}
		Map<String, Object> paramsGet = new LinkedHashMap<String, Object>();
		paramsGet.put("log_id", null);
		paramsGet.put("group_name", null);
		paramsGet.put("group_icon", null);
		paramsGet.put("user_name", null);
		paramsGet.put("user_icon", null);
		paramsGet.put("user_type", null);
		return dbHelper.getdataNull("GROUPLIST", paramsSet, paramsGet);
	}

	// ===================================广播接收=============================================
	private class HuanxinRefreshMessage extends BroadcastReceiver {
		/**
		 * An isNumGone extra of "0" records the message with its count reset to zero; any other
		 * value counts it as unread.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("isNumGone").equals("0")) {
				setHuanXinRefrseh(intent.getStringExtra("ticker"),
						intent.getStringExtra("get_id"),
						intent.getStringExtra("type"), true);
			} else {
				setHuanXinRefrseh(intent.getStringExtra("ticker"),
						intent.getStringExtra("get_id"),
						intent.getStringExtra("type"), false);
			}
		}
	}

	// ===================================软件角标提示
	// ==========================================
	private void sendBadgeNumber() {
		// The count is clamped to 0..99, so 150 unread sends "99"; no badge is sent when nothing
		// is unread, and only three manufacturer launchers are handled.
		String number = message_num + "";
		if (TextUtils.isEmpty(number)) {
			number = "0";
		} else {
			number = String.valueOf(Math.max(0,
					Math.min(Integer.valueOf(number).intValue(), 99)));
		}
		if (message_num > 0) {
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				sendToXiaoMi(number);
			} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
				sendToSamsumg(number);
			} else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
				sendToSony(number);
			}
		}

	}

	/**
	 * The first path attaches the count by reflection to a notification extra and posts it; if any
	 * reflective step throws, the catch sends the older badge broadcast instead, and the finally
	 * block posts the notification only when the reflective path completed.
	 */
	private void sendToXiaoMi(String number) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		boolean isMiUIV6 = true;
		try {
			// miui 6之后
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setContentTitle("您有" + number + "未读消息");
			builder.setTicker("您有" + number + "未读消息");
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.home_icon_eoopen_default);
			builder.setDefaults(Notification.DEFAULT_LIGHTS);
			notification = builder.getNotification();
			Class<?> miuiNotificationClass = Class
					.forName("android.app.MiuiNotification");
			Object miuiNotification = miuiNotificationClass.newInstance();
			Field field = miuiNotification.getClass().getDeclaredField(
					"messageCount");
			field.setAccessible(true);
			field.set(miuiNotification, number);// 设置信息数
			field = notification.getClass().getField("extraNotification");
			field.setAccessible(true);
			field.set(notification, miuiNotification);
			Toast.makeText(this, "Xiaomi=>isSendOk=>1", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			// miui 6之前的版本
			isMiUIV6 = false;
			Intent localIntent = new Intent(
					"android.intent.action.APPLICATION_MESSAGE_UPDATE");
			localIntent
					.putExtra(
							"android.intent.extra.update_application_component_name",
							getPackageName() + "/" + lancherActivityClassName);
			localIntent
					.putExtra(
							"android.intent.extra.update_application_message_text",
							number);
			sendBroadcast(localIntent);
		} finally {
			if (notification != null && isMiUIV6) {
				// miui6以上版本需要使用通知发送
				nm.notify(101010, notification);
			}
		}
	}

	/**
	 * The badge is hidden when the count is "0"; the broadcast names the launcher activity and
	 * package so the right icon is updated.
	 */
	private void sendToSony(String number) {
		boolean isShow = true;
		if ("0".equals(number)) {
			isShow = false;
		}
		Intent localIntent = new Intent();
		localIntent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);
		localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
		localIntent
				.putExtra(
						"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
						lancherActivityClassName);
		localIntent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.MESSAGE", number);
		localIntent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
				getPackageName());
		sendBroadcast(localIntent);
	}

	/**
	 * Sends the count with the package and launcher activity names in a badge-update broadcast.
	 */
	private void sendToSamsumg(String number) {
		Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		localIntent.putExtra("badge_count", number);
		localIntent.putExtra("badge_count_package_name", getPackageName());
		localIntent.putExtra("badge_count_class_name",
				lancherActivityClassName);
		sendBroadcast(localIntent);
	}

	/**
	 * Account events arrive as extras on a new intent; the conflict case takes precedence, and
	 * each dialog is skipped if it was already shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictDialogShow) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false)
				&& !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
	}

	// 账号在别处登录提示
	@SuppressWarnings("deprecation")
	protected void showConflictDialog() {
		// Shares mGeneralDialog with the account-removed dialog; it cannot be dismissed without
		// the button, which clears all activities and opens login.
		isConflictDialogShow = true;
		if (mGeneralDialog == null) {
			mGeneralDialog = new CustomDialog.GeneralDialog(NewMainactivity.this);
		}
		mGeneralDialog.setTitleVisibie();
		mGeneralDialog.setMessage("此账号已在别处登录");
		mGeneralDialog.setOnLeftButtonClickListener("确定", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGeneralDialog.dismiss();
						ScreenManager.getScreenManager().clearAllActivity();
						intent = new Intent(NewMainactivity.this,
								LoginActivity.class);
						ScreenManager.getScreenManager().StartPage(
								NewMainactivity.this, intent, true);
					}
				});
		mGeneralDialog.setCancelable(false);
		mGeneralDialog.show();
	}

	protected void showAccountRemovedDialog() {
		// Same flow as the conflict dialog with a server error message; marking it shown first
		// keeps repeat intents from reopening it.
		isAccountRemovedDialogShow = true;
		if (mGeneralDialog == null) {
			mGeneralDialog = new CustomDialog.GeneralDialog(NewMainactivity.this);
		}
		mGeneralDialog.setTitleVisibie();
		mGeneralDialog.setMessage("服务器异常,请重连!");
		mGeneralDialog.setOnLeftButtonClickListener("确定", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGeneralDialog.dismiss();
						ScreenManager.getScreenManager().clearAllActivity();
						intent = new Intent(NewMainactivity.this,
								LoginActivity.class);
						ScreenManager.getScreenManager().StartPage(
								NewMainactivity.this, intent, true);
					}
				});
		mGeneralDialog.setCancelable(false);
		mGeneralDialog.show();
	}

	// 底部主页ViewPager
	public class MyOnClickListener implements OnClickListener {
		/**
		 * Page index this footer tab switches the pager to.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Updates tab colors and icons for the selected page and binds its views on demand:
			// contacts reload on every visit, the guard page is bound once, and the me page once.
			switch (arg0) {
			case 0:
				txt1.setTextColor(getResources().getColor(R.color.blue));
				txt2.setTextColor(getResources().getColor(R.color.black));
				txt3.setTextColor(getResources().getColor(R.color.black));
				txt4.setTextColor(getResources().getColor(R.color.black));
				
				txt1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_msg_selected, 0, 0);
				txt2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_porfile_default, 0, 0);
				txt3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_zuxueweishi_default, 0, 0);
				txt4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_my_default, 0, 0);
				break;
			case 1:
				// initContact runs before isContact is set, so its first call still sees false and
				// binds the views.
				initContact();
				isContact = true;
				
				txt1.setTextColor(getResources().getColor(R.color.black));
				txt2.setTextColor(getResources().getColor(R.color.blue));
				txt3.setTextColor(getResources().getColor(R.color.black));
				txt4.setTextColor(getResources().getColor(R.color.black));
				
				txt1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_msg_default, 0, 0);
				txt2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_porfile_selected, 0, 0);
				txt3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_zuxueweishi_default, 0, 0);
				txt4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_my_default, 0, 0);
				break;
			case 2:
				// Guard page binding is queued on the handler and sets isBodyguard when it runs.
				if (!isBodyguard) {
					handler.postAtTime(new Runnable() {
						@Override
						public void run() {
							isBodyguard = true;
							initBodyguard();
						}
					}, 200);
				}
				txt1.setTextColor(getResources().getColor(R.color.black));
				txt2.setTextColor(getResources().getColor(R.color.black));
				txt3.setTextColor(getResources().getColor(R.color.blue));
				txt4.setTextColor(getResources().getColor(R.color.black));
				
				txt1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_msg_default, 0, 0);
				txt2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_porfile_default, 0, 0);
				txt3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_zuxueweishi_selected, 0, 0);
				txt4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_my_default, 0, 0);
				break;
			case 3:
				// isMine is set before initMine so the RefreshReceiver and onResume checks treat
				// the page as bound from then on.
				if (!isMine) {
					isMine = true;
					initMine();
				}
				txt1.setTextColor(getResources().getColor(R.color.black));
				txt2.setTextColor(getResources().getColor(R.color.black));
				txt3.setTextColor(getResources().getColor(R.color.black));
				txt4.setTextColor(getResources().getColor(R.color.blue));
				
				txt1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_msg_default, 0, 0);
				txt2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_porfile_default, 0, 0);
				txt3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_zuxueweishi_default, 0, 0);
				txt4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_button_my_selected, 0, 0);
				break;
			}
		}
	}

	// ===================ListViewAdapter=======================

	class MassageNewAdapter extends BaseAdapter {
		/**
		 * The adapter keeps its own list reference, so setData must be called before the ListView
		 * asks for a count; it is called once at setup and again on every redraw.
		 */
		List<Map> list_Message;

		public MassageNewAdapter() {
		}

		public void setData(List<Map> list_Message) {
			this.list_Message = list_Message;
		}

		@Override
		public int getCount() {
			return list_Message.size();
		}

		@Override
		public Object getItem(int position) {
			return list_Message.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder; each call formats time, title, preview, count and
		 * icon from the row map and rebinds the click handler for this position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_massage_push, null);
				vh.message_listitem_layout = (LinearLayout) convertView
						.findViewById(R.id.message_listitem_layout);
				vh.item_masage_num = (TextView) convertView
						.findViewById(R.id.item_masage_num);

				vh.item_massage_context = (TextView) convertView
						.findViewById(R.id.item_massage_context);
				vh.item_massage_time = (TextView) convertView
						.findViewById(R.id.item_massage_time);
				vh.item_massage_title = (TextView) convertView
						.findViewById(R.id.item_massage_title);
				vh.item_massage_icon1 = (ImageView) convertView
						.findViewById(R.id.item_massage_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Assuming a date-then-time value, a 19-character string whose first 10 characters
			// equal today's date shows characters 11 to 15 (the time without seconds), otherwise
			// characters 5 to 9; an empty time leaves the recycled view's text as it was.
			str_time = list_Message.get(position).get("message_time").toString();
			if (!str_time.equals("")) {
				if (StaticConst.getSystemTimeY().equals(
						str_time.substring(0, 10))) {
					vh.item_massage_time.setText(str_time.substring(
							str_time.length() - 8, str_time.length() - 3));
				} else {
					vh.item_massage_time.setText(str_time.substring(5, 10));
				}
			}
			// Titles over 8 characters and previews over 10 are cut and end with "...".
			String name = "" + list_Message.get(position).get("message_name");
			if (name.length() > 8) {
				vh.item_massage_title.setText(name.substring(0, 8) + "...");
			} else {
				vh.item_massage_title.setText(name);
			}

			if (list_Message.get(position).get("message_detail").toString()
					.length() > 10) {
				vh.item_massage_context.setText(list_Message.get(position)
						.get("message_detail").toString().substring(0, 10)
						+ "...");
			} else {
				vh.item_massage_context.setText(""
						+ list_Message.get(position).get("message_detail"));
			}
			// The count badge hides only when message_num equals "0" and keeps its space in the
			// layout.
			if (!list_Message.get(position).get("message_num").equals("0")) {
				vh.item_masage_num.setText(""
						+ list_Message.get(position).get("message_num"));
				vh.item_masage_num.setVisibility(View.VISIBLE);
			} else {
				vh.item_masage_num.setVisibility(View.INVISIBLE);
			}

			// The fixed row types and group chats (-2) use bundled icons; any other type loads
			// message_icon as an image address.
			if (list_Message.get(position).get("message_type").equals("1")) {
				vh.item_massage_icon1.setImageDrawable(getResources()
						.getDrawable(R.drawable.home_icon_teacher_default));
			} else if (list_Message.get(position).get("message_type")
					.equals("2")) {
				vh.item_massage_icon1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.home_icon_parentsnotice_default));
			} else if (list_Message.get(position).get("message_type")
					.equals("4")) {
				vh.item_massage_icon1.setImageDrawable(getResources()
						.getDrawable(R.drawable.home_icon_school_default));
			} else if (list_Message.get(position).get("message_type")
					.equals("11")) {
				vh.item_massage_icon1.setImageDrawable(getResources()
						.getDrawable(R.drawable.home_icon_message_default));
			} else if (list_Message.get(position).get("message_type")
					.equals("12")) {
				vh.item_massage_icon1.setImageDrawable(getResources()
						.getDrawable(R.drawable.home_icon_eoopen_defaultss));
			} else if (list_Message.get(position).get("message_type")
					.equals("-2")) {
				vh.item_massage_icon1.setImageDrawable(getResources()
						.getDrawable(R.drawable.chat_class_icon));
			} else {
				ImageLoader.getInstance().displayImage(
						list_Message.get(position).get("message_icon")
								.toString(), vh.item_massage_icon1);
			}

			// Fixed types open their own screens, -2 opens the group chat with groupListBean, and
			// 100 or 200 open a one-to-one chat with the stored name and icon; an unread row is
			// cleared after the screen starts.
			vh.message_listitem_layout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (list_Message.get(position).get("message_type")
									.equals("1")) {
								intent = new Intent(NewMainactivity.this,
										StudentActivity.class);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData("1");
								}
							} else if (list_Message.get(position)
									.get("message_type").equals("2")) {
								intent = new Intent(NewMainactivity.this,
										PatriarchActivity.class);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData("2");
								}
							} else if (list_Message.get(position)
									.get("message_type").equals("4")) {
								intent = new Intent(NewMainactivity.this,
										ShoolActivity.class);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData("4");
								}
							} else if (list_Message.get(position)
									.get("message_type").equals("11")) {
								intent = new Intent(NewMainactivity.this,
										MassageActivity.class);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData("11");
								}
							} else if (list_Message.get(position)
									.get("message_type").equals("12")) {
								intent = new Intent(NewMainactivity.this,
										NewTeamActivity.class);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData("12");
								}
							} else if (list_Message.get(position)
									.get("message_type").equals("-2")) {
								intent = new Intent(NewMainactivity.this,
										ChatActivity.class);
								intent.putExtra("chat_type", list_Message
										.get(position).get("message_type")
										.toString());
								intent.putExtra("chat_id", list_Message
										.get(position).get("message_id")
										.toString());
								intent.putExtra("chat_activity",
										"NewMainactivity");
								Bundle bundle = new Bundle();
								bundle.putSerializable("groupListBean",
										groupListBean);
								intent.putExtras(bundle);
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);

								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData(list_Message.get(position)
											.get("message_id").toString());
								}

							} else if (list_Message.get(position)
									.get("message_type").equals("100")
									|| list_Message.get(position)
											.get("message_type").equals("200")) {
								intent = new Intent(NewMainactivity.this,
										ChatActivity.class);
								intent.putExtra("chat_type", list_Message
										.get(position).get("message_type")
										.toString());
								intent.putExtra("chat_id", list_Message
										.get(position).get("message_id")
										.toString());
								intent.putExtra("chat_img", list_Message
										.get(position).get("message_icon")
										.toString());
								intent.putExtra("chat_name", list_Message
										.get(position).get("message_name")
										.toString());
								intent.putExtra("chat_activity",
										"NewMainactivity");
								ScreenManager.getScreenManager().StartPage(
										NewMainactivity.this, intent, true);
								if (!list_Message.get(position)
										.get("message_num").equals("0")) {
									checkItemData(list_Message.get(position)
											.get("message_id").toString());
								}
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * Holds the row's views so getView looks them up once per inflated row.
	 */
	class ViewHolder {
		TextView item_masage_num;
		TextView item_massage_title;
		TextView item_massage_time;
		TextView item_massage_context;
		ImageView item_massage_icon;
		ImageView item_massage_icon1;
		LinearLayout message_listitem_layout;
	}

	// ================环信消息广播接收
	// ===========================================
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Records each new chat message: group messages are keyed by the group (message.getTo)
		 * with type "-2", single chats by the sender with "-1", both counted as unread.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			String ticker = CommonUtils.getMessageDigest(message,
					NewMainactivity.this);
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				setHuanXinRefrseh(ticker, message.getTo(), "-2", false);
			} else {

				setHuanXinRefrseh(ticker, message.getFrom(), "-1", false);
			}
			// Aborting after the table update stops lower-priority receivers of this ordered
			// broadcast; notifyNewMessage then handles the new message.
			abortBroadcast();

			notifyNewMessage(message);

		}
	}

}
