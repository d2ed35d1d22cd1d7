package com.evrotia.gohua.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evrotia.gohua.R;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.PackageHelper;

public class KeyguardProvider extends ContentProvider {

    /**
     * Code 0 is the only registered match; every other URI gets NO_MATCH, which is -1.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.evrotia.gohua", "theme", 0);
    }

    /**
     * The order here must match the order of values in the row that query() adds.
     */
    private static final String[] columns = new String[] {
            "themeName", "defaultThemePackageName",
            "usingThemePackageName", "uid",
            "newSettingOption", "isUseGOLocker"
    };

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows are ever removed, so 0 is reported.
        return 0;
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
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor c = null;
        int uriType = uriMatcher.match(uri);
        // Unknown URIs get a null cursor instead of an empty one.
        if (uriType != 0) {
            return c;
        }
        
        String themeName = SettingData.getInstance().getAsString("mCurThemeName");
        // ScreenController.context must already be set before a query, or these calls throw.
        String defaultName = ScreenController.context.getString(R.string.default_theme_package_name);
        String usingThemeName = SettingData.getInstance().getAsString("mCurThemeName");
        // The app's own package as the theme stands for the built-in theme, so callers get the
        // default theme package name instead.
        if (usingThemeName != null && usingThemeName.equals("com.evrotia.gohua")) {
            usingThemeName = defaultName;
        }
        String uid = PackageHelper.readUid(ScreenController.context);
        int newOption = 0;

        // The boolean is sent as 1 or 0 because the cursor holds it as a number.
        int islocker = SettingData.getInstance().getAsBoolean("mIsUseLock") ? 1 : 0;

        c = new MatrixCursor(columns);
        c.addRow(new Object[] {
                themeName, defaultName, usingThemeName, uid, newOption, islocker
        });
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns -1 instead of a row count, so every update is refused.
        return -1;
    }

}
