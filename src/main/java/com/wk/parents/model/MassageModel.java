package com.wk.parents.model;

public class MassageModel {
	private String id;
	private String title;
	private String content;
	private String sign;
	private String status;
	private String sender_avatar;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSender_avatar() {
		return sender_avatar;
	}
	public void setSender_avatar(String sender_avatar) {
		this.sender_avatar = sender_avatar;
	}
}
