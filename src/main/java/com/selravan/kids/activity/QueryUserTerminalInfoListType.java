/*
 * Captures List<QueryUserTerminalInfoResult> as a Gson TypeToken so the terminal-info JSON array
 * can be parsed into that list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class QueryUserTerminalInfoListType extends TypeToken<List<QueryUserTerminalInfoResult>> {
	final MainHandler handler;
	QueryUserTerminalInfoListType(MainHandler handler) {
		super();
		this.handler = handler;
	}
}
