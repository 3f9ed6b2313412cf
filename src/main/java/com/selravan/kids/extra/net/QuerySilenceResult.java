package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one silence entry (id, begin and end times, an isopen value and a week value) and moves it
 * to and from an Android Parcel.
 */
public class QuerySilenceResult implements Parcelable
{
	public String silenceid;
	public String begintime;
	public String endtime;
	public int isopen;
	public int week;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// createFromParcel reads these five values back in this same order and with the same
		// types, so both lists must change together.
		dest.writeString(silenceid);
		dest.writeString(begintime);
		dest.writeString(endtime);
		dest.writeInt(isopen);
		dest.writeInt(week);
	}

	public final static Creator<QuerySilenceResult> CREATOR = new Creator<QuerySilenceResult>() {

		@Override
		public QuerySilenceResult[] newArray(int arg0)
		{
			return null;
		}

		@Override
		public QuerySilenceResult createFromParcel(Parcel source)
		{
			QuerySilenceResult result = new QuerySilenceResult();
			result.silenceid = source.readString();
			result.begintime = source.readString();
			result.endtime = source.readString();
			result.isopen = source.readInt();
			result.week = source.readInt();
			return result;
		}
	};
}
