// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The activity a tapped notice opens. */
    public Class<? extends Activity> notificationEntrance;
    public NotificationFoldStyle notificationFoldStyle;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
}
