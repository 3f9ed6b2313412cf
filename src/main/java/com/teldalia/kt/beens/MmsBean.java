/*
 * Public-field record of a remote phone number, contact name, time, type and info.
 */
package com.teldalia.kt.beens;

public class MmsBean{

	
	public String chi; // chi为远端手机的手机号码。

	public String info;

	public String name; // name为远端手机联系人名称，没有为空。

	public String time; // time为明细发生的时间。

	public String type; // type字段为：“0”为接收，“1”为发送。
	}
