/*
 * Exposes the process-wide SettingData through a content provider so other components can read or
 * write single setting values by key name. Reads go to QUERY_URI with the key as the selection
 * string and return a one-cell cursor. Writes go to UPDATE_URI with ContentValues keyed by setting
 * names. SettingKeys decides which typed accessor each key uses, and every entry point first binds
 * the shared settingData field through initSettingData.
 */
package com.evrotia.gohua.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

public class SettingProvider extends ContentProvider {
	/** 查询Setting值的URI */
	public static final Uri QUERY_URI = Uri
			.parse("content://com.evrotia.gohua.setting.sharedata/settingdata2/query");
	/** 更新Setting值的URI */
	public static final Uri UPDATE_URI = Uri
			.parse("content://com.evrotia.gohua.setting.sharedata/settingdata2/update");

	/** 查询Setting值的uri匹配 标识 */
	private static final int QUERY_MATCH_CODE = 100;
	/** 更新Setting值的uri匹配 标识 */
	private static final int UPDATE_MATCH_CODE = 101;

	/** uri 解析 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	// 初始化URI解析
	static {
		uriMatcher.addURI("com.evrotia.gohua.setting.sharedata",
				"settingdata2/query", QUERY_MATCH_CODE);
		uriMatcher.addURI("com.evrotia.gohua.setting.sharedata",
				"settingdata2/update", UPDATE_MATCH_CODE);
	}

	/**
	 * Shared SettingData instance. It stays null until initSettingData succeeds, which is why each
	 * entry point calls that method first.
	 */
	private SettingData settingData;

	@Override
	public boolean onCreate() {
		// Binds the settings as soon as the provider starts. Later calls repeat this in case the
		// field is still null.
		initSettingData();
		return false;
	}

	/**
	 * Treats selection as a bare key name, not an SQL clause. It returns a one-row cursor whose
	 * single column is named after the key, or null when no array lists the key. For example,
	 * "mScreenTimeOut" misses the BOOL and INT arrays, matches LONG_KEYS, and yields column
	 * mScreenTimeOut holding getAsLong.
	 */
	private Cursor queryBySelection(String selection) {
		initSettingData();

		// 查询 boolean 值
		int len = SettingKeys.BOOL_KEYS.length;
		for (int i = 0; i < len; i++) {
			String key = SettingKeys.BOOL_KEYS[i];
			if (selection.equals(key)) {
				return buildCursor(new String[] { key },
						new Boolean[] { settingData.getAsBoolean(key) });
			}
		}
		// 查询 int 值
		len = SettingKeys.INT_KEYS.length;
		for (int i = 0; i < len; i++) {
			String key = SettingKeys.INT_KEYS[i];
			if (selection.equals(key)) {
				return buildCursor(new String[] { key },
						new Integer[] { settingData.getAsInteger(key) });
			}
		}
		// 查询 Long 值
		len = SettingKeys.LONG_KEYS.length;
		for (int i = 0; i < len; i++) {
			String key = SettingKeys.LONG_KEYS[i];
			if (selection.equals(key)) {
				return buildCursor(new String[] { key },
						new Long[] { settingData.getAsLong(key) });
			}
		}
		// 查询 String 值
		len = SettingKeys.STRING_KEYS.length;
		for (int i = 0; i < len; i++) {
			String key = SettingKeys.STRING_KEYS[i];
			if (selection.equals(key)) {
				return buildCursor(new String[] { key },
						new String[] { settingData.getAsString(key) });
			}
		}
		// 查询 Float 值
		len = SettingKeys.FLOAT_KEYS.length;
		for (int i = 0; i < len; i++) {
			String key = SettingKeys.FLOAT_KEYS[i];
			if (selection.equals(key)) {
				return buildCursor(new String[] { key },
						new Float[] { settingData.getAsFloat(key) });
			}
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Without both a uri and a selection, or for any URI other than QUERY_URI, the result is
		// null. The projection, selectionArgs and sortOrder arguments are ignored.
		if (uri != null && selection != null) {
			int matchCode = uriMatcher.match(uri);
			switch (matchCode) {
			case QUERY_MATCH_CODE:
				return queryBySelection(selection);
			}
		}
		return null;
	}

	/**
	 * The name and value arrays must have equal length, because MatrixCursor.addRow rejects a row
	 * whose size differs from the column count.
	 */
	private static MatrixCursor buildCursor(String[] colName, Object[] colValue) {
		MatrixCursor mMatrixCursor = new MatrixCursor(colName);
		mMatrixCursor.addRow(colValue);

		return mMatrixCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Handles only UPDATE_URI. Each ContentValues entry whose key appears in SettingKeys is
	 * written through the setter for that array's type, and unknown keys are skipped. The method
	 * returns 0 however many values it stores.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		if (uri != null && values != null) {
			int matchCode = uriMatcher.match(uri);
			switch (matchCode) {
			case UPDATE_MATCH_CODE:
				initSettingData();
				final int valueSize = values.size();
				// Counts the supplied keys found so far. Once the count reaches values.size(),
				// every entry has been written and each remaining loop stops at its first check.
				// For example, with mIsTime24 and mScreenTimeOut (size 2): the INT loop finds
				// neither, BOOL sets mIsTime24 (count 1), and LONG sets mScreenTimeOut (count 2)
				// and breaks. The STRING and FLOAT loops then break after their first key.
				int setValueCount = 0;

				// 设置 int 值
				int len = SettingKeys.INT_KEYS.length;
				for (int i = 0; i < len; i++) {
					final String key = SettingKeys.INT_KEYS[i];
					if (values.containsKey(key)) {
						setValueCount++;
						settingData.setInt(key, values.getAsInteger(key));
					}
					if (setValueCount >= valueSize) {
						break;
					}
				}
				// 设置 boolean 值
				len = SettingKeys.BOOL_KEYS.length;
				for (int i = 0; i < len; i++) {
					final String key = SettingKeys.BOOL_KEYS[i];
					if (values.containsKey(key)) {
						setValueCount++;
						settingData.setBoolean(key, values.getAsBoolean(key));
					}
					if (setValueCount >= valueSize) {
						break;
					}
				}
				// 设置 Long 值
				len = SettingKeys.LONG_KEYS.length;
				for (int i = 0; i < len; i++) {
					final String key = SettingKeys.LONG_KEYS[i];
					if (values.containsKey(key)) {
						setValueCount++;
						settingData.setLong(key, values.getAsLong(key));
					}
					if (setValueCount >= valueSize) {
						break;
					}
				}
				// 设置 String 值
				len = SettingKeys.STRING_KEYS.length;
				for (int i = 0; i < len; i++) {
					final String key = SettingKeys.STRING_KEYS[i];
					if (values.containsKey(key)) {
						setValueCount++;
						settingData.setString(key, values.getAsString(key));
					}
					if (setValueCount >= valueSize) {
						break;
					}
				}
				// 设置 Float 值
				len = SettingKeys.FLOAT_KEYS.length;
				for (int i = 0; i < len; i++) {
					final String key = SettingKeys.FLOAT_KEYS[i];
					if (values.containsKey(key)) {
						setValueCount++;
						settingData.setFloat(key, values.getAsFloat(key));
					}
					if (setValueCount >= valueSize) {
						break;
					}
				}
				break;
			}
		}
		return 0;
	}

	/**
	 * Lazily binds to the SettingData singleton, calling SettingData.init with this provider's
	 * context when no instance exists yet. Any exception is printed and the field stays null, so
	 * the next call tries again.
	 */
	private void initSettingData() {
		if (settingData == null) {
			try {
				Log.d("SettingProvider", "setting provider init data start");
				settingData = SettingData.getInstance();
				if (settingData == null) {
					SettingData.init(getContext());
				}
				settingData = SettingData.getInstance();
				Log.d("SettingProvider", "setting provider init data end mNewSettingData: " + settingData.hashCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
