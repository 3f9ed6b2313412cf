/*
 * Plain holder for update details with public fields set directly; toString puts all five on one
 * line.
 */
package com.teldalia.kt.beens;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class Version {
	public String force;//是否强制更新
	public int code;//版本号
	public String name;//版本名称
	public String uri;//新版本安装包链接地址
	public String prompt;//更新提示的文字
	@Override
	public String toString(){
		return String.format("version force=%s code=%d name=%s uri=%s prompt=%s", force, code, name, uri, prompt);
	}
}
