/*
 * Two-flag result, mConsumed and mReDownload, passed as a Parcelable; both default to false and
 * travel as int 1 or 0 in that order.
 */
package com.go.util.download;

import android.os.Parcel;
import android.os.Parcelable;

public class UtilsErrorDispatchResult implements Parcelable {

	public boolean mConsumed = false;

	public boolean mReDownload = false;

	// ////////////////////////////////////////////////////Constructor

	public UtilsErrorDispatchResult() {

	}

	// ////////////////////////////////////////////////////Parcel

	public static final Parcelable.Creator CREATOR = new ErrorDispatchResultCreator();

	public UtilsErrorDispatchResult(Parcel source) {
		mConsumed = source.readInt() == 1;
		mReDownload = source.readInt() == 1;
	}

	/**
	 * Reads in the order writeToParcel writes: consumed first, then reDownload.
	 */
	public void readFromParcel(Parcel source) {
		mConsumed = source.readInt() == 1;
		mReDownload = source.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mConsumed ? 1 : 0);
		dest.writeInt(mReDownload ? 1 : 0);
	}
}
