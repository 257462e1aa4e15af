// Stand-in for ShareSDK (cn.sharesdk): not the SDK, only what this app calls.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Shares through the app com.tencent.mm. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
