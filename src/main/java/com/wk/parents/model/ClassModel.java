package com.wk.parents.model;

public class ClassModel {
	private String class_name;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
