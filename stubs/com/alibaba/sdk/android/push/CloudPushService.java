// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * The push service of this app. There is no push server: register waits for its answer, which a
 * test gives (completeRegistration / failRegistration), and pushes arrive when a test delivers them
 * (deliverNotification, deliverMessage, openNotification): they reach the app's MessageReceiver as
 * broadcasts, through the receiver and actions its manifest declares.
 */
public class CloudPushService {
    private final Context context;
    private CommonCallback registerCallback;
    private String deviceId;

    public CloudPushService(Context context) {
        this.context = context;
    }

    /** Asks the push server for this device's id; the callback gets its answer. */
    public void register(Context context, CommonCallback callback) {
        registerCallback = callback;
    }

    /** The id the push server gave this device, or null until it has answered. */
    public String getDeviceId() {
        return deviceId;
    }

    /** The push server accepts the registration and gives the device this id. */
    public void completeRegistration(String deviceId) {
        this.deviceId = deviceId;
        pendingRegistration().onSuccess(deviceId);
    }

    /** The push server refuses the registration. */
    public void failRegistration(String errorCode, String errorMessage) {
        pendingRegistration().onFailed(errorCode, errorMessage);
    }

    private CommonCallback pendingRegistration() {
        CommonCallback callback = registerCallback;
        if (callback == null) {
            throw new IllegalStateException("no registration is waiting for an answer");
        }
        registerCallback = null;
        return callback;
    }

    /** A notification arrives (shown by the SDK; the receiver hears of it). */
    public void deliverNotification(String title, String summary, Map<String, String> extraMap) {
        context.sendBroadcast(MessageReceiver.intent(context, MessageReceiver.ACTION_RECEIVE)
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP,
                        extraMap == null ? null : new JSONObject(extraMap).toString()));
    }

    /** A pass-through message arrives. */
    public void deliverMessage(CPushMessage message) {
        context.sendBroadcast(MessageReceiver.intent(context, MessageReceiver.ACTION_RECEIVE)
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, message.getMessageId())
                .putExtra(MessageReceiver.EXTRA_TITLE, message.getTitle())
                .putExtra(MessageReceiver.EXTRA_CONTENT, message.getContent())
                .putExtra(MessageReceiver.EXTRA_TRACE_INFO, message.getTraceInfo()));
    }

    /** The user taps a notification; extraMap is its extras as JSON text. */
    public void openNotification(String title, String summary, String extraMap) {
        context.sendBroadcast(MessageReceiver.intent(context, MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap));
    }
}
