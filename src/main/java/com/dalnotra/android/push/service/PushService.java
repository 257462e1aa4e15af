package com.dalnotra.android.push.service;

import android.content.Context;

import com.dalnotra.android.push.ConnectionListener;

/**
 * @description: 定义统一的推送服务
 */

public interface PushService {

    /**
     *  初始化 长链接
     * @param applicationContext
     */
    void initPushService(Context applicationContext);

    /**
     * 连接监听
     * @param connectionListener
     */
    void setConnectionListener(ConnectionListener connectionListener);

}
