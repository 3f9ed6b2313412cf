/*
 * Describes one class group: a class id and name, a group id string, and the lists of guardians
 * and teachers attached to it, all through getters and setters that store references unchanged. It
 * implements Serializable, so serialising one also writes both lists and every element in them.
 */
package com.wk.parents.model;

import java.io.Serializable;
import java.util.List;

public class GroupListBean implements Serializable{
	private String class_id;
	private String class_name;
	private String huanxin_group_id;
	/**
	 * GuardiansGroupModel is itself Serializable, but the list object must be serializable as
	 * well, or Java serialization throws NotSerializableException.
	 */
	private List<GuardiansGroupModel> guardiansGroupModels;
	private List<MyTeacherModel> teachersModels;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getHuanxin_group_id() {
		return huanxin_group_id;
	}

	public void setHuanxin_group_id(String huanxin_group_id) {
		this.huanxin_group_id = huanxin_group_id;
	}

	public List<GuardiansGroupModel> getGuardiansGroupModels() {
		return guardiansGroupModels;
	}

	public void setGuardiansGroupModels(
			List<GuardiansGroupModel> guardiansGroupModels) {
		this.guardiansGroupModels = guardiansGroupModels;
	}

	public List<MyTeacherModel> getTeachersModels() {
		return teachersModels;
	}

	public void setTeachersModels(List<MyTeacherModel> teachersModels) {
		this.teachersModels = teachersModels;
	}

	/**
	 * Prints each field, then each again through its getter, then the class, Object's hashCode and
	 * Object's default toString, since neither is overridden here.
	 */
	@Override
	public String toString() {
		return "GroupListBean [class_id=" + class_id + ", class_name="
				+ class_name + ", huanxin_group_id=" + huanxin_group_id
				+ ", guardiansGroupModels=" + guardiansGroupModels
				+ ", teachersModels=" + teachersModels
				+ ", getClass_id()=" + getClass_id()
				+ ", getClass_name()=" + getClass_name()
				+ ", getHuanxin_group_id()=" + getHuanxin_group_id()
				+ ", getGuardiansGroupModels()=" + getGuardiansGroupModels()
				+ ", getTeachersModels()=" + getTeachersModels()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
