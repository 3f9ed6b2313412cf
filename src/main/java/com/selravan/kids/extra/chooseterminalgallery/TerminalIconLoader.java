package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;

public final class TerminalIconLoader {
	public static Bitmap loadTerminalIcon(Context context, String name, int type) {
		Bitmap icon = null;
		String iconPath = ConfigPrefs.getStrVal(context, name + "icon",
				AppConfig.defaultIconPath);
		boolean reset = false;
		if ((type != 0 && AppConfig.defaultIconPath.equals(iconPath)) ||
				(type != 1 && AppConfig.iconPath1.equals(iconPath)) ||
				(type != 2 && AppConfig.iconPath2.equals(iconPath))) { // 判断是否需要重置图标
			reset = true;
		}
		if (!reset) {
			icon = BitmapFactory.decodeFile(iconPath);
			if(icon == null){
				if (type == 1){
					icon = BitmapFactory.decodeFile(AppConfig.iconPath1);
				} else if (type == 2){
					icon = BitmapFactory.decodeFile(AppConfig.iconPath2);
				} else {
					icon = BitmapFactory.decodeFile(AppConfig.defaultIconPath);
				}
			}
		} else {
			if (type == 1) {
				ConfigPrefs.putStrVal2(context, name + "icon",
						AppConfig.iconPath1);
				icon = BitmapFactory.decodeFile(AppConfig.iconPath1);
			} else if (type == 2) {
				ConfigPrefs.putStrVal2(context, name + "icon",
						AppConfig.iconPath2);
				icon = BitmapFactory.decodeFile(AppConfig.iconPath2);
			} else {
				ConfigPrefs.putStrVal2(context, name + "icon",
						AppConfig.defaultIconPath);
				icon = BitmapFactory.decodeFile(AppConfig.defaultIconPath);
			}
		}
		return icon;
	}
}
