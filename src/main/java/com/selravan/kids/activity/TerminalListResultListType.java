/*
 * Captures List<TerminalListResult> as a Gson TypeToken so the terminal-list reply can be parsed
 * into that list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TerminalListResultListType extends TypeToken<List<TerminalListResult>> {
	final MainHandler handler;
	TerminalListResultListType(MainHandler handler) {
		super();
		this.handler = handler;
	}
}
