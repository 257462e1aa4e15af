// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public final class NIMPushClient {
    private static MixPushMessageHandler handler;

    private NIMPushClient() {
    }

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    /**
     * What the SDK does when a vendor notice of an IM message is tapped: hands its payload to the
     * registered handler. False when none is registered or it did not handle the tap.
     */
    public static boolean onNotificationClicked(Context context, Map<String, String> payload) {
        return handler != null && handler.onNotificationClicked(context, payload);
    }
}
