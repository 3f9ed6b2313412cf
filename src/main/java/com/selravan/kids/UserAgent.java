/*
 * Validated user identity: the phone number must be exactly 11 digits and the channel non-empty,
 * and a channel of 17 or more characters is cut to its first 16, so a 20-character channel keeps
 * 16.
 */
package com.selravan.kids;

import android.text.TextUtils;

/**
 * 用户信息，SDK外需要登录的话就需要提供此类。
 */
public class UserAgent {
	private String phoneNumber;
	private String channel;

	public UserAgent(String phoneNumber, String channel) {
		// A null phone number throws NullPointerException here instead of the format error.
		if (!phoneNumber.matches("\\d{11}")) {
			throw new RuntimeException("手机号码格式不正确");
		}
		this.phoneNumber = phoneNumber;
		if (TextUtils.isEmpty(channel)) {
			throw new RuntimeException("公司名称不能为空");
		}
		if (channel.length() < 17) {
			this.channel = channel;
		} else {
			this.channel = channel.substring(0, 16);
		}
	}

	public String getChannel() {
		return channel;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
