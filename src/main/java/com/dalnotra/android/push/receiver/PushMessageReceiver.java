/*
 * Receives events from the Alibaba push SDK and forwards three of them to the observers registered
 * with PushServiceManager: incoming notifications, pass-through messages and opened notifications.
 * Each forwarding method fetches the live observers and calls them in subscription order on the
 * calling thread. The list is null if PushServiceManager.init has not run, and the event is then
 * dropped. Foreground in-app notifications, removals and clicks with no action are accepted and
 * ignored.
 */
package com.dalnotra.android.push.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dalnotra.android.push.MessageObserver;
import com.dalnotra.android.push.PushServiceManager;

import java.util.List;
import java.util.Map;

public class PushMessageReceiver extends MessageReceiver {


    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // 处理推送通知，分发给所有观察者
        Log.e("PushMessageReceiver", "onNotification-----------------");

        // A fresh copy is taken for each event, so an observer that unsubscribes during dispatch
        // does not disturb this loop.
        List<MessageObserver> observers = PushServiceManager.getInstance().getMessageObservers();

        if(observers != null) {
            for (MessageObserver observer : observers) {
                observer.onNotification(context, title, summary, extraMap);
            }
        }
    }


    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // 处理推送消息，分发给所有观察者
        List<MessageObserver> observers = PushServiceManager.getInstance().getMessageObservers();

        if(observers != null) {
            for (MessageObserver observer : observers) {
                // Maps the SDK message onto the observer's parameters, with the message content
                // passed as the summary.
                observer.onMessage(context, cPushMessage.getMessageId(), cPushMessage.getTitle(), cPushMessage.getContent(), cPushMessage.getTraceInfo());
            }
        }
    }

    /**
     * MessageObserver declares a matching callback, but this event is not forwarded to it.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // 应用在前台收到通知，不做处理
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // 通知被移除，不做处理
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // 无动作通知被点击，不做处理
    }

    /**
     * The fourth argument, extraMap, is passed unchanged as the extraMap parameter of
     * MessageObserver.onNotificationOpened.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // 被动接收事件 推送通知被打开
        Log.e("PushMessageReceiver", "onNotificationOpened-----------------");
        List<MessageObserver> observers = PushServiceManager.getInstance().getMessageObservers();
        if(observers != null) {
            for (MessageObserver observer : observers) {
                observer.onNotificationOpened(context, title, summary, extraMap);
            }
        }
    }
}
