// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    /** Starts a push service for this app (a new one each time: nothing is registered yet). */
    public static void init(Context context) {
        service = new CloudPushService(context.getApplicationContext());
    }

    /** The service init started, or null before init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
