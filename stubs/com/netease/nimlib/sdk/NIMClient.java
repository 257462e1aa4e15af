// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Holds what config was given and whether initSDK ran. There is no IM server: nothing logs in and no
 * message arrives by itself; a test plays the SDK where it would call the app back.
 */
public final class NIMClient {
    private static SDKOptions options;
    private static boolean initialized;

    private NIMClient() {
    }

    /** Takes the app's options (the login, null before the first one, is for the IM server). */
    public static void config(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.options = options;
        initialized = false;
    }

    /** Starts the SDK on the options given to config, which must come first. */
    public static void initSDK() {
        if (options == null) {
            throw new IllegalStateException("NIMClient.config must run before initSDK");
        }
        initialized = true;
    }

    /** Whether initSDK ran since the last config. */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * What the SDK does before it posts the notice of a message that arrived: asks the configured
     * UserInfoProvider for the name to show. Null when none is configured or it has no name.
     */
    public static String displayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        if (options == null || options.userInfoProvider == null) {
            return null;
        }
        return options.userInfoProvider.getDisplayNameForMessageNotifier(account, sessionId, sessionType);
    }
}
