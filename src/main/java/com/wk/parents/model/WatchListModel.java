package com.wk.parents.model;

import java.io.Serializable;

public class WatchListModel implements Serializable {
	private String type;
	private String name;
	private String image_url;
	private String detail_url;
	private String description;
	private String short_description;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}
}
