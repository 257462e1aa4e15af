/*
 * Keeps a process-wide registry of message observers and starts the Alibaba cloud push connection.
 * init must run first because it creates the observer list; until then subscribe does nothing and
 * getMessageObservers returns null. Observers are held through weak references, so registering
 * does not keep them alive. subscribe, unsubscribe and getMessageObservers each prune collected
 * entries as they walk the list, and all three lock on the instance.
 */
package com.dalnotra.android.push;

import android.content.Context;

import com.dalnotra.android.push.service.AliCloudPushService;
import com.dalnotra.android.push.service.PushService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  推送服务 管理
 */

public class PushServiceManager {

    /**
     * Null until init. Entries keep subscription order, which is also the order in which observers
     * are called.
     */
    private List<WeakReference<MessageObserver>> mMessageObservers;
    private static PushServiceManager sPushServiceManager;

    public static PushServiceManager getInstance() {
        if (sPushServiceManager == null) {
            synchronized (PushServiceManager.class) {
                if (sPushServiceManager == null) {
                    sPushServiceManager = new PushServiceManager();
                }
            }
        }
        return sPushServiceManager;
    }

    /**
     * 初始化 长链接服务
     * @param context
     */
    public void init(Context context, ConnectionListener connectionListener) {
        // Guarded so that calling init again keeps the observers already subscribed instead of
        // replacing the list.
        if (mMessageObservers == null) {
            mMessageObservers = new ArrayList<>();
        }
        try {
            // ali 官方推送
            PushService aliPushService= new AliCloudPushService();
            aliPushService.initPushService(context);
            aliPushService.setConnectionListener(connectionListener);
        } catch (Exception e) {
            // Setup exceptions go to the same listener, with the exception's simple class name as
            // the error code. Without a listener they are dropped.
            if (connectionListener != null) {
                connectionListener.onFailed(e.getClass().getSimpleName(), e.getMessage());
            }
        }

    }

    /**
     * 获取当前注册的 消息观察者的 List
     *
     * @return
     */
    public synchronized List<MessageObserver> getMessageObservers() {
        List<MessageObserver> messageObservers = null;
        if (this.mMessageObservers != null) {
            // A new list is returned, so callers can iterate it while observers subscribe or
            // unsubscribe.
            messageObservers = new ArrayList<>();
            Iterator<WeakReference<MessageObserver>> iterator = mMessageObservers.iterator();
            while (iterator.hasNext()) {
                MessageObserver messageObserver = iterator.next().get();
                if (messageObserver == null) {
                    iterator.remove();
                } else {
                    messageObservers.add(messageObserver);
                }
            }
        }
        return messageObservers;
    }

    /**
     * 订阅消息
     *
     * @param messageObserver
     */
    public synchronized void subscribe(MessageObserver messageObserver) {
        if (mMessageObservers != null && messageObserver != null) {
            Iterator<WeakReference<MessageObserver>> iterator = mMessageObservers.iterator();
            while (iterator.hasNext()) {
                MessageObserver observer = iterator.next().get();
                if (observer == null) {
                    iterator.remove();
                } else if (observer == messageObserver) {
                    // Comparison is by identity, so the same object is not added twice, but an
                    // equal yet distinct object is.
                    return;
                }
            }
            mMessageObservers.add(new WeakReference<>(messageObserver));
        }
    }

    /**
     * 解除消息订阅
     * @param messageObserver
     */
    public synchronized void unsubscribe(MessageObserver messageObserver) {
        if (mMessageObservers != null && messageObserver != null) {
            Iterator<WeakReference<MessageObserver>> iterator = mMessageObservers.iterator();
            while (iterator.hasNext()) {
                MessageObserver observer = iterator.next().get();
                if (observer == null) {
                    iterator.remove();
                } else if (observer == messageObserver) {
                    // The loop does not stop here. It removes every entry for this observer and
                    // every cleared reference in one pass.
                    iterator.remove();
                }
            }
        }
    }


}
