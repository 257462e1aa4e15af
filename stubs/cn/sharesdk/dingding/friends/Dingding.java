// Stand-in for ShareSDK (cn.sharesdk): not the SDK, only what this app calls.
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

/** Shares through the app com.alibaba.android.rimet. */
public class Dingding extends Platform {
    public static final String NAME = "Dingding";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.alibaba.android.rimet";
    }
}
