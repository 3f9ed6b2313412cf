/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served by any registry): a social platform
 * that a share goes to, with the action codes that its listener reports.
 */
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public abstract String getName();
}
