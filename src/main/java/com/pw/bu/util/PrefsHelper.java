/*
 * Stores and reads long and string values in one private SharedPreferences file whose name comes
 * from XorText.decrypt at class load. Every accessor goes through getPrefs, so all keys, including
 * the two public key constants, share that single file.
 */
package com.pw.bu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String sharedPrefName = XorText.decrypt("");

    public static final String primaryKey = XorText.decrypt("");
    public static final String secondaryKey = XorText.decrypt("");

    public static long getLong(Context context, String key) {
        // A key that was never written, or was removed, reads as 0.
        return getPrefs(context).getLong(key, 0L);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        // Each write opens its own editor and commits it with apply, which updates the in-memory
        // prefs at once and writes to disk in the background, so the value is readable right after
        // the call returns.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return getPrefs(context).getString(key, "");
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove(key);
        editor.apply();
    }
}
