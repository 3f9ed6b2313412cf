package com.selravan.kids.extra.net;

/**
 * Holds one terminal's profile: name, relation, mobile, expiry, gender, birthday, grade, weight
 * and height.
 */
public class QueryUserTerminalInfoResult
{
	public String name;
	public String relation;
	public String mobile;
	public String expire;
	public int gender;
	public String birthday;
	public String grade;
	public int weight;
	public int height;
}
