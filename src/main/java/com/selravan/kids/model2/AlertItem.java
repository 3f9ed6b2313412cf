package com.selravan.kids.model2;

/**
 * 监护消息（旧的消息服务InformationService生成，MessageDao存入custody_log）
 */
public class AlertItem {
	public String title;
	public String message;
	public String imei;
	public String summary;
	public String content;
	public String userTerminalId;
	public String terminalName;
	public String fencingName;
	public String terminalId;
	public String time;
}
