package com.wk.parents.model;

public class StudentClassModel {
	private String guardian_id;
	private String user_name;
	private String user_defined_avatar;
	private String mobile;
	private String family_role_name;
	private String family_role_customer;

	public String getGuardian_id() {
		return guardian_id;
	}

	public void setGuardian_id(String guardian_id) {
		this.guardian_id = guardian_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

	public String getFamily_role_name() {
		return family_role_name;
	}

	public void setFamily_role_name(String family_role_name) {
		this.family_role_name = family_role_name;
	}

	public String getFamily_role_customer() {
		return family_role_customer;
	}

	public void setFamily_role_customer(String family_role_customer) {
		this.family_role_customer = family_role_customer;
	}
}
