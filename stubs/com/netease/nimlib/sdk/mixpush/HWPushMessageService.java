// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hms.push.RemoteMessage;

/**
 * The Huawei push service the IM SDK declares. HMS is not here: a test calls onNewToken and
 * onMessageReceived on the service as HMS would.
 */
public class HWPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** HMS issued a new push token. */
    public void onNewToken(String token) {
    }

    /** A pass-through message arrived from HMS. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
