/*
 * Wraps SharedPreferences in static put and get calls addressed by preference file name and key,
 * always opening the file in MODE_PRIVATE. Writes go through apply(), so later reads in the same
 * process see them at once while the disk write happens in the background. The nullable Integer,
 * Long and Float variants use each type's MIN_VALUE as a marker for no value: a null put stores
 * the marker, and a get that finds the marker or no entry returns null.
 */
package com.example.flutter_official_webview.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 当key为空时,put操作失效,部分get操作返回null或默认值,请注意!
 */
public class PreferenceHelper {

    public static void putString(Context context, String preferName, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor(context, preferName).putString(key, value).apply();
        }
    }

    public static String getString(Context context, String preferName, String key) {
        // Returns null for an empty key or a missing entry.
        return (!TextUtils.isEmpty(key)) ? getSharedPreferences(context, preferName).getString(key, null) : null;
    }

    public static String getString(Context context, String preferName, String key, String defaultValue) {
        return (!TextUtils.isEmpty(key)) ? getSharedPreferences(context, preferName).getString(key, defaultValue) : defaultValue;
    }

    public static void putInteger(Context context, String preferName, String key, Integer value) {
        if (!TextUtils.isEmpty(key)) {
            // Null is stored as Integer.MIN_VALUE so getInteger can report it as null; a real
            // Integer.MIN_VALUE therefore also reads back as null.
            int valueItem = value == null ? Integer.MIN_VALUE : value;
            getEditor(context, preferName).putInt(key, valueItem).apply();
        }
    }

    public static Integer getInteger(Context context, String preferName, String key) {
        int value = !TextUtils.isEmpty(key) ? getSharedPreferences(context, preferName).getInt(key, Integer.MIN_VALUE) : Integer.MIN_VALUE;
        return value != Integer.MIN_VALUE ? value : null;
    }

    public static void putInt(Context context, String preferName, String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor(context, preferName).putInt(key, value).apply();
        }
    }

    public static int getInt(Context context, String preferName, String key) {
        // Unlike the nullable getters, this one has no empty-key check and falls back to 0.
        return getSharedPreferences(context, preferName).getInt(key, 0);
    }

    public static int getInt(Context context, String preferName, String key, int defaultValue) {
        return getSharedPreferences(context, preferName).getInt(key, defaultValue);
    }

    /**
     * A value stored under this key with another type makes SharedPreferences throw
     * ClassCastException; Settings.getLoginOperatorId relies on that to detect string-stored ids.
     */
    public static Long getLong(Context context, String preferName, String key) {
        long value = !TextUtils.isEmpty(key) ? getSharedPreferences(context, preferName).getLong(key, Long.MIN_VALUE) : Long.MIN_VALUE;
        // Example: with no entry the read yields Long.MIN_VALUE and null is returned; with 42
        // stored, 42 is returned.
        return value != Long.MIN_VALUE ? value : null;
    }

    public static long getLong(Context context, String preferName, String key, long defaultValue) {
        return getSharedPreferences(context, preferName).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String preferName, String key, Long value) {
        if (!TextUtils.isEmpty(key)) {
            long valueItem = value == null ? Long.MIN_VALUE : value;
            getEditor(context, preferName).putLong(key, valueItem).apply();
        }
    }

    public static void putFloat(Context context, String preferName, String key, Float value) {
        if (!TextUtils.isEmpty(key)) {
            // Float.MIN_VALUE is the smallest positive float, not the most negative one, so
            // negative values and zero are stored and read back normally.
            float valueItem = value == null ? Float.MIN_VALUE : value;
            getEditor(context, preferName).putFloat(key, valueItem).apply();
        }
    }

    public static Float getFloat(Context context, String preferName, String key) {
        float value = !TextUtils.isEmpty(key) ? getSharedPreferences(context, preferName).getFloat(key, Float.MIN_VALUE) : Float.MIN_VALUE;
        return value != Float.MIN_VALUE ? value : null;
    }

    public static float getFloat(Context context, String preferName, String key, float defaultValue) {
        return getSharedPreferences(context, preferName).getFloat(key, defaultValue);
    }

    public static void putBoolean(Context context, String preferName, String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            getEditor(context, preferName).putBoolean(key, value).apply();
        }
    }

    public static Boolean getBoolean(Context context, String preferName, String key) {
        // Never returns null despite the boxed type: a missing entry gives false.
        return getSharedPreferences(context, preferName).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String preferName, String key, boolean defaultValue) {
        return getSharedPreferences(context, preferName).getBoolean(key, defaultValue);
    }

    public static void remove(Context context, String preferName, String key) {
        getEditor(context, preferName).remove(key).apply();
    }

    public static void clear(Context context, String preferName) {
        getEditor(context, preferName).clear().apply();
    }

    public static boolean contains(Context context, String preferName, String key) {
        return getSharedPreferences(context, preferName).contains(key);
    }

    public static Map<String, ?> getAll(Context context, String preferName) {
        return getSharedPreferences(context, preferName).getAll();
    }

    private static SharedPreferences.Editor getEditor(Context context, String preferName) {
        return context.getSharedPreferences(preferName, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getSharedPreferences(Context context, String preferName) {
        return context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
    }

}
