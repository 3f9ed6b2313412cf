/*
 * Holds one terminal list entry and implements Parcelable so it can travel in an Android Parcel;
 * writeToParcel and CREATOR handle the four fields in the same order.
 */
package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalListResult implements Parcelable {
	public int isowner;// 0：用户拥有终端  1：用户没有终端
	public String terminalid;
	public String userterminalid;
	public int msgCount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isowner);
		dest.writeString(terminalid);
		dest.writeString(userterminalid);
		dest.writeInt(msgCount);
	}

	public static final Parcelable.Creator<TerminalListResult> CREATOR = new Parcelable.Creator<TerminalListResult>() {
		@Override
		public TerminalListResult createFromParcel(Parcel in) {

			TerminalListResult listResult = new TerminalListResult();
			listResult.isowner = in.readInt();
			listResult.terminalid = in.readString();
			listResult.userterminalid = in.readString();
			listResult.msgCount = in.readInt();
			return listResult;
		}

		@Override
		public TerminalListResult[] newArray(int size) {
			return new TerminalListResult[size];
		}
	};

}
