/*
 * A generic HashMap whose put override passes each key and value straight to HashMap.put.
 */
package com.teldalia.kt.beens;

import java.util.HashMap;

public class RspHandler<K, V> extends HashMap<K, V> {
	HashMap<String, String> hashMap = new HashMap<String, String>();
	String key;
	String value;

	@Override
	public V put(K k, V v) {
		 return super.put(k, v);
	}
}
