package com.teldalia.kt.beens;

import java.io.Serializable;

/**
 * 小孩（佩戴者）信息
 */
public class Child implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;
	private String name;
	private int sex;
	private String height;
	private String birdth;
	private String weight;
	private String phone;
	private String imei;
	private String imageUrl;
	private String id;
	private int markPickID;
	private String famlyAreaID;
	private long famlyAreaIDTime;
	private String productId;
	private String avatarLut;
	private String userMobile;
	private int relationship;
	private int relationshipPic;

	public Child() {
	}

	public Child(String user, String name, int sex, String height, String birdth, String weight, String phone,
			String imei, String imageUrl, String id, int markPickID, String famlyAreaID, String productId) {
		this.user = user;
		this.name = name;
		this.sex = sex;
		this.height = height;
		this.birdth = birdth;
		this.weight = weight;
		this.phone = phone;
		this.imei = imei;
		this.imageUrl = imageUrl;
		this.id = id;
		this.markPickID = markPickID;
		this.famlyAreaID = famlyAreaID;
		this.productId = productId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBirdth() {
		return birdth;
	}

	public void setBirdth(String birdth) {
		this.birdth = birdth;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMarkPickID() {
		return markPickID;
	}

	public void setMarkPickID(int markPickID) {
		this.markPickID = markPickID;
	}

	public String getFamlyAreaID() {
		return famlyAreaID;
	}

	public void setFamlyAreaID(String famlyAreaID) {
		this.famlyAreaID = famlyAreaID;
	}

	public long getFamlyAreaIDTime() {
		return famlyAreaIDTime;
	}

	public void setFamlyAreaIDTime(long famlyAreaIDTime) {
		this.famlyAreaIDTime = famlyAreaIDTime;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getAvatarLut() {
		return avatarLut;
	}

	public void setAvatarLut(String avatarLut) {
		this.avatarLut = avatarLut;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	public int getRelationshipPic() {
		return relationshipPic;
	}

	public void setRelationshipPic(int relationshipPic) {
		this.relationshipPic = relationshipPic;
	}

	@Override
	public String toString() {
		return "Child [user=" + user + ", name=" + name + ", imei=" + imei + ", id=" + id + "]";
	}
}
