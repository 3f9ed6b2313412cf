/*
 * Loads a terminal's icon bitmap from the path saved under the preference key name + "icon". The
 * type picks the generic (0), boy (1) or girl (2) default icon. If the stored path is a default
 * that does not match the type, the matching default is written back and decoded. Otherwise the
 * stored path is decoded, falling back to the type's default when decoding fails.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;

public final class TerminalIconLoader {
	public static Bitmap loadTerminalIcon(Context context, String name, int type) {
		Bitmap icon = null;
		// A missing key reads as the generic default, so on the first load for type 1 or 2 that
		// type's own default is written.
		String iconPath = ConfigPrefs.getString(context, name + "icon",
				AppConfig.defaultIconPath);
		boolean reset = false;
		// Example: type 1 with the generic default stored triggers a reset to the boy default. A
		// custom path that equals none of the three defaults never triggers a reset for any type.
		if ((type != 0 && AppConfig.defaultIconPath.equals(iconPath)) ||
				(type != 1 && AppConfig.defaultBoyIconPath.equals(iconPath)) ||
				(type != 2 && AppConfig.defaultGirlIconPath.equals(iconPath))) { // 判断是否需要重置图标
			reset = true;
		}
		if (!reset) {
			icon = BitmapFactory.decodeFile(iconPath);
			if(icon == null){
				if (type == 1){
					icon = BitmapFactory.decodeFile(AppConfig.defaultBoyIconPath);
				} else if (type == 2){
					icon = BitmapFactory.decodeFile(AppConfig.defaultGirlIconPath);
				} else {
					icon = BitmapFactory.decodeFile(AppConfig.defaultIconPath);
				}
			}
		} else {
			if (type == 1) {
				ConfigPrefs.putString2(context, name + "icon",
						AppConfig.defaultBoyIconPath);
				icon = BitmapFactory.decodeFile(AppConfig.defaultBoyIconPath);
			} else if (type == 2) {
				ConfigPrefs.putString2(context, name + "icon",
						AppConfig.defaultGirlIconPath);
				icon = BitmapFactory.decodeFile(AppConfig.defaultGirlIconPath);
			} else {
				ConfigPrefs.putString2(context, name + "icon",
						AppConfig.defaultIconPath);
				icon = BitmapFactory.decodeFile(AppConfig.defaultIconPath);
			}
		}
		return icon;
	}
}
