/*
 * Stand-in for the Easemob chat SDK's EMMessage. It is parcelled by its id: the message
 * itself stays in the in-memory conversations of EMChatManager.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT, IMAGE, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	private final Type type;
	private final String msgId;
	private final long msgTime;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private String from;
	private String to;
	public Direct direct;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public boolean isDelivered;

	private EMMessage(Type type, Direct direct, String msgId) {
		this.type = type;
		this.direct = direct;
		this.msgId = msgId;
		this.msgTime = System.currentTimeMillis();
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND, UUID.randomUUID().toString());
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE, UUID.randomUUID().toString());
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.status = Status.SUCCESS;
		return message;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel source) {
			return EMChatManager.getInstance().getMessage(source.readString());
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
