// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives what the push service delivers, as broadcasts to this app: the manifest declares the
 * subclass with the actions ACTION_RECEIVE, ACTION_NOTIFICATION_OPENED and ACTION_NOTIFICATION_REMOVED.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    static final String EXTRA_TYPE = "type";
    static final String TYPE_NOTIFICATION = "notification";
    static final String TYPE_MESSAGE = "message";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_EXTRA_MAP = "extraMap";
    static final String EXTRA_MESSAGE_ID = "messageId";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_TRACE_INFO = "traceInfo";

    static Intent intent(Context context, String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
                message.setTitle(intent.getStringExtra(EXTRA_TITLE));
                message.setContent(intent.getStringExtra(EXTRA_CONTENT));
                message.setTraceInfo(intent.getStringExtra(EXTRA_TRACE_INFO));
                onMessage(context, message);
            } else {
                onNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                        toMap(intent.getStringExtra(EXTRA_EXTRA_MAP)));
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    intent.getStringExtra(EXTRA_EXTRA_MAP));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    /** A JSON object's values as strings; empty for no text, and for text that is no JSON object. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.w("MessageReceiver", "extras are not a JSON object: " + json);
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    /**
     * In this stub, onReceive never calls this method or onNotificationClickedWithNoAction. The
     * Alibaba Cloud push SDK does call both of them as notification callbacks.
     */
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
}
