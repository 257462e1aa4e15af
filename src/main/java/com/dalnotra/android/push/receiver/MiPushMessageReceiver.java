package com.dalnotra.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * @description:  小米推送消息接收器
 */
public class MiPushMessageReceiver extends BroadcastReceiver {


    /**
     * This method is final and its body is empty, so a broadcast arriving here never reaches the
     * handler methods below, and subclasses cannot change that. Those handlers are empty too and
     * do nothing unless overridden.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    /**
     * 接收服务器推送的透传消息
     */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * 接收服务器推送的通知消息，<br>
     * 该消息不是应用创建的，是Push Service创建的
     * @param context 上下文
     * @param message 消息内容
     */
    public void onNotificationMessageArrived(Context context, MiPushMessage message){
    }

    /**
     * 接受服务器推送的通知消息，<br>
     * 用户点击通知后的回调方法，该通知是应用创建
     * @param context 上下文
     * @param message 消息内容
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message){
    }

    /**
     * 获取客户端向服务器发送命令消息后的响应
     * @param context 上下文
     * @param message 消息内容
     */
    public void onCommandResult(Context context, MiPushCommandMessage message){
    }

    /**
     * 获取客户端向服务器发送注册命令消息后的响应
     * @param context 上下文
     * @param message 消息内容
     */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message){
    }



}
