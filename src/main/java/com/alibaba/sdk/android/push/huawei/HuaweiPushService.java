/*
 * Receives Huawei push callbacks through the NIM mix-push service and hands them to
 * ThirdPushManager. A new token is reported under the Huawei token keyword, and a message's data
 * string is passed on under the Huawei message keyword. Both handlers catch every Throwable, so a
 * failure is logged rather than thrown back to the caller.
 */
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.huawei.hms.push.RemoteMessage;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

/**
 * 华为消息推送服务类
 */
public class HuaweiPushService extends HWPushMessageService {

    private static final String TAG = "MPS:HuaweiPushReceiver";

    private static final String HUAWEI_TOKEN = "HW_TOKEN";

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "onNewToken");
        try {
            // A null or empty token is ignored without any log line beyond the one above.
            if (!TextUtils.isEmpty(token)) {
                Log.i(TAG, "onToken" + " " + new Object[0]);
                ThirdPushManager.reportToken(this, ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword, token);
            }
        } catch (Throwable t) {
            Log.e(TAG, "onToken" + " " + t + " " + new Object[0]);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            if (HuaWeiRegister.isChannelRegister) {
                Intent intent = new Intent();
                intent.setAction("org.agoo.android.intent.action.PING_V4");
                intent.setClassName("com.taobao.taobao", "com.taobao.accs.ChannelService");
                intent.putExtra("source", "huawei-bundle");
            }
            // The raw data payload is forwarded unparsed; a null message fails here and is caught
            // below.
            String content = message.getData();
            Log.e(TAG, "onPushMsg content:" + content + new Object[0]);
            // Runs whether or not the channel-register flag is set.
            ThirdPushManager.onPushMsg(this, ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdMsgKeyword, content);
        } catch (Throwable e) {
            Log.e(TAG, "onPushMsg" + e + new Object[0]);
        }
    }

    public void onPushState(Context context, boolean b) {

    }
}
