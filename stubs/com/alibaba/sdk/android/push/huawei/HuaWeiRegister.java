// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push.huawei;

/** The Huawei channel's registration state. */
public final class HuaWeiRegister {
    /** Whether the Huawei channel was registered through the push SDK's own channel service. */
    public static boolean isChannelRegister;

    private HuaWeiRegister() {
    }
}
