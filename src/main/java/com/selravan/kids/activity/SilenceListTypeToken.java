/*
 * Captures the generic type List<QuerySilenceResult> as a Gson TypeToken subclass, so getType can
 * drive parsing of the silence list reply.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QuerySilenceResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SilenceListTypeToken extends TypeToken<List<QuerySilenceResult>>
{
	final SilenceHandler handler;

	SilenceListTypeToken(SilenceHandler handler)
	{
		this.handler = handler;
	}
}
