package com.teldalia.kt.utils;

import android.util.Base64;

import com.teldalia.kt.LogInActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地保存密码用的对称加密：authcode(明文, "DECODE", key) 得到保存的密文，
 * authcode(密文, "ENCODE", key) 还原明文。密钥来自本地库 libmydeskey。
 */
public class DES {

	private static String codeKey;

	/** 本地库中的密钥（LogInActivity 的 native 方法；Activity 只能在主线程创建，取过一次后缓存） */
	public static synchronized String getCodeKey() {
		if (codeKey == null) {
			codeKey = new LogInActivity().getCodeKey();
		}
		return codeKey;
	}

	public String authcode(String string, String operation, String key) {
		if (string == null || "".equals(string)) {
			return "";
		}
		try {
			if ("DECODE".equals(operation)) {
				byte[] data = crypt(string.getBytes("UTF-8"), key);
				return Base64.encodeToString(data, Base64.NO_WRAP);
			} else {
				byte[] data = crypt(Base64.decode(string, Base64.NO_WRAP), key);
				return new String(data, "UTF-8");
			}
		} catch (IllegalArgumentException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** RC4，密钥为 key 的 MD5 */
	private static byte[] crypt(byte[] input, String key) throws UnsupportedEncodingException {
		byte[] k;
		try {
			k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		int[] box = new int[256];
		for (int i = 0; i < 256; i++) {
			box[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + box[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = box[i];
			box[i] = box[j];
			box[j] = t;
		}
		byte[] out = new byte[input.length];
		for (int n = 0, i = 0, j = 0; n < input.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + box[i]) & 0xff;
			int t = box[i];
			box[i] = box[j];
			box[j] = t;
			out[n] = (byte) (input[n] ^ box[(box[i] + box[j]) & 0xff]);
		}
		return out;
	}
}
