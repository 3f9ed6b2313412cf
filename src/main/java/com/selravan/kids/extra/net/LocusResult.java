/*
 * Holds one tracked position record and moves it through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel carry the same fourteen fields, address through accuracy, in one fixed
 * order. latlng, rotate, isFirst, pre and next are never written, so a copy rebuilt from a parcel
 * keeps their field defaults.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class LocusResult implements Parcelable
{
	public LatLng latlng;

	public float rotate = 361.0f;

	public boolean isFirst;

	/**
	 * Neighbouring records; nothing in this class sets them, and they do not survive parcelling.
	 */
	public LocusResult pre, next;

	public String address;
	public int baidulat;
	public int baidulng;
	public int battery;
	public String dateTime;
	public int direction;
	public int origilat;
	public int origilng;
	public int positiontype;
	public int positionmethod;
	public int satellitecount;
	public float speed;
	public int movetype;

	public int accuracy;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the parcel layout: createFromParcel must read the same types in the same
		// sequence, so a new field goes into both at the same place.
		dest.writeString(address);
		dest.writeInt(baidulat);
		dest.writeInt(baidulng);
		dest.writeInt(battery);
		dest.writeString(dateTime);
		dest.writeInt(direction);
		dest.writeInt(origilat);
		dest.writeInt(origilng);
		dest.writeInt(positiontype);
		dest.writeInt(positionmethod);
		dest.writeInt(satellitecount);
		dest.writeFloat(speed);
		dest.writeInt(movetype);
		dest.writeInt(accuracy);
	}

	public final static Creator<LocusResult> CREATOR = new Creator<LocusResult>() {

		@Override
		public LocusResult[] newArray(int arg0)
		{
			return null;
		}

		@Override
		public LocusResult createFromParcel(Parcel source)
		{
			// Each read mirrors one write above, in the same order.
			LocusResult result = new LocusResult();
			result.address = source.readString();
			result.baidulat = source.readInt();
			result.baidulng = source.readInt();
			result.battery = source.readInt();
			result.dateTime = source.readString();
			result.direction = source.readInt();
			result.origilat = source.readInt();
			result.origilng = source.readInt();
			result.positiontype = source.readInt();
			result.positionmethod = source.readInt();
			result.satellitecount = source.readInt();
			result.speed = source.readFloat();
			result.movetype = source.readInt();
			result.accuracy = source.readInt();
			return result;
		}
	};

}
