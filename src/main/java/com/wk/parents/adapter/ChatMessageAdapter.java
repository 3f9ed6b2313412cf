package com.wk.parents.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表
 */
public class ChatMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private EMConversation conversation;
	// 对方(单聊)或群成员(群聊)的信息
	private List<GroupMembersModel> members = new ArrayList<GroupMembersModel>();

	/** 和老师单聊 */
	public ChatMessageAdapter(Activity activity, String username, int chatType,
			MyTeacherModel teacher, int marker) {
		this(activity, username, chatType);
		GroupMembersModel member = new GroupMembersModel();
		member.setUserId(teacher.getUser_id());
		member.setUserName(teacher.getUser_name());
		member.setUserAvatar(teacher.getUser_defined_avatar());
		members.add(member);
	}

	/** 和家长单聊 */
	public ChatMessageAdapter(Activity activity, String username, int chatType,
			GroupMembersModel guardian, int marker) {
		this(activity, username, chatType);
		members.add(guardian);
	}

	/** 群聊 */
	public ChatMessageAdapter(Activity activity, String username, int chatType,
			List<GroupMembersModel> allMember) {
		this(activity, username, chatType);
		members = allMember;
	}

	/** 从主界面进入的群聊 */
	public ChatMessageAdapter(Activity activity, List<GroupMembersModel> allMember,
			String username, int chatType, String chatActivity) {
		this(activity, username, chatType);
		members = allMember;
	}

	/** 从主界面进入的单聊 */
	public ChatMessageAdapter(Activity activity, String username, int chatType,
			String chatActivity) {
		this(activity, username, chatType);
		GroupMembersModel member = new GroupMembersModel();
		member.setUserId(username);
		member.setUserName(activity.getIntent().getStringExtra("chat_name"));
		member.setUserAvatar(activity.getIntent().getStringExtra("chat_img"));
		members.add(member);
	}

	private ChatMessageAdapter(Activity activity, String username, int chatType) {
		inflater = LayoutInflater.from(activity);
		conversation = EMChatManager.getInstance().getConversation(username);
	}

	/** 刷新消息列表 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversation.getAllMessages().size();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_chat, null);
			vh.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			vh.ll_chat_left = (LinearLayout) convertView.findViewById(R.id.ll_chat_left);
			vh.iv_left_avatar = (ImageView) convertView.findViewById(R.id.iv_left_avatar);
			vh.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
			vh.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
			vh.iv_left_picture = (ImageView) convertView.findViewById(R.id.iv_left_picture);
			vh.ll_chat_right = (LinearLayout) convertView.findViewById(R.id.ll_chat_right);
			vh.iv_right_avatar = (ImageView) convertView.findViewById(R.id.iv_right_avatar);
			vh.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
			vh.iv_right_picture = (ImageView) convertView.findViewById(R.id.iv_right_picture);
			vh.pb_sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		EMMessage message = getItem(position);
		// 新建的消息在显示时发送
		if (message.direct == EMMessage.Direct.SEND
				&& message.status == EMMessage.Status.CREATE) {
			sendMessage(message, parent);
		}
		vh.tv_chat_time.setText(TimeUtils.getTimesOut(message.getMsgTime() / 1000));
		TextView content;
		ImageView picture;
		if (message.direct == EMMessage.Direct.SEND) {
			vh.ll_chat_left.setVisibility(View.GONE);
			vh.ll_chat_right.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(UesrInfo.getIcon())) {
				ImageLoader.getInstance().displayImage(UesrInfo.getIcon(), vh.iv_right_avatar);
			}
			vh.pb_sending.setVisibility(message.status == EMMessage.Status.SUCCESS
					|| message.status == EMMessage.Status.FAIL
					? View.GONE : View.VISIBLE);
			content = vh.tv_right_content;
			picture = vh.iv_right_picture;
		} else {
			vh.ll_chat_right.setVisibility(View.GONE);
			vh.ll_chat_left.setVisibility(View.VISIBLE);
			GroupMembersModel member = findMember(message.getFrom());
			vh.tv_left_name.setText(member == null ? message.getFrom() : member.getUserName());
			if (member != null && !TextUtils.isEmpty(member.getUserAvatar())) {
				ImageLoader.getInstance().displayImage(member.getUserAvatar(), vh.iv_left_avatar);
			}
			content = vh.tv_left_content;
			picture = vh.iv_left_picture;
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			content.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"file://" + ((ImageMessageBody) message.getBody()).getLocalUrl(), picture);
		} else {
			picture.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(((TextMessageBody) message.getBody()).getMessage());
		}
		return convertView;
	}

	private GroupMembersModel findMember(String userId) {
		for (GroupMembersModel member : members) {
			if (member.getUserId() != null && member.getUserId().equals(userId)) {
				return member;
			}
		}
		return null;
	}

	private void sendMessage(final EMMessage message, final View list) {
		message.status = EMMessage.Status.INPROGRESS;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				list.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				message.status = EMMessage.Status.FAIL;
				list.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
						Toast.makeText(list.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	class ViewHolder {
		TextView tv_chat_time;
		LinearLayout ll_chat_left, ll_chat_right;
		ImageView iv_left_avatar, iv_left_picture, iv_right_avatar, iv_right_picture;
		TextView tv_left_name, tv_left_content, tv_right_content;
		ProgressBar pb_sending;
	}
}
