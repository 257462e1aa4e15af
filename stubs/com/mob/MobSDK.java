// Stand-in for MobSDK (com.mob, the base of ShareSDK): not the SDK, only what this app calls.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The context init was given, or null before init. */
    public static Context getContext() {
        return context;
    }

    /** The user's answer to the MobSDK privacy policy. */
    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
