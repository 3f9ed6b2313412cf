package com.wk.parents.model;

import java.io.Serializable;

public class MyTeacherModel implements Serializable {
	private String user_id;
	private String user_name;
	private String user_avatar;
	private String user_defined_avatar;
	private String mobile;
	private String position;
	private String position_lang;
	private String course_id;
	private String course_name;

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

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_defined_avatar() {
		return user_defined_avatar;
	}

	public void setUser_defined_avatar(String user_defined_avatar) {
		this.user_defined_avatar = user_defined_avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition_lang() {
		return position_lang;
	}

	public void setPosition_lang(String position_lang) {
		this.position_lang = position_lang;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
}
