// Stand-in for ShareSDK (cn.sharesdk): not the SDK, only what this app calls.
package cn.sharesdk.framework;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    private ShareSDK() {
    }

    /** The platform of this name (one instance per name), or null for a name no platform has. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (Dingding.NAME.equals(name)) {
                platform = new Dingding();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The app's keys for a platform and whether it is enabled ("Enable"). */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        DEV_INFO.put(name, new HashMap<>(devInfo));
    }

    static synchronized HashMap<String, Object> getPlatformDevInfo(String name) {
        return DEV_INFO.get(name);
    }
}
