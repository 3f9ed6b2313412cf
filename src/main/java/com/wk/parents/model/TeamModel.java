package com.wk.parents.model;

public class TeamModel {
	private String id;
	private String sender;
	private String sender_name;
	private String receiver;
	private String receiver_name;
	private String account_type;
	private String content;
	private String read;
	private String read_time;
	private String action;
	private String pushed;
	private String push_time;
	private String pushed_error_message;
	private String is_deleted;
	private String create_time;
	private String update_time;
	private String attachments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setRead_time(String read_time) {
		this.read_time = read_time;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setPushed(String pushed) {
		this.pushed = pushed;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

	public void setPushed_error_message(String pushed_error_message) {
		this.pushed_error_message = pushed_error_message;
	}

	public void setIs_deleted(String is_deleted) {
		this.is_deleted = is_deleted;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}
}
