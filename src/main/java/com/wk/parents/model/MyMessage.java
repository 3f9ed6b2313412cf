/*
 * Holds one summary entry per message type: a type key and display name, an unread count, an int
 * icon value, and the send time and short text of the latest notification. Accessors store values
 * unchanged, and unlike GroupListBean and GuardiansGroupModel it does not implement Serializable.
 */
package com.wk.parents.model;

public class MyMessage {
       private  String type;
       /**
        * A primitive int, so it reads 0 until set rather than null; nothing bounds it, so a
        * negative count is stored as given.
        */
       private int unread_num;
       private int icon;
       private  String type_name;
       /**
        * The send time is kept as a String, so sorting or comparing entries by it depends entirely
        * on the text format the caller supplies.
        */
       private  String last_notification_send_time;
       private String last_notification_abbr;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getUnread_num() {
		return unread_num;
	}
	public void setUnread_num(int unread_num) {
		this.unread_num = unread_num;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getLast_notification_send_time() {
		return last_notification_send_time;
	}
	public void setLast_notification_send_time(String last_notification_send_time) {
		this.last_notification_send_time = last_notification_send_time;
	}
	public String getLast_notification_abbr() {
		return last_notification_abbr;
	}
	public void setLast_notification_abbr(String last_notification_abbr) {
		this.last_notification_abbr = last_notification_abbr;
	}
	/**
	 * Same two-pass form as GroupListBean: fields first, then the same values through getters,
	 * then the class, Object's hashCode and Object's own toString.
	 */
	@Override
	public String toString() {
		return "MyMessage [type=" + type + ", unread_num=" + unread_num
				+ ", icon=" + icon + ", type_name=" + type_name
				+ ", last_notification_send_time="
				+ last_notification_send_time + ", last_notification_abbr="
				+ last_notification_abbr + ", getType()=" + getType()
				+ ", getUnread_num()=" + getUnread_num()
				+ ", getIcon()=" + getIcon()
				+ ", getType_name()=" + getType_name()
				+ ", getLast_notification_send_time()="
				+ getLast_notification_send_time()
				+ ", getLast_notification_abbr()=" + getLast_notification_abbr()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
}
