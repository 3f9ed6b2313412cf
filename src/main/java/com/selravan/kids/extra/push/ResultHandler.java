/*
 * Handles messages posted to the fragment's handler: message 1 ends the list refresh, while
 * messages 1045 and 1035 carry a server reply string in obj. Both reply cases first close the
 * activity's wait dialog. A null reply shows a toast asking the user to check the network;
 * otherwise NetClient.parseResultCode decides what happens next.
 */
package com.selravan.kids.extra.push;

import android.os.Message;

import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.NetClient;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ResultHandler extends StoppableHandler
{
	private final PushListFragment fragment;

	ResultHandler(PushListFragment fragment)
	{
		super();
		this.fragment=fragment;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case 1:
			String refresh="最近更新:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			fragment.listView.onRefreshComplete(refresh);
			break;
			
		case 1045:
			((SecurityActivity)fragment.getActivity()).dissmissWaitDialog();
			String input=(String) msg.obj;
			if(input!=null)
			{
				int resultCode=NetClient.parseResultCode(input);
				// On code 0, the record in clickedItem is deleted from the authphone provider
				// using its title as the _id, then removed from the list; any other code changes
				// nothing.
				if(resultCode==0)
				{
					ToastUtil.showShort(fragment.getActivity(), "操作成功");
					fragment.getActivity().getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "_id = ?", new String[]{fragment.clickedItem.title});
					fragment.items.remove(fragment.clickedItem);
					fragment.adapter.notifyDataSetChanged();
				}
			}
			else
			{
				ToastUtil.showShort(fragment.getActivity(), "请检查网络连接");
			}
			break;
			
		case 1035:
			((SecurityActivity)fragment.getActivity()).dissmissWaitDialog();
			String authPhoneInput=(String) msg.obj;
			if(authPhoneInput!=null)
			{
				int resultCode=NetClient.parseResultCode(authPhoneInput);
				
				// Code 0 applies the fragment's type to the local data; code 7, which also shows a
				// timeout toast, and every other code pass 3 instead, always using selectedItem's
				// address, length and width.
				if(resultCode==0)
				{
					ToastUtil.showShort(fragment.getActivity(), "操作成功");
					((SecurityActivity)fragment.getActivity()).processLocalAuthPhoneData(fragment.selectedItem.address,
						fragment.selectedItem.length, fragment.selectedItem.width, fragment.type);
				}
				else if(resultCode==7)
				{
					ToastUtil.showShort(fragment.getActivity(), "操作失败,该消息已超时");
					((SecurityActivity)fragment.getActivity()).processLocalAuthPhoneData(fragment.selectedItem.address,
						fragment.selectedItem.length, fragment.selectedItem.width, 3);
				}
				else
				{
					((SecurityActivity)fragment.getActivity()).processLocalAuthPhoneData(fragment.selectedItem.address,
						fragment.selectedItem.length, fragment.selectedItem.width, 3);
				}
			}
			else
			{
				ToastUtil.showShort(fragment.getActivity(), "请检查网络连接");
			}
			break;
		}
	}
}
