/*
 * Holds user-related event records for one terminal: lists of phone authorisation, kick,
 * owner-change and pass records, where every entry has a time string and an IMEI.
 */
package com.selravan.kids.extra.net;

import java.util.List;

/**
 * 1041
 */
public class UserReadResult {
	public List<AuthPhone> authphone;
	public String terminalid;
	public List<KickUser> kickuser;
	public List<OwnerChange> ownerchange;
	public List<AuthPass> authpass;
	
	public static class AuthPhone{
		public boolean isauth;
		public String time;
		public String imei;
		public String phone;
		public String logid;
	}
	
	public static class KickUser{
		public String time;
		public String imei;
		public String terminalid;
	}
	
	public static class OwnerChange{
		public String time;
		public String imei;
	}
	
	public static class AuthPass{
		public String time;
		public String imei;
		public boolean ispass;
	}
}
