/*
 * Brings up the Alibaba cloud push connection and prepares the notification channel.
 * initPushService initialises the SDK and starts an asynchronous device registration, whose result
 * is relayed to the ConnectionListener. Then, on Android 8.0 and later, it registers a
 * high-importance channel under CHANNEL_ID. The listener field is read only when the registration
 * callback fires, not when registration starts.
 */
package com.dalnotra.android.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalnotra.android.push.ConnectionListener;

/**
 * @description:  Ali云推送
 */

public class AliCloudPushService implements PushService {

    /**
     * Used as the ID of the NotificationChannel that initCloudChannel creates.
     */
    private static final String CHANNEL_ID = "1";

    private ConnectionListener mConnectionListener;

    @Override
    public void initPushService(Context context) {
        initCloudChannel(context, CHANNEL_ID);
    }

    @Override
    public void setConnectionListener(ConnectionListener connectionListener){
        mConnectionListener = connectionListener;
    }

    /**
     * 初始化 Ali Push，并在 android 8.0 及以上创建具有重要等级的 NotificationChannel
     * @param applicationContext
     * @param channelId
     */
    private void initCloudChannel(Context applicationContext, String channelId) {

        PushServiceFactory.init(applicationContext);

        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
               if(mConnectionListener != null){
                   // The device ID is read from the service at callback time and passed along with
                   // the raw response. With no listener set, the success is neither reported nor
                   // logged.
                   mConnectionListener.onSuccess(response, pushService.getDeviceId());
                   Log.d("AliCloudPushService", "bind DeviceId:" + pushService.getDeviceId());
               }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if(mConnectionListener != null){
                    mConnectionListener.onFailed(errorCode,errorMessage);
                }
            }
        });

        // 只有在api >= 26 的时候 才创建 NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取系统通知管理者
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Returns before creating the channel. Registration has already been started above
            // either way.
            if (notificationManager == null) {
                return;
            }
            //创建 NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "海川通知管理中心", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("通知管理中心");
            // 配置通知渠道的属性
            notificationChannel.enableLights(true);
            //  设置提示灯颜色
            notificationChannel.setLightColor(Color.GREEN);
            // 设置是否震动
            notificationChannel.enableVibration(true);
            // Allows a launcher badge for this channel. The vibration pattern set below alternates
            // wait and vibrate times in milliseconds: it waits 100 ms, vibrates 200 ms, pauses 300
            // ms, and continues through the nine values.
            notificationChannel.setShowBadge(true);
            // 锁屏屏幕可显示此通知
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // 设置振动模式
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //向系统注册该NotificationChannel
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


}
