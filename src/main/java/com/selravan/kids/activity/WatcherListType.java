/*
 * Gson type token for List<QueryWatcherListResult>, used by FamilySettingHandler to parse a
 * watcher list reply into typed elements.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WatcherListType extends TypeToken<List<QueryWatcherListResult>> {
	final FamilySettingHandler handler;

	WatcherListType(FamilySettingHandler handler) {

		this.handler = handler;
	}
}
