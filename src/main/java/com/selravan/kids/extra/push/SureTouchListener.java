/*
 * Deletes the dialog's message when a touch on the confirm button ends. It closes the dialog, asks
 * SecurityActivity to delete the record at the provider URI that matches its status, then drops
 * the record from the fragment's list and refreshes the adapter.
 */
package com.selravan.kids.extra.push;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.activity.SecurityActivity;

final class SureTouchListener implements View.OnTouchListener
{
	private final DeleteMessageDialog dialog;

	SureTouchListener(DeleteMessageDialog dialog)
	{
		super();
		this.dialog=dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.dismiss();

			// Statuses 1 to 6 each pick their own table URI; any other status falls through to the
			// sosmsg URI.
			Uri uri=dialog.message.status==1?MyContentProvider.AUTHPASS_URI:dialog.message.status==2?MyContentProvider.AUTHPHONE_URI:
				dialog.message.status==3?MyContentProvider.OWNERCHANGE_URI:dialog.message.status==4?MyContentProvider.ISCHAGER_URI:
					dialog.message.status==5?MyContentProvider.ISLOWBAT_URI:dialog.message.status==6?MyContentProvider.PUSHFENCING_URI:MyContentProvider.SOSMSG_URI;
			
			((SecurityActivity)dialog.fragment.getActivity()).delete(uri, dialog.message.title,dialog.message);
			dialog.fragment.items.remove(dialog.message);
			dialog.fragment.adapter.notifyDataSetChanged();
		}
		return false;
	}
}
