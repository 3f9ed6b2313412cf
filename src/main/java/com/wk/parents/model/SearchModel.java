package com.wk.parents.model;

import java.io.Serializable;

public class SearchModel implements Serializable {
	private String user_id;
	private String user_name;
	private String head_url;
	private String course_name;
	private String position_lang;
	private String phone;
	private String type;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getPosition_lang() {
		return position_lang;
	}

	public void setPosition_lang(String position_lang) {
		this.position_lang = position_lang;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
