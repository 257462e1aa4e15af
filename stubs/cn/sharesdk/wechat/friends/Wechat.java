// Stand-in for ShareSDK (cn.sharesdk): not the SDK, only what this app calls.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Shares through the app com.tencent.mm. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
