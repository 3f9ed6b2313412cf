package com.wk.parents.model;

import java.io.Serializable;

public class GroupMembersModel implements Serializable {
	private String type;
	private String userId;
	private String userName;
	private String userAvatar;
	private String userPhone;
	private String userMessage;
	private String userAddress;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
}
