/*
 * Rebuilds a SettingData from a parcel by reading a HashMap with no class loader given, and
 * supplies typed SettingData arrays for parcelable array creation.
 */
package com.evrotia.gohua.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class SettingDataCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		SettingData data;
		HashMap<String, Object> hash = source.readHashMap(null);
		data = new SettingData(hash);
		return data;
	}

	@Override
	public Object[] newArray(int size) {
		return (new SettingData[size]);
	}

}
