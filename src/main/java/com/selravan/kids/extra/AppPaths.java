/*
 * Fixed storage paths: a root folder on external storage, with icon and temp subfolders.
 */
package com.selravan.kids.extra;

import android.os.Environment;

public interface AppPaths {
	String rootDir = Environment.getExternalStorageDirectory() + "/Kidsys";
	String iconDir = rootDir + "/icon";
	String tempDir = rootDir + "/temp";
}
