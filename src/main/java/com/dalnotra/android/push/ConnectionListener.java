package com.dalnotra.android.push;

/**
 * 推送服务连接监听器
 */

public interface ConnectionListener {

    /**
     * 连接成功
     */
    void onSuccess(String response, String deviceId);

    /**
     *  连接失败
     */
    void onFailed(String errorCode, String errorMessage);
}
