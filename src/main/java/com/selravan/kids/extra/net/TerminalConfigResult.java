/*
 * Public-field holder for a terminal's configuration: identity strings such as name, mobile, IMEI
 * and IMSI, plus integer settings and counts, with no behaviour.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigResult {
	public int confirmstate;// 0：允许解绑；1：收到解绑短信后解绑；2：拒绝解绑
	public int machinetype;// 1到16
	public String qrcode;// 二维码
	public String terminalname;
	public String iconpath;
	public String mobile;
	public String imei;
	public String imsi;
	public int simcardtype;// 1为中国移动，2为中国联通
	public int interval;//刷新的间隔
	public int longconnection;//是否长连接
	public int smsopen;//短信开关
	public int keynum;//sos按键的个数
	public int emergencynum;//一键呼叫的个数
	public int whitenum;//白名单的数量
	public int phonebook;
	public int monitornum;
}
