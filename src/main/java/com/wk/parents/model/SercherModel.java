package com.wk.parents.model;

public class SercherModel {
	private String school_id;
	private String school_name;
	private String school_logourl;
	private int province;
	private int city;
	private int district;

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

	public String getSchool_logourl() {
		return school_logourl;
	}

	public void setSchool_logourl(String school_logourl) {
		this.school_logourl = school_logourl;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getDistrict() {
		return district;
	}

	public void setDistrict(int district) {
		this.district = district;
	}
}
