/*
 * Gson type token for List<TerminalListResult>, letting FamilySettingHandler parse a reply into
 * typed list elements despite type erasure.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TerminalListType extends TypeToken<List<TerminalListResult>> {
	final FamilySettingHandler handler;

	TerminalListType(FamilySettingHandler handler) {

		this.handler = handler;
	}
}
