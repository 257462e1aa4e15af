package com.dalnotra.android.push;

import android.content.Context;

import java.util.Map;

/**
 * 消息监听 观察者 接口
 */

public interface MessageObserver {

    /**
     * 处理订阅消息回调
     *
     * @param context  上下文
     * @param msgId   消息ID
     * @param title   消息标题
     * @param summary 消息内容
     * @param traceInfo 追踪信息
     */
    void onMessage(Context context, String msgId, String title, String summary, String traceInfo);

    /**
     * 推送通知的回调方法
     *
     * @param context  上下文
     * @param title   标题
     * @param summary 内容
     * @param extraMap 自定义参数
     */
    void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /**
     * 处理推送通知打开动作（被动）的消息回调
     *
     * @param context  上下文
     * @param title    消息标题
     * @param summary  消息内容
     * @param extraMap 自定义参数
     */
    void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /**
     * @param context      上下文
     * @param title        推送的通知的标题
     * @param summary      通知内容
     * @param extraMap     自定义参数
     * @param openType     通知打开动作
     * @param openActivity 应用内打开Activity
     * @param openUrl      应用内打开URL
     */
    void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    /**
     * 删除推送通知的回调方法
     *
     * @param context 上下文
     * @param msgId  消息ID
     */
    void onNotificationRemoved(Context context, String msgId);

}
