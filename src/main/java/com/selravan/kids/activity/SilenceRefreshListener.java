/*
 * Starts a list reload when the list view asks for more. It sets loaded first, so SilenceHandler
 * closes the refresh header when the reply arrives.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.LoadMoreListener;

final class SilenceRefreshListener implements LoadMoreListener
{
	final SilenceActivity activity;

	SilenceRefreshListener(SilenceActivity activity)
	{
		this.activity = activity;
	}

	public final void onLoadMore()
	{
		activity.loaded = true;
		activity.loadSilenceList();
	}
}
