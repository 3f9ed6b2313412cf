/*
 * Gson type token for List<QueryWhiteListResult>, used by FamilySettingHandler to parse a
 * white-list reply into typed elements.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WhiteListType extends
		TypeToken<List<QueryWhiteListResult>> {
	final FamilySettingHandler handler;

	WhiteListType(FamilySettingHandler handler) {

		this.handler = handler;
	}
}
