/*
 * Captures List<LocusResult> as a Gson TypeToken so a JSON array of track points can be parsed
 * into it.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.LocusResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LocusResultListType extends TypeToken<List<LocusResult>> {
	final MainHandler handler;
	LocusResultListType(MainHandler handler) {
		super();
		this.handler = handler;
	}
}
