// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A vendor notice of an IM message was tapped; true when the app handled it. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** Whether the SDK may clear the vendor notices of this push type. */
    boolean cleanMixPushNotifications(int pushType);
}
