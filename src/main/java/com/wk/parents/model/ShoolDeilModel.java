package com.wk.parents.model;

public class ShoolDeilModel {
	private String school_id;
	private String school_name;
	private String school_description;
	private String school_logourl;
	public String getSchool_id() {
		return school_id;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public String getSchool_description() {
		return school_description;
	}
	public void setSchool_description(String school_description) {
		this.school_description = school_description;
	}
	public String getSchool_logourl() {
		return school_logourl;
	}
	public void setSchool_logourl(String school_logourl) {
		this.school_logourl = school_logourl;
	}
}
