/*
 * Offers deletion on a long press of any message row; date header rows with status 8 are skipped.
 */
package com.selravan.kids.extra.push;

import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.activity.SafetyRecord;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener
{
	private final PushListFragment fragment;

	ItemLongClickHandler(PushListFragment fragment)
	{
		super();
		this.fragment=fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position is offset by the list's pull-refresh header
		SafetyRecord currentRtn=fragment.items.get(position-1);
		if(currentRtn.status!=8)
		{
			DeleteMessageDialog dialog=new DeleteMessageDialog(fragment,fragment.getActivity(),currentRtn);
			dialog.show();
		}
		// Returning true consumes the long press so the item click listener does not also fire.
		return true;
	}
}
