/*
 * Routes calls to android.util.Log at each level only while the shared logEnabled flag is true.
 */
package com.brinevo.gov.log.common;

import android.util.Log;

public class LogUtil {
    /**
     * This flag is public, static and mutable. It is read on every call, so setting it false
     * anywhere silences all later output.
     */
    public static boolean logEnabled = true;

    public static void v(String t, String msg) {
        if (logEnabled) {
            Log.v(t, msg);
        }
    }

    public static void d(String t, String msg) {
        if (logEnabled) {
            Log.d(t, msg);
        }
    }

    public static void i(String t, String msg) {
        if (logEnabled) {
            Log.i(t, msg);
        }
    }

    public static void w(String t, String msg) {
        if (logEnabled) {
            Log.w(t, msg);
        }
    }

    public static void e(String t, String msg) {
        if (logEnabled) {
            Log.e(t, msg);
        }
    }
}
