// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
