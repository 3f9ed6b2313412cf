/*
 * A Gson type token for List<QueryFencingRelationResult>, used by SafeCommitHandler to parse
 * terminal relations despite generic type erasure.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryFencingRelationResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FencingRelationTypeToken extends TypeToken<List<QueryFencingRelationResult>> {
	final SafeCommitHandler handler;
	
	FencingRelationTypeToken(SafeCommitHandler handler) {
		this.handler = handler;
	}
}
