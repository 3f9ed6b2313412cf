package com.teldalia.kt.beens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 分包收发的一段语音
 */
public class RecordVoice {

	private final byte[][] bytes;
	private String target;
	private String type = "";
	private long recordTime;
	private int fileLength;

	public RecordVoice(int chunks) {
		bytes = new byte[chunks][];
	}

	public int getAllCount() {
		return bytes.length;
	}

	public byte[] getByte(int index) {
		return bytes[index];
	}

	public void setByte(List<byte[]> list) {
		for (int i = 0; i < list.size() && i < bytes.length; i++) {
			bytes[i] = list.get(i);
		}
	}

	public void setByte(int index, byte[] data) {
		bytes[index] = data;
	}

	/** 还缺少的分包序号，以“-”分隔；为空表示已收齐 */
	public String getNeed() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == null) {
				if (sb.length() > 0) {
					sb.append('-');
				}
				sb.append(i);
			}
		}
		return sb.toString();
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void saveFile(File file) {
		if (file == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			for (byte[] b : bytes) {
				if (b != null) {
					fos.write(b);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
