/*
 * A lazily created singleton that stores ints and longs in one private SharedPreferences file and
 * reads device state: WebView version, available-memory percentage and battery percentage. putTech
 * combines the memory and battery readings with notification permission into a JSON object's
 * "tech" field. It keeps only four known timing fields from any earlier value and stores the
 * result back as a serialized string.
 */
package com.brinevo.gov.log.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * This is the preferences file name. Every put and get call here opens that same file, so keys
     * share one namespace.
     */
    private String SP_KEY_ANDROID_LOG_SDK = "SP_KEY_ANDROID_LOG_SDK";
    /**
     * The field must be volatile so double-checked locking never lets another thread see a partly
     * constructed instance.
     */
    private static volatile Utils utils;

    public static Utils getInstance() {
        if (utils == null) {
            synchronized (Utils.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (utils == null) {
                    utils = new Utils();
                }
            }
        }
        return utils;
    }

    public void putInt(Context context, String key, int value) {
        // A null or empty key is ignored silently. commit() writes synchronously and blocks the
        // calling thread until the disk write finishes.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Unlike putInt, there is no empty-key check. defValue is returned when the key is absent.
     */
    public int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY_ANDROID_LOG_SDK, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * Returns "unknown" when the WebView package is not installed, otherwise
     * "versionName_versionCode".
     */
    public String getWebViewVersion(Context context) {
        String version = "unknown";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.google.android.webview", 0);
            version = info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public int getMemoryRatio(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        // The ratio is computed in float, formatted with a US locale and grouping off so
        // parseDouble always sees a '.' decimal, then rounded. For example, 1.5 GB free of 4 GB
        // gives 37.5, which rounds to 38.
        double memRatio = Double.parseDouble(numberFormat.format(100 * (memoryInfo.availMem / (float) memoryInfo.totalMem)));
        return (int) Math.round(memRatio);
    }

    public int getBatteryLevel(Context context) {
        int level = 0;
        // On Lollipop and later the capacity property is read directly. Older versions read the
        // sticky battery-changed broadcast, where registering a null receiver just returns the
        // last intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = new ContextWrapper(context).
                    registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // percentage, same unit as BATTERY_PROPERTY_CAPACITY
            level = intent == null ? 0 : (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        }
        return level;
    }

    /**
     * Mutates the given json in place. An existing "tech" string is reparsed and only buildTime,
     * totalTime, avgFrame and frameDropRate are carried over; missing ones become 0. An
     * unparseable value is dropped without error. notifyAuth (1 or 0), memory and charge are
     * always added.
     */
    public void putTech(Context context, JSONObject json) {
        JSONObject jsonTech = new JSONObject();
        try {
            if (json.has("tech")) {
                String strTech = json.optString("tech");
                if (!TextUtils.isEmpty(strTech) && !TextUtils.equals(strTech, "{}")) {
                    try {
                        JSONObject jsonTechOrigin = new JSONObject(strTech);
                        jsonTech.put("buildTime", jsonTechOrigin.optLong("buildTime"));
                        jsonTech.put("totalTime", jsonTechOrigin.optLong("totalTime"));
                        jsonTech.put("avgFrame", jsonTechOrigin.optInt("avgFrame"));
                        jsonTech.put("frameDropRate", jsonTechOrigin.optDouble("frameDropRate", 0));
                    } catch (JSONException e) {
                    }
                }
            }
            boolean isNotifyAuth = NotificationManagerCompat.from(context).areNotificationsEnabled();
            jsonTech.put("notifyAuth", isNotifyAuth ? 1 : 0);
            jsonTech.put("memory", getMemoryRatio(context));
            jsonTech.put("charge", getBatteryLevel(context));
            // It is written back as a string, not a nested object, so later reads must parse it
            // again.
            json.put("tech", jsonTech.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
