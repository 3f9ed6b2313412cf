package com.teldalia.kt.beens;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * 一条设备升级信息（固件或蓝牙），文件以时间戳命名保存在本地
 */
public class UpdataBleFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	/** 0：蓝牙升级，1：固件升级 */
	private int type;
	private String imei;
	private String message;
	private String productId;
	private long timestamp;
	private String url;
	private String name;
	private boolean click;

	public UpdataBleFile(String version, int type, String imei, String message, String productId, long timestamp,
			String url) {
		this.version = version;
		this.type = type;
		this.imei = imei;
		this.message = message;
		this.productId = productId;
		this.timestamp = timestamp;
		this.url = url;
	}

	/** 升级文件：files/ble/产品号/时间戳 */
	public static File getSrcFile(Context context, String productId, String timestamp) {
		File dir = new File(context.getFilesDir(), "ble/" + productId);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, timestamp);
	}

	public String getVersion() {
		return version;
	}

	public int getType() {
		return type;
	}

	public String getImei() {
		return imei;
	}

	/** 数据库中的主键：设备与升级类型 */
	public String getImeiType() {
		return imei + "_" + type;
	}

	public String getMessage() {
		return message;
	}

	public String getProductId() {
		return productId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getUrl() {
		return url;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setName(String name) {
		this.name = name;
	}
}
