/*
 * Gson TypeToken for List<TerminalListResult>, built with a MyMainActivity reference, for parsing
 * a terminal-list JSON array.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TerminalListTypeToken extends TypeToken<List<TerminalListResult>> {
	final MyMainActivity activity;

	TerminalListTypeToken(MyMainActivity activity) {
		super();
		this.activity = activity;
	}
}
