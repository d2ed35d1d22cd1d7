/*
 * Puts the device into one of two groups. The group is either a random 0 or 1 stored once per key
 * in private preferences, or a bucket taken from the Android id hash.
 */
package com.evrotia.gohua.defaulttheme.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.gohua.util.DeviceInfo;

import java.util.Random;

public class ABTest {

	public static final String tag = ABTest.class.getSimpleName();

	public static int getAbTestValue(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("abtest_data", Context.MODE_PRIVATE);
		// -1 marks an absent key. The first call draws and commits a value, so later calls for
		// that key return the same group.
		int value= preferences.getInt(key, -1);
		if (value == -1) {			
			Random random=new Random();
			value = random.nextInt(2);
			preferences.edit().putInt(key, value).commit();
		}
		String message = "ABTest <key=" + key + "; value=" + value + ">";
		return value;
	}

	public static int getHashBucket(Context context) {
		String androidId=DeviceInfo.getAndroidId(context);
		String message = " androidId：："+androidId+"; hashcode=="+androidId.hashCode();
		// hashCode % 2 can be -1, 0 or 1, and abs maps it to 0 or 1. For example, hash -7 gives
		// -1, then 1.
		int hascode=Math.abs(androidId.hashCode()%2);
		return hascode;
	}
}
