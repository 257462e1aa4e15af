// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean disableAwake;
    public UserInfoProvider userInfoProvider;
}
