/*
 * Rebuilds UtilsErrorDispatchResult objects from a Parcel and supplies typed arrays for Android's
 * Parcelable unmarshalling.
 */
package com.go.util.download;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorDispatchResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new UtilsErrorDispatchResult(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new UtilsErrorDispatchResult[size];
	}
}
