package com.wk.parents.model;

public class AddClassModel {
	private String classstr;
	private String name;
	private String class_name;
	private String class_id;
	private String school_id;

	public String getClassstr() {
		return classstr;
	}

	public void setClassstr(String classstr) {
		this.classstr = classstr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
}
