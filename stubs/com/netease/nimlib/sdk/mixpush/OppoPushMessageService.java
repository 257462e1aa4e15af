// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;

/**
 * An OPPO push service the IM SDK declares. The OPPO push service is not here: a test calls
 * processMessage on the service as it would. The IM SDK takes nothing from these messages.
 */
public class OppoPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A message arrived through OPPO push. */
    public void processMessage(Context context, AppMessage appMessage) {
    }
}
