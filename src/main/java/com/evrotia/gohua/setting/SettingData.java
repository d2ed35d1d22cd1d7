/*
 * Holds the app's settings and picks one of two backends per process in the private constructor.
 * In processes where the flag gets set, a fixed set of keys is loaded from the "config"
 * SharedPreferences into an in-memory map: getters read that map, and setters update both the map
 * and the preferences. In every other process, getters query SettingProvider's QUERY_URI one key
 * at a time and setters send single-key updates to its UPDATE_URI. A process-wide instance is
 * built by init(Context) and read back through getInstance(). Equality, hashing, toString and
 * parceling all work only on the map.
 */
package com.evrotia.gohua.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.process.ProcessHelper;

import java.util.HashMap;
import java.util.Set;

public class SettingData implements Parcelable {

	/**
	 * Null for the map-only instance; updateProvider and every query method check it before
	 * touching a ContentResolver.
	 */
	private Context context;
	/**
	 * Reused for every provider-mode setter; each setter clears it first so an update carries
	 * exactly one key.
	 */
	private ContentValues pendingValues;
	/**
	 * Decides the branch in every getter and setter; only the private constructor can set it to
	 * true.
	 */
	private boolean usePrefs = false;
	private SharedPreferences prefs;

	public static final Parcelable.Creator<SettingData> CREATOR = new SettingDataCreator();

	/**
	 * Raw map of key to boxed Boolean, Integer, Long or String; it stays empty in provider mode
	 * unless handed in through the public constructor.
	 */
	private HashMap values;

	private static SettingData sInstance;

	public static Object sLock = new Object();

	/**
	 * Updates with a null selection; when context is null nothing is sent, and any exception is
	 * printed and swallowed, so the calling setter always returns normally.
	 */
	private void updateProvider(ContentValues contentValues) {
		try {
			if (context != null) {
				context.getContentResolver().update(SettingProvider.UPDATE_URI, contentValues, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null until init has run.
	 */
	public final static SettingData getInstance() {
		return sInstance;
	}

	/**
	 * Double-checked creation: the second null test inside the lock stops two racing threads from
	 * each building an instance; later calls, even with another context, change nothing.
	 */
	public static final void init(Context context) {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new SettingData(context);
					Log.d("NewSettingData", "initData!!!");
				}
			}
		}
	}

	/**
	 * Reads the map in either mode, so in provider mode it returns null unless the map was
	 * supplied by the constructor.
	 */
	public final Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * In preferences mode the map is updated before the synchronous commit; in provider mode the
	 * map is left untouched, so getValue and toString in this process do not see the new value.
	 */
	public final void setString(String key, String value) {
		if (usePrefs) {
			values.put(key, value);
			String str = "putIntSynchronization key: " + key + "  valaue : " + value;
			prefs.edit().putString(key, value).commit();
		} else {
			pendingValues.clear();
			pendingValues.put(key, value);
			updateProvider(pendingValues);
		}
	}

	/**
	 * The Integer is unboxed for putInt, so a null value throws NullPointerException in
	 * preferences mode after the map has already stored the null.
	 */
	public final void setInt(String key, Integer value) {
		if (usePrefs) {
			values.put(key, value);
			String str = "putIntSynchronization key: " + key + "  valaue : " + value;
			prefs.edit().putInt(key, value).commit();
		} else {
			pendingValues.clear();
			pendingValues.put(key, value);
			updateProvider(pendingValues);
		}
	}
	
	public final void setBoolean(String key, Boolean value) {
		if (usePrefs) {
			values.put(key, value);
			String str = "putIntSynchronization key: " + key + "  valaue : " + value;
			prefs.edit().putBoolean(key, value).commit();
		} else {
			pendingValues.clear();
			pendingValues.put(key, value);
			updateProvider(pendingValues);
		}
	}

	/**
	 * Stores a Long in the map, while some keys loaded by the constructor as Integer (mBgType, for
	 * example) would then switch type; getAsInteger and getAsLong accept either through Number.
	 */
	public final void setLong(String key, Long value) {
		if (usePrefs) {
			values.put(key, value);
			prefs.edit().putLong(key, value).commit();
		} else {
			pendingValues.clear();
			pendingValues.put(key, value);
			updateProvider(pendingValues);
		}
	}

	public final void setFloat(String key, Float value) {
		if (usePrefs) {
			values.put(key, value);
			prefs.edit().putFloat(key, value).commit();
		} else {
			pendingValues.clear();
			pendingValues.put(key, value);
			updateProvider(pendingValues);
		}
	}

	// Only the main processes read the preferences directly; the preview, guard and
	// DownloadService processes go through SettingProvider instead.
	private SettingData(Context context) {
		this.context = context;
		// A null process name leaves usePrefs false, so that process falls back to the provider.
		String pName = ProcessHelper.getProcessName(context);
		try {
			// For example, a process name containing "guard" uses the provider, while a name
			// containing none of the three words loads the preferences.
			if (pName != null && !(pName.contains("preview") || pName.contains("guard") || pName.contains("DownloadService"))){
				// If a later read throws, this flag stays true and the map keeps only the keys put
				// before the exception.
				usePrefs = true;
				prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				values = new HashMap<String, Object>();
				long time = 0;
				SharedPreferences.Editor editor = prefs.edit();
				// Reads the stored version code with -1 when it is absent, before the new value is
				// queued on the editor below.
				int newVersionCode = prefs.getInt("mCurVersionCode", -1);
				int curVersionCode = DeviceInfo.getVersionCode(context);
				values.put("EscDiyRamdomLists", prefs.getString("EscDiyRamdomLists", ""));
				values.put("go_lock_status_down_key", prefs.getBoolean("go_lock_status_down_key", true));
				String tName = prefs.getString("mThemeSelect", "com.evrotia.gohua");
				values.put("mThemeSelect", tName);
				String msg = "01 user --- select Theme : " + tName;
				// Read with getLong and narrowed to int, so the map holds an Integer; if the
				// stored value is not a long, SharedPreferences throws ClassCastException, and the
				// catch below leaves every later key unloaded.
				values.put("mBgType", (int) prefs.getLong("mBgType", 0));
				values.put("mCurVersionCode", curVersionCode);
				// Queued on the editor and written by the single commit at the end.
				editor.putInt("mCurVersionCode", curVersionCode);
				values.put("mIsUseLock", prefs.getBoolean("mIsUseLock", true));
				values.put("mIsSavingModel", prefs.getBoolean("mIsSavingModel", false));
				values.put("mXiaomiHasDone", prefs.getBoolean("mXiaomiHasDone", false));
				values.put("is_memory_resident", prefs.getBoolean("is_memory_resident", true));
				values.put("mIsPlaySound", prefs.getBoolean("mIsPlaySound", false));
				values.put("mIsQuake", prefs.getBoolean("mIsQuake", true));
				values.put("mIsFirstLaunch", prefs.getBoolean("mIsFirstLaunch", true));
				values.put("mIsFullScreen", prefs.getBoolean("mIsFullScreen", false));
				values.put("mIsDisplayDate", prefs.getBoolean("mIsDisplayDate", true));
				values.put("mIsLockSound", prefs.getBoolean("mIsLockSound", false));
				values.put("mDateFormat", prefs.getString("mDateFormat", "default"));
				values.put("mCustomOffRingType", (int) prefs.getLong("mCustomOffRingType", time));
				values.put("mCustomOnRingType", (int) prefs.getLong("mCustomOnRingType", time));
				values.put("mEmergencyUnlockType", (int) prefs.getLong("mEmergencyUnlockType", 1));
				values.put("mCurThemeName", prefs.getString("mCurThemeName", "default"));
				values.put("mScreenTimeOut", (int) prefs.getLong("mScreenTimeOut", 15001));
				values.put("mSdDisable", prefs.getBoolean("mSdDisable", false));
				values.put("mIsTime24", prefs.getBoolean("mIsTime24", true));
				values.put("mEscAnimation", (int) prefs.getLong("mEscAnimation", 1));
				values.put("mRandomType", prefs.getInt("mRandomType", 0));
				// Kept as a Long in the map, unlike the int-cast getLong reads above.
				values.put("randompretime", prefs.getLong("randompretime", time));
				values.put("mIsUseNotifier", prefs.getBoolean("mIsUseNotifier", true));
				values.put("mIsUseNotifierSchedual", prefs.getBoolean("mIsUseNotifierSchedual", true));
				values.put("mIsUseNotifierCleanupMemory", prefs.getBoolean("mIsUseNotifierCleanupMemory", true));
				values.put("mIsUseNotifierApp", prefs.getBoolean("mIsUseNotifierApp", false));
				values.put("mIsUseNotifierSmsPhone", prefs.getBoolean("mIsUseNotifierSmsPhone", true));
				values.put("privacy_protection", prefs.getBoolean("privacy_protection", false));
				values.put("light_screen", prefs.getBoolean("light_screen", false));
				values.put("HAS_TIP_DOUBLE_LOCK", prefs.getBoolean("HAS_TIP_DOUBLE_LOCK", false));
				values.put("IS_USE_PSW_UNLOCK", prefs.getBoolean("IS_USE_PSW_UNLOCK", false));
				values.put("last_task_id", prefs.getInt("last_task_id", 0));
				values.put("last_taskseq_ts_id", prefs.getInt("last_taskseq_ts_id", 0));
				values.put("exceedlimit", prefs.getInt("exceedlimit", 0));
				values.put("first_left_unlock", prefs.getBoolean("first_left_unlock", true));
				values.put("first_right_unlock", prefs.getBoolean("first_right_unlock", true));
				values.put("lock_task_request_mark", prefs.getLong("lock_task_request_mark",0));
				values.put("first_lock", prefs.getBoolean("first_lock",true));
				values.put("request_data_interval", prefs.getInt("request_data_interval",0));
				values.put("left_unlock_times", prefs.getInt("left_unlock_times", 0));
				
				// The editor only holds the version code, so that is all this commit writes; keys
				// not listed above are missing from the map and make the getters return their
				// fallbacks.
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every path, including after a caught exception, so pendingValues and values are
		// never null once construction finishes.
		pendingValues = new ContentValues();
		if (values == null) {
			values = new HashMap<String, Object>();
		}
	}

	/**
	 * Map-only instance: context stays null and usePrefs false, so getters take the provider
	 * branch and return its fallbacks, and setters send nothing.
	 */
	public SettingData(HashMap values) {
		this.values = values;
		pendingValues = new ContentValues();
	}

	/**
	 * A missing key or a null value gives "".
	 */
	public final String getAsString(String key) {
		if (usePrefs) {
			Object value = values.get(key);
			String str = "getAsString  key : " + key + "  value : " + value;
			return value != null ? value.toString() : "";
		} else {
			return queryString(key);
		}
	}

	/**
	 * Passes the key as the selection argument and reads column 0 of the first row; it returns ""
	 * when there is no context, no resolver, no row or an exception, and the finally block closes
	 * the cursor even after the early return.
	 */
	private String queryString(String key) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(SettingProvider.QUERY_URI, null, key, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String result = cursor.getString(0);
						return result;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.e("NewSettingData", "getStringData null resolver");
			}
		}
		return "";
	}

	/**
	 * A missing key gives null here, unlike the other numeric getters; an Integer 0 gives 0L
	 * through Number, the string "42" parses to 42, and an unparsable string gives Long.MIN_VALUE.
	 */
	public final Long getAsLong(String key) {
		if (usePrefs) {
			Long val;
			Object value = values.get(key);
			String str = "getAsLong key = " + key + "  value = " + value;
			try {
				// Attempt to cast value to Long, on failure try parsing it as a
				// Long instead.
				val = value != null ? ((Number) value).longValue() : null;
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					try {
						val = Long.valueOf(value.toString());
					} catch (NumberFormatException nfe) {
						Log.e("NewSettingData", "Cannot parse Long value for " + value + " at key " + key);
						val = Long.MIN_VALUE;
					}
				} else {
					Log.e("NewSettingData", "Cannot cast value for " + key + " to a Long: " + value, e);
					val = Long.MIN_VALUE;
				}
			}
			return val;
		} else {
			return queryLong(key);
		}
	}

	/**
	 * Same query as queryString, but read with getLong; every failure path returns Long.MAX_VALUE.
	 */
	private Long queryLong(String key) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(SettingProvider.QUERY_URI, null, key, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						long result = cursor.getLong(0);
						return result;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.e("NewSettingData", "getStringData null resolver");
			}
		}
		return Long.MAX_VALUE;
	}

	/**
	 * A missing key gives Integer.MIN_VALUE; a Long is narrowed by intValue, so a stored
	 * 4294967297L becomes 1.
	 */
	public final Integer getAsInteger(String key) {
		if (usePrefs) {
			Integer val;
			Object value = values.get(key);
			String str = "getAsInteger key = " + key + "  value = " + value;
			try {
				// Attempt to cast value to Integer, on failure try parsing it
				// as an Integer instead.
				val = value != null ? ((Number) value).intValue() : Integer.MIN_VALUE;
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					try {
						val = Integer.valueOf(value.toString());
					} catch (NumberFormatException nfe) {
						Log.e("NewSettingData", "Cannot parse Integer value for " + value + " at key " + key);
						val = Integer.MIN_VALUE;
					}
				} else {
					Log.e("NewSettingData", "Cannot cast value for " + key + " to a Integer: " + value, e);
					val = Integer.MIN_VALUE;
				}
			}
			return val;
		} else {
			return queryInt(key);
		}
	}

	/**
	 * Reads column 0 with getInt; every failure path returns Integer.MAX_VALUE.
	 */
	private Integer queryInt(String key) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(SettingProvider.QUERY_URI, null, key, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int result = cursor.getInt(0);
						return result;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.e("NewSettingData", "getStringData null resolver");
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * A missing key gives Float.MIN_VALUE, which is the smallest positive float, not a negative
	 * number; none of the constructor's keys holds a Float, so values come from Number conversion
	 * or an earlier setFloat.
	 */
	public final Float getAsFloat(String key) {
		if (usePrefs) {
			Float val;
			Object value = values.get(key);
			try {
				String str = "getAsFloat key = " + key + "  value = " + value;
				// Attempt to cast value to Float, on failure try parsing it as
				// a Float instead.
				val = value != null ? ((Number) value).floatValue() : Float.MIN_VALUE;
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					try {
						val = Float.valueOf(value.toString());
					} catch (NumberFormatException nfe) {
						Log.e("NewSettingData", "Cannot parse Float value for " + value + " at key " + key);
						val = Float.MIN_VALUE;
					}
				} else {
					Log.e("NewSettingData", "Cannot cast value for " + key + " to a Float: " + value, e);
					val = Float.MIN_VALUE;
				}
			}
			return val;
		} else {
			return queryFloat(key);
		}
	}

	/**
	 * Every failure path returns Float.MIN_VALUE, the same value the preferences branch gives for
	 * a missing key.
	 */
	private Float queryFloat(String key) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(SettingProvider.QUERY_URI, null, key, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						float result = cursor.getFloat(0);
						return result;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.e("NewSettingData", "getFloatData null resolver");
			}
		}
		return Float.MIN_VALUE;
	}

	/**
	 * Casting null succeeds, so a missing key returns null in preferences mode; a string is parsed
	 * case-insensitively ("TRUE" gives true), and a Number counts as true when its int value is
	 * non-zero, so 2 gives true.
	 */
	public final Boolean getAsBoolean(String key) {
		Boolean val;
		if (usePrefs) {
			Object value = values.get(key);
			String str = "getAsBoolean key = " + key + "  value = " + value;
			try {
				val = (Boolean) value;
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					val = Boolean.valueOf(value.toString());
				} else if (value instanceof Number) {
					val = ((Number) value).intValue() != 0;
				} else {
					Log.e("NewSettingData", "Cannot cast value for " + key + " to a Boolean: " + value, e);
					val = false;
				}
			}
		} else {
			val = queryBoolean(key);
		}
		return val;
	}

	/**
	 * Reads column 0 as text, and only the exact string "true" gives true, so "TRUE" gives false
	 * here; no row, no context or an exception gives FALSE.
	 */
	private Boolean queryBoolean(String key) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(SettingProvider.QUERY_URI, null, key, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String result = cursor.getString(0);
						if (result == null) {
							return false;
						}
						return result.equals("true") ? true : false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.e("NewSettingData", "getStringData null resolver");
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares only the maps, so two provider-mode instances, both with empty maps, are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof SettingData) {
			return values.equals(((SettingData) object).values);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	/**
	 * Builds space-separated name=value pairs in HashMap iteration order, writing "" for null
	 * values.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String name : (Set<String>) values.keySet()) {
			// Each value is read from the map, in every mode.
			String value = values.get(name) != null ? values.get(name).toString() : "";
			if (sb.length() > 0)
				sb.append(" ");
			sb.append(name + "=" + value);
		}
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the map is written; context, usePrefs and prefs are not part of the parcel.
		dest.writeMap(values);
	} 

}
