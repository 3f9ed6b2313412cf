/*
 * Handles network replies for the silence list screen, keyed by msg.what, with msg.obj holding the
 * raw reply string or null. It refreshes the list and the pull-to-refresh header and reacts to
 * delete results. It hides the activity's loading dialog in every outcome except a successful
 * delete, where a reload follows.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SilenceHandler extends StoppableHandler
{
	final SilenceActivity activity;

	SilenceHandler(SilenceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1025:
		{
			activity.loadingDialog.dismiss();

			final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
			final String text = "最近更新:" + dateFormat.format(new Date());
			// SilenceRefreshListener sets loaded before a pull-to-refresh load. Only then is the
			// refresh header closed, and the flag is cleared so that later plain loads just update
			// the time.
			if (activity.loaded)
			{
				activity.loaded = false;
				activity.listView.onRefreshComplete(text);
			} else
			{
				activity.listView.setRefreshTime(text);
			}

			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0)
				{
					activity.silenceList = NetClient.parseResultType(new SilenceListTypeToken(this).getType(), result);
					activity.adapter.notifyDataSetChanged();

					// At most five periods are counted. With 3 entries, count is 2 and the add
					// button shows; with 5, count is 0 and the button hides.
					final int count = 5 - activity.silenceList.size();
					if (count > 0)
					{
						activity.addButton.setVisibility(View.VISIBLE);
					} else
					{
						activity.addButton.setVisibility(View.INVISIBLE);
					}
					activity.countText.setText(count + "");
				}
			}
			break;
		}
		case 1028:
		{
			final String result = (String) msg.obj;
			if (result != null)
			{
				if (NetClient.parseResultCode(result) == 0) // 如果结果是成功才算成功
				{
					ToastUtil.showShort(activity.getApplicationContext(), "删除成功");
					// On success the loading dialog stays up while the list reloads.
					activity.loadSilenceList();
				} else
				{
					activity.loadingDialog.dismiss();
				}
			} else
			{
				activity.loadingDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(), "删除失败，请检查网络连接");
			}
			break;
		}
		case 1027:
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
