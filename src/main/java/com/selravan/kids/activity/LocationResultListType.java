/*
 * Captures List<LocationResult> as a Gson TypeToken, so getType() lets a JSON array of locations
 * be parsed into that list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.LocationResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LocationResultListType extends TypeToken<List<LocationResult>> {
	final MainHandler handler;
	LocationResultListType(MainHandler handler) {
		super();
		this.handler = handler;
	}
}
