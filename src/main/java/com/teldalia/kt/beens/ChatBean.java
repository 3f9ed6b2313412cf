package com.teldalia.kt.beens;

import android.content.Context;
import android.graphics.Bitmap;

import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一条语音聊天记录
 */
public class ChatBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 多选删除时是否选中 */
	public boolean isMultiDel;
	/** 是否没有在播放（列表中显示静态图标） */
	public boolean isPlay = true;

	private int id;
	private String imei;
	private String user;
	/** 1：自己发出的语音，0：收到的语音 */
	private int sourceSend;
	/** 录音时长（毫秒） */
	private long recordeTime;
	/** 录音时间，也是录音文件名 */
	private long time;
	private int hasRead;
	private int sendState;
	private int voiceType;
	private int delAuto;
	private String sourceID;

	public ChatBean(int id, String imei, String user, int sourceSend, long recordeTime, long time, int hasRead) {
		this.id = id;
		this.imei = imei;
		this.user = user;
		this.sourceSend = sourceSend;
		this.recordeTime = recordeTime;
		this.time = time;
		this.hasRead = hasRead;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImei() {
		return imei;
	}

	public String getUser() {
		return user;
	}

	public int getSourceSend() {
		return sourceSend;
	}

	public boolean getSourceSendBoolean() {
		return sourceSend == 1;
	}

	public long getRecordeTime() {
		return recordeTime;
	}

	/** 录音秒数，不足一秒按一秒 */
	public int getRecordeTimeIntsss() {
		int s = (int) ((recordeTime + 500) / 1000);
		return s < 1 ? 1 : s;
	}

	public String getRecordeTimeString() {
		return getRecordeTimeIntsss() + "\"";
	}

	public long getTime() {
		return time;
	}

	public String getTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public int getVoiceType() {
		return voiceType;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	public int getDelAuto() {
		return delAuto;
	}

	public void setDelAuto(int delAuto) {
		this.delAuto = delAuto;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	/** 录音文件：以录音时间命名 */
	public File getRecordeFile(Context context) {
		return Utils.getRecorderFile(context, user, time + "");
	}

	/** 发送者头像：用户没有头像，列表使用布局中的默认图 */
	public Bitmap getUserBitmap() {
		return null;
	}
}
