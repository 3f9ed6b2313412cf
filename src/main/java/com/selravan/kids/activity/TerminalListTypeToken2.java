/*
 * Gson TypeToken subclass capturing List<TerminalListResult>; its getType lets
 * TerminalSettingHandler3 parse the terminal list reply.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TerminalListTypeToken2 extends TypeToken<List<TerminalListResult>>
{
	final TerminalSettingHandler3 handler;

	TerminalListTypeToken2(TerminalSettingHandler3 handler)
	{
		this.handler = handler;
	}
}
