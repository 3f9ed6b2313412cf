package com.selravan.kids.extra;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK的全局状态：登录凭证、终端列表、屏幕尺寸、默认头像和服务器地址。
 */
public final class AppConfig {
	public static String userId;
	public static String userKey;

	/** 当前选中的终端，null表示全部终端 */
	public static TerminalListResult selectedTerminal;
	public static List<TerminalListResult> terminals;
	/** terminalid -> 孩子资料，顺序与terminals相同 */
	public static Map<String, QueryUserTerminalInfoResult> terminalInfos = new LinkedHashMap<String, QueryUserTerminalInfoResult>();
	/** terminalid -> 终端配置 */
	public static Map<String, TerminalConfigResult> terminalConfigs = new LinkedHashMap<String, TerminalConfigResult>();

	public static int screenWidth;
	public static int screenHeight;
	public static int dialogWidth;
	public static int itemSpacing;

	public static String defaultIconPath;
	public static String defaultBoyIconPath;
	public static String defaultGirlIconPath;

	public static boolean firstResume = true;
	public static boolean terminalChanged;
	public static boolean terminalListChanged;
	public static boolean terminalInfoChanged;
	public static boolean terminalDeleted;
	public static boolean terminalUnbound;

	/** 命令服务器（ParamsRequestTask、SocketRequestTask、HeartbeatTask） */
	public static String serverHost = "203.0.113.10";
	/** 计步查询与头像文件服务器（NetClient） */
	public static String fileServerHost = "203.0.113.1";
	public static int serverPort = 11645;
	public static int filePort = 11647;
}
