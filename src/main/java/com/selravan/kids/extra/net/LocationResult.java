/*
 * Holds one position report for a terminal and lets it travel between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel copy the same fields in the same order,
 * so that read order must keep matching write order. Two results count as equal when their
 * terminalid values match, whatever the other fields hold. latlng is never parcelled, so a copy
 * rebuilt from a Parcel has latlng null.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class LocationResult implements Parcelable {
    public int baidulat;
    public int baidulng;
    public int battery;
    public String curdatetime;
    public String datetime;
    public int direction;
    public int movetype;
    public int origilat;
    public int origilng;
    public int positionmethod;
    public int positiontype;
    public int posupdate;
    public int satellitecount;
    public float speed;
    public int status;
    public String terminalid;
    public String address;
    /**
     * Not written by writeToParcel, so only the instance that set it has a value.
     */
    public LatLng latlng;
    public int accuracy;

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only terminalid, so two reports of the same terminal at different times count
        // as equal; this.terminalid must be non-null or the call throws.
        if (o instanceof LocationResult)
            return terminalid.equals(((LocationResult)o).terminalid);
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read in createFromParcel at the same position; adding,
        // removing or reordering a field means changing both lists together.
        dest.writeInt(baidulat);
        dest.writeInt(baidulng);
        dest.writeInt(battery);
        dest.writeString(curdatetime);
        dest.writeString(datetime);
        dest.writeInt(direction);
        dest.writeInt(movetype);
        dest.writeInt(origilat);
        dest.writeInt(origilng);
        dest.writeInt(positionmethod);
        dest.writeInt(positiontype);
        dest.writeInt(posupdate);
        dest.writeInt(satellitecount);
        dest.writeFloat(speed);
        dest.writeInt(status);
        dest.writeString(terminalid);
        dest.writeString(address);
        // accuracy is written last and must also be read last.
        dest.writeInt(accuracy);
    }

    public static final Creator<LocationResult> CREATOR = new Creator<LocationResult>() {
        @Override
        public LocationResult createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, then fills fields in the exact write order;
            // latlng keeps its default of null.
            LocationResult result = new LocationResult();
            result.baidulat = source.readInt();
            result.baidulng = source.readInt();
            result.battery = source.readInt();
            result.curdatetime = source.readString();
            result.datetime = source.readString();
            result.direction = source.readInt();
            result.movetype = source.readInt();
            result.origilat = source.readInt();
            result.origilng = source.readInt();
            result.positionmethod = source.readInt();
            result.positiontype = source.readInt();
            result.posupdate = source.readInt();
            result.satellitecount = source.readInt();
            result.speed = source.readFloat();
            result.status = source.readInt();
            result.terminalid = source.readString();
            result.address = source.readString();
            result.accuracy = source.readInt();
            return result;
        }

        @Override
        public LocationResult[] newArray(int size) {
            return null;
        }
    };

}
