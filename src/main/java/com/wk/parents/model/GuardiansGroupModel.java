/*
 * Serializable flat record that pairs one student, by id and name, with one guardian's id, name,
 * avatar, mobile number, address and two family role strings. Every value is a String that its
 * accessors store and return unchanged, so unset fields stay null and nothing checks the format of
 * ids or the mobile number.
 */
package com.wk.parents.model;

import java.io.Serializable;

public class GuardiansGroupModel implements Serializable {

	private String student_id;
	private String student_name;
	private String guardian_name;
	private String guardian_id;
	private String guardian_avatar;
	private String guardian_mobile;
	private String guardian_address;
	/**
	 * family_role_name and family_role_customer are separate strings, and nothing here chooses
	 * between them, so display code must decide which one to show when both or neither are set.
	 */
	private String family_role_name;
	private String family_role_customer;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getGuardian_name() {
		return guardian_name;
	}

	public void setGuardian_name(String guardian_name) {
		this.guardian_name = guardian_name;
	}

	public String getGuardian_id() {
		return guardian_id;
	}

	public void setGuardian_id(String guardian_id) {
		this.guardian_id = guardian_id;
	}

	public String getGuardian_avatar() {
		return guardian_avatar;
	}

	public void setGuardian_avatar(String guardian_avatar) {
		this.guardian_avatar = guardian_avatar;
	}

	public String getGuardian_mobile() {
		return guardian_mobile;
	}

	public void setGuardian_mobile(String guardian_mobile) {
		this.guardian_mobile = guardian_mobile;
	}

	public String getGuardian_address() {
		return guardian_address;
	}

	public void setGuardian_address(String guardian_address) {
		this.guardian_address = guardian_address;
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

	/**
	 * Unlike the toString in CommonalityModel, GroupListBean and MyMessage, this one lists only
	 * the fields, once each, and adds no class, hash or getter output; null fields print as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "GuardiansGroupModel [student_id=" + student_id
				+ ", student_name=" + student_name + ", guardian_name="
				+ guardian_name + ", guardian_id=" + guardian_id
				+ ", guardian_avatar=" + guardian_avatar + ", guardian_mobile="
				+ guardian_mobile + ", guardian_address=" + guardian_address
				+ ", family_role_name=" + family_role_name
				+ ", family_role_customer=" + family_role_customer + "]";
	}

}
