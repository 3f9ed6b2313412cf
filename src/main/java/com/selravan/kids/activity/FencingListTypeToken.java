/*
 * A Gson type token that captures List<FencingListResult>, so PushMsgDetailHandler can parse a
 * JSON array into a typed list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.FencingListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FencingListTypeToken extends TypeToken<List<FencingListResult>> {
	final PushMsgDetailHandler handler;
	
	FencingListTypeToken(PushMsgDetailHandler handler) {
		this.handler = handler;
	}
}
