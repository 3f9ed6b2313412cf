/*
 * Static helpers to test, measure, name and delete files by path; deleteFileOrDir chooses between
 * a single-file delete and a depth-first directory delete, and a static initializer records the
 * entries beside external storage once at class load.
 */
package com.selravan.kids.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
	
	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
	
	/**
	 * Returns the text after the last '/', or null when there is none: "/a/b.txt" gives "b.txt",
	 * "b.txt" gives null, "/a/" gives "".
	 */
	public static String fileName(String path) {
		String result = null;
		int location = path.lastIndexOf("/");
		if(location != -1) {
			result = path.substring(location + 1);
		}
		return result;
	}

	
	/**
	 * Returns false for a missing path; otherwise dispatches on isFile(), so anything that is not
	 * a regular file goes through the recursive deleteDir.
	 */
	public static boolean deleteFileOrDir(String path){
		File f = new File(path);
		if (!f.exists())
			return false;
		
		return f.isFile() ? deleteFile(path) : deleteDir(path);
	}
	
	public static long fileLength(String path){
		long length = 0l;
		if(!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if(f.exists()){
				length = f.length();
			}
		}
		return length;
	}
	
	private static boolean deleteFile(String fn){
		boolean flag = false;
		File f = new File(fn);
		if (f.isFile() && f.exists()){
			f.delete();
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Deletes children depth-first and stops at the first failed child; the directory itself is
	 * removed only if every child went, and the result reports that final delete.
	 */
	private static boolean deleteDir(String dir){
		boolean flag = true;
		if (!dir.endsWith(File.separator))
			dir += File.separator;

		File dirFile = new File(dir);

		if (!dirFile.exists() || !dirFile.isDirectory()){
			return false;
		}
		
		File[] fs = dirFile.listFiles();
		for (int i = 0; i < fs.length; i++){
			if (fs[i].isFile()){
				flag = deleteFile(fs[i].getAbsolutePath());
				if (!flag){
					break;
				}
			} else {
				flag = deleteDir(fs[i].getAbsolutePath());
				if (!flag){
					break;
				}
			}
		}
		
		if (flag && dirFile.delete()){
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * 外部存储实体
	 */
	private static File[] storageEntries;
	
	static {
		// Runs once at class load: with no external storage the field becomes an empty array;
		// otherwise it lists the storage root's parent, and stays null if that parent is missing.
		File sdcard = Environment.getExternalStorageDirectory();
		if (null == sdcard || !sdcard.exists()) {
			storageEntries = new File[0];
		} else {
			String rootPath = sdcard.getParent();
			File f = new File(rootPath);
			if (f.exists()) {
				storageEntries = f.listFiles();
			}
		}
	}
}
