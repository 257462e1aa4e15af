// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk;

/** How notices are folded: here, one per contact. */
public enum NotificationFoldStyle {
    CONTACT
}
