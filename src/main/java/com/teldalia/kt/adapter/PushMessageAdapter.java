/*
 * Feeds a list of PushMessageText records into a list view, binding title, timestamp and message
 * into recycled item_my_message rows. How a row behaves depends on the static
 * MyMessageActivity.isDeleteState flag, read when the row is bound. In delete mode the side button
 * removes the stored record matching the user key and timestamp, then posts message 0 to the
 * handler set by addRespondHandler. Otherwise a row tap marks the record read, refreshes the list
 * and opens MessageDetailsActivity with it. The handler is static, so every adapter instance
 * shares it, and it must be registered before any delete tap.
 */
package com.teldalia.kt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.kt.MessageDetailsActivity;
import com.teldalia.kt.MyMessageActivity;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.PushMessageText;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMessageAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount is 0 until setMessageTexts runs; that method stores the caller's
	 * list reference, so changes the caller makes appear here after the next notifyDataSetChanged.
	 */
	private ArrayList<PushMessageText> messageTexts = new ArrayList<>();
	
	private Context context;
	private static Handler handler=null;
	
	public PushMessageAdapter(Context context){
		this .context=context;
	}
	
	public void setMessageTexts(ArrayList<PushMessageText> messageTexts){
		this.messageTexts=messageTexts;
		notifyDataSetChanged();
	}
	public static void addRespondHandler(Handler handler) {
		PushMessageAdapter.handler=handler;
	}
	public int getCount() {
		return messageTexts.size();
	}

	public Object getItem(int position) {
		return messageTexts.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the message.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Child views are looked up only when a row is first inflated; a recycled convertView
		// already carries its ViewHolder in its tag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
			viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layoutItem);
			viewHolder.title=(TextView)convertView.findViewById(R.id.titleItem);
			viewHolder.time=(TextView)convertView.findViewById(R.id.timeItem);
			viewHolder.content=(TextView)convertView.findViewById(R.id.contentItem);
			viewHolder.deleteBtn=(TextView)convertView.findViewById(R.id.deleteItem);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//设置item 数据
		viewHolder.title.setText(messageTexts.get(position).getTitle());
		// Only a hasRead value of 1 counts as read; 0 or any other value takes the unread branch.
		if(messageTexts.get(position).getHasRead()==1){
			viewHolder.title.setTextColor(R.color.text_gray);
		}else{
			viewHolder.title.setTextColor(R.color.text_black);
		}
		viewHolder.time.setText(messageTexts.get(position).getTimestamp());
		viewHolder.content.setText(messageTexts.get(position).getMessage());
		
		// Because the flag is read at bind time, a change of mode reaches a row only when that row
		// is bound again.
		if(MyMessageActivity.isDeleteState) {
			
			viewHolder.deleteBtn.setBackgroundResource(R.drawable.set_quit_time_plus_normal);
			viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Deletes by the user key from shared preferences plus this row's timestamp;
					// the returned count is only logged, and the handler is signalled whether or
					// not a record was removed.
					long count= LoveAroundDataBase.getInstance(context).deletePushMessageTextbyTimeStemp(Utils.getStringSharedPreferences(context, "key_user"), messageTexts.get(position).getTimestamp());
					if(count!=0){
						Log.i("tag", "成功删除一条消息");
					}else{
						Log.i("tag", "删除消息失败");
					}
					handler.obtainMessage(0).sendToTarget();
					
				}
			});
			
		} else {
			
			viewHolder.deleteBtn.setBackgroundResource(R.drawable.more);
			// Clears a delete listener left on a recycled row, so the button does nothing outside
			// delete mode.
			viewHolder.deleteBtn.setOnClickListener(null);
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					// Checked again at click time because a recycled row keeps this layout
					// listener after delete mode is switched on; in that mode the tap is ignored.
					if(!MyMessageActivity.isDeleteState) {
						
						//更改是否读取了消息的状态
						messageTexts.get(position).setHasRead(1);
						// Redraws before opening the detail screen so the title takes the read
						// colour.
						notifyDataSetChanged();
						
						//跳转到消息详情页
						Intent mIntent = new Intent(context, MessageDetailsActivity.class);
						Bundle bundle=new Bundle();
						// The cast succeeds at runtime only if PushMessageText is Serializable;
						// the detail screen reads it under the key messageText.
						bundle.putSerializable("messageText", (Serializable) messageTexts.get(position));
						mIntent.putExtras(bundle);
						context.startActivity(mIntent);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches a row's child views once per inflated row so later binds skip findViewById.
	 */
	private class ViewHolder{
		
		//item
		private LinearLayout layout;
		private TextView title;
		private TextView time;
		private TextView content;
		private TextView deleteBtn;
		
	}
}
