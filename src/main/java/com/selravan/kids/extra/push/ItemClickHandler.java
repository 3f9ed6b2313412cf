/*
 * Opens PushMsgDetailActivity when an arrival or leave alert row (status 6) or an SOS row (status
 * 7) is tapped; date header rows and statuses 1 to 5 do nothing. The terminal id comes from the
 * hosting SecurityActivity, and the record's fields are passed as extras under the detail screen's
 * keys.
 */
package com.selravan.kids.extra.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.activity.SafetyRecord;
import com.selravan.kids.activity.SecurityActivity;

final class ItemClickHandler implements AdapterView.OnItemClickListener
{
	private final PushListFragment fragment;

	ItemClickHandler(PushListFragment fragment)
	{
		super();
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list's first position is the pull-refresh header, so position 1 maps to items index
		// 0; items also holds date header rows, whose status 8 matches no case.
		SafetyRecord currentRtn=fragment.items.get(position-1);
		switch (currentRtn.status)
		{
		case 6:
			// A notice of 1 sends type 61 and any other notice sends 62; the extras are otherwise
			// identical, including fencingid taken from extra.
			if(currentRtn.notice==1)
			{
				Intent intent=new Intent(fragment.getActivity(),PushMsgDetailActivity.class);
				intent.putExtra("terminalid",((SecurityActivity)fragment.getActivity()).getTerminalid());
				intent.putExtra("type", 61);
				intent.putExtra("time", currentRtn.shape);
				intent.putExtra("origilng", currentRtn.count);
				intent.putExtra("origilat",currentRtn.level);
				intent.putExtra("fencingid", currentRtn.extra);
				intent.putExtra("desc", currentRtn.detail);
				fragment.startActivity(intent);
			}
			else
			{
				Intent intent=new Intent(fragment.getActivity(),PushMsgDetailActivity.class);
				intent.putExtra("terminalid",((SecurityActivity)fragment.getActivity()).getTerminalid());
				intent.putExtra("type", 62);
				intent.putExtra("time", currentRtn.shape);
				intent.putExtra("origilng", currentRtn.count);
				intent.putExtra("origilat",currentRtn.level);
				intent.putExtra("fencingid", currentRtn.extra);
				intent.putExtra("desc", currentRtn.detail);
				fragment.startActivity(intent);
			}
			break;
			
		// SOS rows send type 7 and carry no fencingid extra.
		case 7:
			Intent intent=new Intent(fragment.getActivity(),PushMsgDetailActivity.class);
			intent.putExtra("terminalid",((SecurityActivity)fragment.getActivity()).getTerminalid());
			intent.putExtra("type", 7);
			intent.putExtra("time", currentRtn.shape);
			intent.putExtra("origilng", currentRtn.count);
			intent.putExtra("origilat",currentRtn.level);
			intent.putExtra("desc", currentRtn.detail);
			fragment.startActivity(intent);
			break;
		}
	}
}
