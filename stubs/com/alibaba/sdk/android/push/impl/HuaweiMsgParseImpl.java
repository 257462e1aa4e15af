// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push.impl;

/** The Huawei channel's message parser; the stand-in channel carries messages as plain text. */
public class HuaweiMsgParseImpl {
}
