/*
 * Shows a pull-to-refresh list of pushed messages grouped by day. setData flattens the given
 * records into items, inserting a status 8 header record wherever the date differs from the
 * previous record's date, and notes in sectionEnds where each group ends. MessageAdapter draws
 * from both lists. The handler's stopped flag follows the view's lifetime, so load-more
 * completions that arrive after onDestroyView are dropped.
 */
package com.selravan.kids.extra.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.activity.SafetyRecord;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.view.PullRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class PushListFragment extends Fragment
{
	PullRefreshListView listView;
	int type;
	SafetyRecord selectedItem;
	MessageAdapter adapter;
	SafetyRecord clickedItem;
	List<SafetyRecord> items=new ArrayList<SafetyRecord>();
	List<Integer> sectionEnds=new ArrayList<Integer>();
	StoppableHandler handler=new ResultHandler(this);
	
	/**
	 * Turns a yyyy-MM-dd date into a label: the date itself, or today or yesterday in its place,
	 * followed by two spaces and the weekday name.
	 */
	private static String formatDateLabel(String datePart)
	{
		String format;
		String[] dateParts=datePart.split("-");
		Calendar temp=Calendar.getInstance();
		// Calendar months are zero-based, so the parsed month is reduced by one.
		temp.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]));
		
	    int n=temp.get(Calendar.DAY_OF_WEEK);
	    switch(n)
	    {
	    case 1:
	    	format="  星期日";
	    	break;
	    case 2:
	    	format="  星期一";
	    	break;
	    case 3:
	    	format="  星期二";
	    	break;
	    case 4:
	    	format="  星期三";
	    	break;
	    case 5:
	    	format="  星期四";
	    	break;
	    case 6:
	    	format="  星期五";
	    	break;
	    case 7:
	    	format="  星期六";
	    	break;
	    default:format="";
	    }
	    
	    if(DateUtils.isToday(temp.getTimeInMillis()))
			datePart="今天";
		else if(DateUtils.isToday(temp.getTimeInMillis()+86400000L))
			datePart="昨天";

		return datePart+format;
	}

	public final void setData(List<SafetyRecord> list) 
	{
		sectionEnds.clear();
		items.clear();
		for(int i=0;i<list.size();i++)
		{
			SafetyRecord current=list.get(i);
			String currentDatePart=null;
			if(i==0)
			{
				// status 8 marks a date header row
				SafetyRecord section=new SafetyRecord();
				section.status=8;
				section.shape=formatDateLabel(current.shape.split(" ")[0]);
				items.add(section);
			}
			else
			{
				SafetyRecord previous=list.get(i-1);
				currentDatePart=current.shape.split(" ")[0];
				String previsousDatePart=previous.shape.split(" ")[0];
				if(currentDatePart.equals(previsousDatePart))
				{
					currentDatePart=null;
				}
				
				if(currentDatePart!=null)
				{
					// Before a new header is added, the last item already added ends the previous
					// section. For example, dates A, A, B give items header, r0, r1, header, r2,
					// and sectionEnds becomes 2 and then 4.
					sectionEnds.add(items.size()-1);
					
					SafetyRecord section=new SafetyRecord();
					section.status=8;
					section.shape=formatDateLabel(currentDatePart);
					items.add(section);
				}
			}
			items.add(current);
		}
		
		// The final record ends the last section; for an empty list nothing is added to items, and
		// this stores -1, which matches no row.
		sectionEnds.add(items.size()-1);
		// Before onActivityCreated runs there is no adapter yet; once attached, it reads the
		// rebuilt items.
		if(listView!=null&&adapter!=null)
		{
			adapter.notifyDataSetChanged();
			String refresh="最近更新:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			listView.setRefreshTime(refresh);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		adapter=new MessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new ItemLongClickHandler(this));
		listView.setOnItemClickListener(new ItemClickHandler(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Reset here because the same handler outlives a destroyed view and is reused when the
		// view is created again.
		handler.stopped=false;
		listView=new PullRefreshListView(getActivity());
		listView.setCanRefresh(true);
		listView.setDividerHeight(0);
		listView.setPullRefreshListener(new PullRefreshHandler(this));
		listView.setRefreshTime("最近更新:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
		
		return listView;
	}
	
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		handler.stopped=true;
	}
}
