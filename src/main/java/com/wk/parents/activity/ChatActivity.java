/*
 * Shows one chat conversation, either one-to-one or a class group, as a list of the chat SDK's
 * EMMessage objects in a ChatMessageAdapter. initView calls getData, init, CertifiedBroadcast and
 * onclik in that order: init reads the fields getData fills, and the later steps use the views
 * init finds. Sending text or a picture adds a message to the current EMConversation and refreshes
 * the adapter. Broadcast receivers for new messages, read receipts and delivery receipts update
 * the same list, and a group listener closes the screen when the group goes away. onDestroy undoes
 * every registration.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.adapter.ChatMessageAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.widget.PasteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set to this instance in init and cleared in onDestroy, so it is non-null only while a chat
	 * screen is alive.
	 */
	public static ChatActivity activityInstance = null;
	// 给谁发送消息
	private String toChatUsername;
	// 消息列表适配器
	private ChatMessageAdapter adapter;
	// 消息listView
	private ListView list_chat;
	// 返回按钮
	private TextView tv_chat_back;
	// 聊天详情按钮
	private TextView tv_chat_detail;
	// 聊天标题
	private TextView tv_chat_title;
	// 加载更多进度条
	private ProgressBar pb_load_more;
	// 发送图片
	private ImageButton btn_chat_photo;
	// 发送内容
	private Button btn_chat_send;
	// 发送消息框
	private PasteEditText et_chat_sendmessage;
	// 照相文件
	private File cameraFile;
	private Bitmap bitmap;
	private InputMethodManager inputMethodManager;
	// 创建对话框
	private Dialog dialog;
	// 注册消息广播接受器
	private NewMessageBroadcastReceiver receiver;
	private GroupListener groupListener;
	// 获取上个页面传递过来的数据
	private MyTeacherModel myTeacherModel;
	private GroupListBean mGroupListBean;
	/**
	 * On the direct single-chat path getData replaces this default with the "groupMembersModel"
	 * bundle value, which can be null.
	 */
	private GroupMembersModel getGroupMembersModel = new GroupMembersModel();
	private String userName;
	private boolean isRefreshUp = false;
	private boolean isRefreshDown = false;
	private Intent intent = null;
	// 表示是单聊会话页面还是群聊会话还是localBrocast传递过来的消息值
	private int chatType;
	private View mAvatarView = null;
	/**
	 * chatType holds 1 or 2 on the direct path. On the main-screen path getData sets 2, 100
	 * (teacher) or 200 (parent). A missing or unknown code leaves 0.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Both REQUEST_CODE_TEXT and REQUEST_CODE_PICTURE lead onActivityResult to resendMessage,
	 * which uses resendPos.
	 */
	public static final int REQUEST_CODE_TEXT = 5;

	/**
	 * The camera result is read from cameraFile. The gallery result comes as a Uri in the result
	 * intent.
	 */
	private static final int REQUEST_CODE_CAMERA = 20;
	private static final int REQUEST_CODE_LOCAL = 21;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	/**
	 * A non-null chat_activity marks the main-screen entry path, and every later branch checks it.
	 * chat_type and chat_id are read only on that path.
	 */
	private String chat_activity;
	private String chat_type;
	private String chat_id;
	private EMConversation conversation;
	/**
	 * Batch size for loading history. A batch shorter than this ends further loading.
	 */
	private int pageNum = 40;
	private boolean haveMoreData = true;
	private boolean isloading;
	/**
	 * Index into the conversation that resendMessage marks for sending again. It is static and
	 * package-visible, and this class only reads it.
	 */
	static int resendPos;
	/**
	 * 单聊对象是否为老师（"1"为老师，否则为家长）
	 */
	private String singleChatMarker;
	/**
	 * Guardians first, then teachers, each flattened into GroupMembersModel with type "1" or "2".
	 * Built by init and reused by Refresh.
	 */
	private List<GroupMembersModel> allMember;

	@Override
	public void initView() {
		setContentView(R.layout.activity_chat);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getData();
		init();
		CertifiedBroadcast();
		onclik();
	}

	/**
	 * Picks the title and back text, then builds the adapter variant that matches the entry path
	 * and chat type. It then attaches the scroll listener for loading older history.
	 */
	private void init() {
		activityInstance = this;
		tv_chat_back = (TextView) findViewById(R.id.tv_chat_back);
		tv_chat_back.getRootView().setBackgroundColor(
				getResources().getColor(android.R.color.white));
		tv_chat_detail = (TextView) findViewById(R.id.tv_chat_detail);
		tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
		pb_load_more = (ProgressBar) findViewById(R.id.pb_load_more);
		list_chat = (ListView) findViewById(R.id.list_chat);
		list_chat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		btn_chat_photo = (ImageButton) findViewById(R.id.btn_chat_photo);
		btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
		et_chat_sendmessage = (PasteEditText) findViewById(R.id.et_chat_sendmessage);
		tv_chat_back.setText(R.string.chat_back_content);// 返回主界面
		tv_chat_back.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);// 左侧图标
		if (chatType == CHATTYPE_GROUP) {
			tv_chat_detail.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.group_detail_icon, 0, 0, 0);// 右侧图标
		} else {
			tv_chat_detail.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.nav_button_more_default, 0, 0, 0);// 右侧图标
		}
		// 获取当前conversation对象
		conversation = EMChatManager.getInstance().getConversation(
				toChatUsername, false);
		// 获取此会话的所有消息
		conversation.getAllMessages();
		// 未读消息数清零
		conversation.resetUnreadMsgCount();
		if (chat_activity == null) {
			// This compares against the literal 1. Any other value, including 0, falls through to
			// the group branch, which reads mGroupListBean.
			if (chatType == 1) {
				// 单聊
				if (userName.length() > 8) {
					// Names longer than 8 characters keep their first 7 and gain "···". A
					// 10-character name therefore shows as 7 characters plus the ellipsis.
					userName = userName.subSequence(0, 7) + "···";
				}
				tv_chat_title.setText(userName + "");
				tv_chat_back.setText(R.string.chat_back_content);
			} else {
				// 群聊
				String className = mGroupListBean.getClass_name();
				if (className.length() > 8) {
					className = className.subSequence(0, 7) + "···";
				}
				tv_chat_title.setText(className);
				tv_chat_back.setText(R.string.chat_back_content2);
			}
			if (chatType == CHATTYPE_SINGLE) {
				// A marker of "1" means the peer is a teacher, and the adapter gets myTeacherModel
				// with flag 1. Otherwise it gets the parent's GroupMembersModel with flag 2.
				if (singleChatMarker.equals("1")) {
					// 教师和家长的单聊，需要通过mMyTeacherModel来判断教师信息
					adapter = new ChatMessageAdapter(this, toChatUsername,
							chatType, myTeacherModel, 1);
				} else {
					// 家长端，即家长和家长之间的单聊,需要通过GroupMembersModel来判断家长的信息
					adapter = new ChatMessageAdapter(this, toChatUsername,
							chatType, getGroupMembersModel, 2);
				}
			} else {
				// 群组集合
				allMember = new ArrayList<GroupMembersModel>();
				// 群组家长
				GroupMembersModel mGroupMembersModel;
				// 群组老师
				GroupMembersModel mGroupMembersModels2;
				// Guardians are added first with type "1", copying id, name, avatar, mobile and
				// address. The message is set to empty.
				int size1 = mGroupListBean.getGuardiansGroupModels().size();
				for (int i = 0; i < size1; i++) {
					mGroupMembersModel = new GroupMembersModel();
					mGroupMembersModel.setType("1");
					mGroupMembersModel.setUserId(mGroupListBean
							.getGuardiansGroupModels().get(i).getGuardian_id());
					mGroupMembersModel.setUserName(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_name());
					mGroupMembersModel.setUserAvatar(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_avatar());
					mGroupMembersModel.setUserPhone(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_mobile());
					mGroupMembersModel.setUserMessage("");
					mGroupMembersModel.setUserAddress(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_address());
					allMember.add(mGroupMembersModel);
				}
				// Teachers follow with type "2". They have no address source, so address and
				// message are both empty.
				int size2 = mGroupListBean.getTeachersModels().size();
				for (int i = 0; i < size2; i++) {
					mGroupMembersModels2 = new GroupMembersModel();
					mGroupMembersModels2.setType("2");
					mGroupMembersModels2.setUserId(mGroupListBean
							.getTeachersModels().get(i).getUser_id());
					mGroupMembersModels2.setUserName(mGroupListBean
							.getTeachersModels().get(i).getUser_name());
					mGroupMembersModels2.setUserAvatar(mGroupListBean
							.getTeachersModels().get(i).getUser_defined_avatar());
					mGroupMembersModels2.setUserPhone(mGroupListBean
							.getTeachersModels().get(i).getMobile());
					mGroupMembersModels2.setUserMessage("");
					mGroupMembersModels2.setUserAddress("");
					allMember.add(mGroupMembersModels2);
				}
				adapter = new ChatMessageAdapter(this, toChatUsername, chatType,
						allMember);
			}
		} else {
			/*** 从主界面过来的 ***/
			System.out.println("从主界面过来了·········");
			// On this path both 100 and 200 count as single chats. The cut-off is one shorter than
			// on the direct path: more than 7 characters keeps 6 plus "···".
			if (ChatActivity.CHATTYPE_GROUP != chatType) {
				if (userName.length() > 7) {
					userName = userName.subSequence(0, 6) + "···";
				}
				tv_chat_title.setText(userName);
				tv_chat_back.setText("消息");
			} else {
				String className = mGroupListBean.getClass_name();
				if (className.length() > 7) {
					className = className.subSequence(0, 6) + "···";
				}
				tv_chat_title.setText(className);
				tv_chat_back.setText("消息");
			}
			// The member list is built in the same way as on the direct path. Here it goes to the
			// adapter constructor that also takes chat_activity.
			if (chatType == ChatActivity.CHATTYPE_GROUP) {
				// 群组集合
				allMember = new ArrayList<GroupMembersModel>();
				// 群组家长
				GroupMembersModel mGroupMembersModel;
				// 群组老师
				GroupMembersModel mGroupMembersModels2;
				int size1 = mGroupListBean.getGuardiansGroupModels().size();
				for (int i = 0; i < size1; i++) {
					mGroupMembersModel = new GroupMembersModel();
					mGroupMembersModel.setType("1");
					mGroupMembersModel.setUserId(mGroupListBean
							.getGuardiansGroupModels().get(i).getGuardian_id());
					mGroupMembersModel.setUserName(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_name());
					mGroupMembersModel.setUserAvatar(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_avatar());
					mGroupMembersModel.setUserPhone(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_mobile());
					mGroupMembersModel.setUserMessage("");
					mGroupMembersModel.setUserAddress(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_address());
					allMember.add(mGroupMembersModel);
				}
				int size2 = mGroupListBean.getTeachersModels().size();
				for (int i = 0; i < size2; i++) {
					mGroupMembersModels2 = new GroupMembersModel();
					mGroupMembersModels2.setType("2");
					mGroupMembersModels2.setUserId(mGroupListBean
							.getTeachersModels().get(i).getUser_id());
					mGroupMembersModels2.setUserName(mGroupListBean
							.getTeachersModels().get(i).getUser_name());
					mGroupMembersModels2.setUserAvatar(mGroupListBean
							.getTeachersModels().get(i).getUser_defined_avatar());
					mGroupMembersModels2.setUserPhone(mGroupListBean
							.getTeachersModels().get(i).getMobile());
					mGroupMembersModels2.setUserMessage("");
					mGroupMembersModels2.setUserAddress("");
					allMember.add(mGroupMembersModels2);
				}
				adapter = new ChatMessageAdapter(this, allMember,
						toChatUsername, chatType, chat_activity);
			} else {
				adapter = new ChatMessageAdapter(this, toChatUsername,
						chatType, chat_activity);
			}
		}
		list_chat.setAdapter(adapter);
		list_chat.setOnScrollListener(new ListScrollListener());
		// Selecting position count jumps to the end, so the newest message is visible when the
		// screen opens.
		int count = adapter.getCount();
		if (count > 0) {
			// 滚动到最后一行
			list_chat.setSelection(adapter.getCount());
		}

	}

	/**
	 * 刷新页面
	 */
	private void Refresh() {
		// For any chat type other than CHATTYPE_SINGLE, this builds a new group adapter over
		// allMember before refreshing. It then scrolls to the end.
		if (ChatActivity.CHATTYPE_SINGLE != chatType) {
			adapter = new ChatMessageAdapter(this, toChatUsername, chatType,
					allMember);
		}
		adapter.refresh();
		list_chat.setSelection(adapter.getCount());
	}

	/**
	 * Fills the conversation fields from the intent. With a "chat_activity" extra, a string code
	 * picks chatType: "-2" is group, "100" is teacher and "200" is parent. chat_id becomes
	 * toChatUsername only when it is non-empty. Without that extra, an int "chatType" extra is
	 * used. For single chats both possible models are read. When both are present, the
	 * GroupMembersModel wins because it is read second. The two paths use different bundle keys
	 * for the group bean: "groupListBean" and "mGroupListBean".
	 */
	private void getData() {
		Bundle bundle = getIntent().getExtras();
		// 来自主界面传来的值（chat_type, chat_id等）
		chat_activity = getIntent().getStringExtra("chat_activity");
		if (chat_activity != null) {
			chat_type = getIntent().getStringExtra("chat_type");
			if (chat_type != null) {
				if (chat_type.equals("-2")) {
					// 班级群聊
					chatType = CHATTYPE_GROUP;
				} else if (chat_type.equals("100")) {
					// 老师单聊
					chatType = 100;
				} else if (chat_type.equals("200")) {
					// 家长单聊
					chatType = 200;
				}
			}
			chat_id = getIntent().getStringExtra("chat_id");
			if (chat_id != null && !"".equals(chat_id)) {
				toChatUsername = chat_id;
			}

			String userName2 = getIntent().getStringExtra("chat_name");
			if (userName2 != null) {
				userName = userName2;
			}
			// 群聊详情
			mGroupListBean = (GroupListBean) bundle.getSerializable("groupListBean");
		} else {
			chatType = getIntent().getIntExtra("chatType", 0);
			// 判断是单聊还是群聊
			if (chatType == CHATTYPE_SINGLE) {
				myTeacherModel = (MyTeacherModel) bundle.getSerializable("myTeacherModel");
				if (myTeacherModel != null) {
					toChatUsername = myTeacherModel.getUser_id();
					userName = myTeacherModel.getUser_name();
				}
				getGroupMembersModel = (GroupMembersModel) bundle.getSerializable("groupMembersModel");
				if (getGroupMembersModel != null) {
					toChatUsername = getGroupMembersModel.getUserId();
					userName = getGroupMembersModel.getUserName();
				}
				singleChatMarker = getIntent().getStringExtra("SingleChatMarker");
			} else if (chatType == CHATTYPE_GROUP) {
				// 群聊
				mGroupListBean = (GroupListBean) bundle
						.getSerializable("mGroupListBean");
				if (mGroupListBean != null) {
					// For group chats the conversation id is the bean's getHuanxin_group_id()
					// value, not the class id.
					toChatUsername = mGroupListBean.getHuanxin_group_id();
				}
			}
		}
	}

	private void onclik() {
		tv_chat_back.setOnClickListener(this);
		tv_chat_detail.setOnClickListener(this);
		btn_chat_photo.setOnClickListener(this);
		btn_chat_send.setOnClickListener(this);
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
		// goBlackPage is called before finish, and the slide-right animation replaces the default
		// exit transition.
		case R.id.tv_chat_back:
			// 返回
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_chat_detail:
			// 跳转到群组成员或者对方的信息
			Bundle bundle = new Bundle();
			// The intent is a field created on the first click and reused after that. Extras set
			// by an earlier click stay on it.
			if (intent == null) {
				intent = new Intent();
			}
			if (chat_activity == null) {
				// 单聊
				if (chatType == CHATTYPE_SINGLE) {
					if (singleChatMarker.equals("1")) {
						// 教师和家长之间的单聊
						intent.setClass(ChatActivity.this, TeacherActivity.class);
						bundle.putSerializable("MyTeacherModel", myTeacherModel);
						intent.putExtra("send", myTeacherModel.getUser_id());
						intent.putExtras(bundle);
						intent.putExtra("type", "1");
					} else {
						// 家长和家长之间的单聊
						intent.setClass(ChatActivity.this, GuardiansInfoActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("guardianUserId", getGroupMembersModel.getUserId());
					}
				} else {
					//群聊
					intent.setClass(ChatActivity.this, GroupMembersActivity.class);
					bundle.putSerializable("GroupListBean", mGroupListBean);
					intent.putExtras(bundle);
				}
			} else {
				/*** 从主界面过来的 ***/
				// 班级群聊
				if (chatType == CHATTYPE_GROUP) {
					intent.setClass(ChatActivity.this, GroupMembersActivity.class);
					bundle.putSerializable("GroupListBean", mGroupListBean);
					intent.putExtras(bundle);
				}
				// 老师单聊
				if (chatType == 100) {
					intent.setClass(ChatActivity.this, TeacherActivity.class);
					intent.putExtra("send", chat_id);
					intent.putExtra("type", "1");
				} else if (chatType == 200) {
					// 家长单聊
					intent.setClass(ChatActivity.this, GuardiansInfoActivity.class);
					intent.putExtra("guardianUserId", chat_id);
				}
			}
			ScreenManager.getScreenManager().StartPage(ChatActivity.this,intent, true);
			break;
		case R.id.btn_chat_photo:
			getphoto();
			break;
		case R.id.btn_chat_send:
			// Empty text is ignored, but whitespace-only text passes isEmpty and is sent.
			if (!TextUtils.isEmpty(et_chat_sendmessage.getText().toString())) {
				sendText(et_chat_sendmessage.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片来源（拍照或图库）
	 */
	private void getphoto() {
		// The chooser dialog is inflated and wired once, on the first call. Later calls only show
		// it again.
		if (mAvatarView == null) {
			mAvatarView = LayoutInflater.from(ChatActivity.this).inflate(
					R.layout.choose_avatar, (ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(ChatActivity.this, com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_cam = (TextView) mAvatarView
					.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);
			choose_cam.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPicFromCamera();
					dialog.dismiss();
				}
			});
			choose_album.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPicFromLocal();
					dialog.dismiss();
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
	 * 照相获取图片
	 */
	public void selectPicFromCamera() {
		// Taking a photo needs external storage, so without it a toast is shown and no camera is
		// started.
		if (!CommonUtils.isExitsSdcard()) {
			showToast("SD卡不存在，不能拍照！");
			return;
		}

		// The file is named after the current time in milliseconds, as in <millis>.jpg, in the
		// storage root. It is kept in cameraFile because onActivityResult checks that file, not
		// the result intent.
		cameraFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a GET_CONTENT picker filtered to images is used. From 19 on, a PICK on the
		// media store's external images is used. Both return a Uri handled by sendPicByUri.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 注册消息广播接受器
	 */
	private void CertifiedBroadcast() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance()
						.getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckMessageReceiver,
				deliveryAckMessageIntentFilter);

		groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            消息内容
	 */
	private void sendText(String content) {

		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			/**
			 * 设置消息类型：单聊、群聊
			 * */
			if (chatType == CHATTYPE_GROUP) {
				message.setChatType(ChatType.GroupChat);
			}
			// 根据消息内容构造文本消息
			TextMessageBody txtBody = new TextMessageBody(content);
			// 将文本消息添加到消息实体里
			message.addBody(txtBody);
			// 设置消息的接收方
			message.setReceipt(toChatUsername);
			// 把此消息添加到某个会话中
			conversation.addMessage(message);
			// 刷新消息列表
			adapter.refresh();
			list_chat.setSelection(adapter.getCount());
			// 清空发送框
			et_chat_sendmessage.setText("");
			// The activity that started this one gets RESULT_OK once a message has been added.
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TEXT:
				resendMessage();
				break;
			case REQUEST_CODE_PICTURE:
				resendMessage();
				break;

			case REQUEST_CODE_CAMERA: // 发送照片
				// The file may not exist if the camera wrote nothing, so it is checked before
				// sending.
				if (cameraFile != null && cameraFile.exists())
					sendPicture(cameraFile.getAbsolutePath());
				break;

			case REQUEST_CODE_LOCAL:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			}
		}

	}

	/**
	 * Resets the message at resendPos to status CREATE, refreshes the list and scrolls to that
	 * position.
	 */
	private void resendMessage() {
		EMMessage msg = null;
		msg = conversation.getMessage(resendPos);
		msg.status = EMMessage.Status.CREATE;

		adapter.refresh();
		list_chat.setSelection(resendPos);
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	@SuppressWarnings("deprecation")
	private void sendPicByUri(Uri selectedImage) {

		// Resolves a picked image Uri to a file path. When the resolver returns a cursor, the DATA
		// column of the first row is used. A null path or the text "null" shows a toast. With no
		// cursor, the Uri's own path is treated as a file path, for example for a file Uri.
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		String st8 = "找不到图片";
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			cursor = null;

			if (picturePath == null || picturePath.equals("null")) {
				showToast(st8);
				return;
			}
			sendPicture(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				showToast(st8);
				return;

			}
			sendPicture(file.getAbsolutePath());
		}

	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendPicture(final String filePath) {
		// An image message is built the same way as a text one: group type only for group chats,
		// receiver set to toChatUsername, and the body wrapping the file at filePath.
		String to = toChatUsername;
		// create a message
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		/**
		 * 设置消息类型：单聊、群聊
		 * */
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(ChatType.GroupChat);
		}
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		// set message body
		message.addBody(body);
		conversation.addMessage(message);
		// The adapter is attached to the list again before the refresh, and the list then scrolls
		// to the newest entry.
		list_chat.setAdapter(adapter);
		adapter.refresh();
		list_chat.setSelection(adapter.getCount());
		setResult(RESULT_OK);

	}

	/**
	 * 消息已读回执广播
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message is looked up in the sender's conversation by msgid. A missing
			// conversation or message leaves the data unchanged, but the list is still redrawn.
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * 消息送达回执广播
	 */
	private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same lookup as the read-receipt receiver, but this one sets isDelivered instead of
			// isAcked.
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message设为已送达
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isDelivered = true;
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	protected void onDestroy() {
		// Each unregister is wrapped because unregisterReceiver throws for a receiver that is not
		// registered. The last step clears the static activityInstance.
		super.onDestroy();
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
			ackMessageReceiver = null;
			unregisterReceiver(deliveryAckMessageReceiver);
			deliveryAckMessageReceiver = null;
		} catch (Exception e) {
		}
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}

		activityInstance = null;
	}

	/**
	 * 监听群组的广播
	 */
	class GroupListener extends GroupReomveListener {

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						finish();
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群组解散正好在此页面，提示群组被解散，并finish此页面
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						initToast("当前群聊已被群创建者解散");
						finish();
					}
				}
			});

		}
	}

	/**
	 * 当前会话对象的id
	 * 
	 * @return
	 */
	public String getToChatUsername() {
		// Returns the peer user id or group id this screen was opened for. It is set in getData.
		return toChatUsername;
	}

	/**
	 * listView滑动事件
	 * 
	 */
	private class ListScrollListener implements OnScrollListener {

		/**
		 * When scrolling stops with the first row visible, and no load is running and more history
		 * may exist, this loads up to pageNum older messages. The oldest shown message id is the
		 * anchor. Group chats use the group loader. Any exception hides the progress bar and
		 * returns with haveMoreData unchanged.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !isloading
						&& haveMoreData) {
					pb_load_more.setVisibility(View.VISIBLE);
					List<EMMessage> messages;
					try {
						// 从db加载更多消息
						if (chatType != CHATTYPE_GROUP) {
							messages = conversation.loadMoreMsgFromDB(adapter
									.getItem(0).getMsgId(), pageNum);
						} else {
							messages = conversation.loadMoreGroupMsgFromDB(
									adapter.getItem(0).getMsgId(), pageNum);
						}
					} catch (Exception e) {
						pb_load_more.setVisibility(View.GONE);
						return;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {

					}

					// Selecting messages.size() - 1 lands on the last of the newly loaded
					// messages. A full batch of 40 keeps loading enabled. A batch of 25, or none,
					// turns it off for the rest of this screen's life.
					if (messages.size() != 0) {
						list_chat.setSelection(messages.size() - 1);
						if (messages.size() != pageNum) {
							haveMoreData = false;
						}
					} else {
						haveMoreData = false;
					}

					pb_load_more.setVisibility(View.GONE);
					isloading = false;

				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	/**
	 * 新消息广播接收者
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("~~~~~~~~~~~~~~~~edwqeq");
			abortBroadcast();
			String username = intent.getStringExtra("from");
			// 消息id
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if (message.getChatType() == ChatType.GroupChat) {
				username = message.getTo();
			}
			String ticker = CommonUtils.getMessageDigest(message,
					ChatActivity.this);
			Intent intents = new Intent();
			intents.setAction("com.wk.huanxin.refreshMessage");
			intents.putExtra("ticker", ticker);
			if (message.getChatType() == ChatType.GroupChat) {
				intents.putExtra("type", "-2");
				intents.putExtra("get_id", message.getTo());
			} else {
				intents.putExtra("type", "-1");
				intents.putExtra("get_id", message.getFrom());
			}
			if (username.equals(toChatUsername)) {
				intents.putExtra("isNumGone", "0");
			} else {
				intents.putExtra("isNumGone", "1");
			}
			sendBroadcast(intents);
			// Messages for other conversations are handed to notifyNewMessage. Messages for this
			// one only redraw the list and scroll to the end.
			if (!username.equals(toChatUsername)) {
				// 消息不是发给当前会话，return
				notifyNewMessage(message);
				return;
			} else {
				// 当前会话刷新消息
				adapter.notifyDataSetChanged();
				list_chat.setSelection(adapter.getCount());
			}

		}

	}
}
