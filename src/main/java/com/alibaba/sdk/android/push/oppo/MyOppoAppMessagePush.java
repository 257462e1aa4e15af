/*
 * Handles OPPO app messages by letting the NIM base service process each message first, then
 * logging its content under the mix_push tag.
 */
package com.alibaba.sdk.android.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.mode.AppMessage;
import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

public class MyOppoAppMessagePush extends OppoAppPushMessageService {

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        Log.e("mix_push", appMessage.getContent());
    }
}
