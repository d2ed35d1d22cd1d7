/*
 * Wraps one named private SharedPreferences file together with a single editor created alongside
 * it. open returns null when the context is null or opening fails. Getters read straight from the
 * preferences, while the put calls only stage changes in the editor until apply persists them.
 * apply uses Editor.apply() when the platform has it and commit() otherwise.
 */
package com.go.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Looked up once at class load. It is null when Editor has no apply method, and then apply
     * always falls through to commit.
     */
    private static final Method applyMethod = findApplyMethod();

    private PrefsHelper() { }

    private static Method findApplyMethod() {
        Method method;
        try {
            method = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            method = null;
        }
        return method;
    }

    public static PrefsHelper open(final Context context, final String name) {
        PrefsHelper helper = null;
        try {
            if (context != null) {
                helper = new PrefsHelper();
                helper.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                helper.editor = helper.prefs.edit();
            }
        } catch (Exception e) {
            helper = null;
        }
        return helper;
    }

    public final boolean getBoolean(final String key, final boolean def) {
        return prefs != null ? prefs.getBoolean(key, def) : def;
    }

    /**
     * A missing key reads as 0, because this getter takes no caller default.
     */
    public final int getInt(final String key) { return prefs != null ? prefs.getInt(key, 0) : 0; }

    public final String getString(final String key, final String def) { return prefs != null ? prefs.getString(key, def) : def; }

    public final void apply() {
        if (editor != null) {
            SharedPreferences.Editor e = editor;
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(e);
                    return;
                } catch (InvocationTargetException ite) {
                    /* fall back to commit() */
                } catch (IllegalAccessException ie) {
                    /* fall back to commit() */
                }
            }
            e.commit();
        }
    }

    public final void putBoolean(final String key, final boolean val) {
        if (editor != null) editor.putBoolean(key, val);
    }

    public final void putInt(final String key, final int val) {
        if (editor != null) editor.putInt(key, val);
    }

    public final void putString(final String key, final String val) {
        if (editor != null) editor.putString(key, val);
    }
}
