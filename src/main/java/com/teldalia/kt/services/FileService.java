/*
 * Reads and writes small text files, either in the app's private storage through the Context or at
 * the root of external storage. Text is converted with the platform default charset in both
 * directions. read therefore returns exactly what save wrote only while that charset stays the
 * same.
 */
package com.teldalia.kt.services;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileService {
	/**
	 * Service类中的这个Context对象，专用于存储文件时使用
	 */
	private Context context;

	public FileService(Context context) {
		this.context = context;
	}

	/**
	 * 判断SD卡是否存在
	 */
	public boolean sdCardIsExsit() {
		// True only when external storage is mounted read-write; a read-only mount reports a
		// different state string.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 实现文件的保存
	 * 
	 * @param filename
	 *            文件名
	 * @param filecontent
	 *            文件内容
	 * @throws IOException
	 */
	public void save(String filename, String filecontent) throws IOException {
		// 输出流，以追加方式写入
		FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_APPEND);
		// 把文本内容转换成字节数据，并写到里面保存
		outputStream.write(filecontent.getBytes());
		// The stream was opened in append mode, so repeated saves to one name accumulate: saving
		// "a" and then "b" leaves "ab".
		outputStream.close();
	}

	/**
	 * 保存内容到SDcard中
	 * 
	 * @param fileName
	 * @param value
	 * @throws IOException
	 */
	public void saveToSDCard(String fileName, String value) throws IOException {
		// Environment.getExternalStorageDirectory() 表示sd卡的跟目录 记得加入sd卡使用权限
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		// Unlike save, this replaces any existing file of that name instead of appending.
		FileOutputStream outputStream = new FileOutputStream(file);
		outputStream.write(value.getBytes());
		outputStream.close();
	}

	/**
	 * 实现文件的读取
	 * 
	 * @param filename
	 *            文件名
	 * @throws IOException
	 */
	public String read(String filename) throws IOException {
		// 输入流
		FileInputStream inStream = context.openFileInput(filename);
		// 将读出来的字节数据先临时存放于内存中
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// 声明一个每次接收数据的数组
		byte[] buffer = new byte[8192];
		// 接收读出来的数据的长度
		int len = 0;
		try {
			// Copies up to 8 KB per pass until read returns -1 at end of file. The finally block
			// closes the input even if a read throws.
			while ((len = inStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = byteArrayOutputStream.toByteArray();
		// 返回读出的数据字符串
		return new String(data);
	}
}
