/*
 * Holds a received file's declared length, name and bytes, built from a JSON header plus a
 * separate byte payload, and can write a byte array to a file that must resolve inside a given
 * directory.
 */
package com.teldalia.kt.beens;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String childOrderId = "";

	private int dataLength;

	private String filename;

	private byte[] fileByte;

	/**
	 * @return the dataLength
	 */
	public int getDataLength() {
		return dataLength;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @return the fileByte
	 */
	public byte[] getFileByte() {
		return fileByte;
	}

	/**
	 * 
	 * @param jsonStr
	 * @param fileBody
	 * @return 数据不完整时返回 null
	 */
	public static PhotoBean jsonStrAndPayload2Bean(String jsonStr,
			byte[] fileBody) {
		PhotoBean photoBean = new PhotoBean();
		try {
			JSONObject json = new JSONObject(jsonStr);
			int dataLength = json.optInt("dataLength", 0);
			String filename = json.optString("filename", "");
			photoBean.dataLength = dataLength;
			photoBean.filename = filename;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		photoBean.fileByte = fileBody;

		/* 数据是否完整获取到 */
		if (photoBean.dataLength == 0 || photoBean.filename.equals("")
				|| photoBean.fileByte.length <= 0) {
			// A zero dataLength, empty filename or empty payload returns null instead of a partial
			// bean; dataLength is not compared with the payload size.
			photoBean = null;
		}

		return photoBean;

	}

	public static void byte2File(byte[] buf, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The target is built by plain concatenation, so fileName may carry path segments; the
			// check below rejects any that resolve outside filePath, and that IOException is
			// caught and printed with nothing written, though the directory may already have been
			// created.
			file = new File(filePath + File.separator + fileName);
			if (!isInside(new File(filePath + File.separator), file)) {
				throw new IOException("invalid file name: " + fileName);
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares canonical forms, which resolve .. segments, then walks up from the target's parent;
	 * for base /d, /d/x.jpg matches at once, while /d/../x.jpg becomes /x.jpg and climbs to the
	 * root without a match.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		File dir = base.getCanonicalFile();
		File parent = target.getCanonicalFile().getParentFile();
		while (parent != null) {
			if (parent.equals(dir)) {
				return true;
			}
			parent = parent.getParentFile();
		}
		return false;
	}

}
