/*
 * Lookups over the app-wide terminal list and info map: unread counts from a content provider,
 * names for type codes, names by terminal id, and mappings between terminal ids and user terminal
 * ids.
 */
package com.selravan.kids.extra;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selravan.kids.extra.net.TerminalListResult;

import java.util.List;

public final class TerminalUtils {
	public static int countUnread(Context context, String terminalid,Uri uri) {
		int i = 0;
		ContentResolver contentresolver = context.getContentResolver();
		// Counts the unread rows for this terminal and the current user. Returns 0 when the query
		// gives no cursor.
		Cursor cursor1 = contentresolver.query(uri, new String[] { "_id" }, "terminalid = ? and userid = ? and isread = 0",
				new String[] { terminalid, AppConfig.userId }, null);
		if (cursor1 != null) {
			i = cursor1.getCount();
			cursor1.close();
		}
		return i;
	}

	public static String getTypeName(int type) {
		switch (type) {
		case 1:
			return "学生卡";
		case 2:
			return "手表";
		case 4:
			return "宠物跟踪器";
		case 3:
			return "物流跟踪器";
		}
		// Any code other than 1 to 4 gets a generic name.
		return "终端";
	}
	
	public static String getQuotedName(String terminalid){
		String name = "";
		// An unknown id or missing info leaves the empty string. Otherwise the name is wrapped in
		// double quotes.
		try {
			name = "\"" + AppConfig.terminalInfos.get(terminalid).name + "\"";
		} catch (Exception e) {
		}
		return name;
	}
	
	public static String getName(String terminalid){
		String name = "";
		try {
			name = AppConfig.terminalInfos.get(terminalid).name;
		} catch (Exception e) {
		}
		return name;
	}
	
	public static String getUserTerminalId(String terminalId) {
		String userterminalid = "";
		List<TerminalListResult> list = AppConfig.terminals;
		// Returns the user terminal id of the first match, or the empty string when none matches.
		for(TerminalListResult result : list){
			if(result.terminalid.equals(terminalId)){
				userterminalid = result.userterminalid;
				break;
			}
		}
		return userterminalid;
	}
	
	public static int getGender(String userTerminalId){
		String terminalid = null;
		for(TerminalListResult result : AppConfig.terminals){
			if(result.userterminalid.equals(userTerminalId)){
				terminalid = result.terminalid;
				break;
			}
		}
		// Gender is 0 when no terminal has the given user terminal id.
		return terminalid!=null ? AppConfig.terminalInfos.get(terminalid).gender : 0;
	}
}
