/*
 * Handles clicks on third-party push notifications for the NetEase IM SDK by reopening
 * ZcyMainActivity with the target session. The session id comes from payload key sessionID, or
 * else sessionId, and the session type is always P2P. The id goes into an empty IMMessage whose
 * push payload carries toSessionId, and a one-element list of it travels in the NOTIFY_CONTENT
 * extra.
 */
package cn.gov.brinevo.gpcclient.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZcyMixPushMessageHandler implements MixPushMessageHandler {

    public static final String PAYLOAD_SESSION_ID = "sessionID";
    public static final String PAYLOAD_SESSION_ID_low = "sessionId";
    public static final String PAYLOAD_SESSION_TYPE = "sessionType";

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        // Returns true for every pushType.
        return true;
    }

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        // 第三方推送被点击回调

        if (payload == null) {
            return false;
        }

        Log.e("ZcyMixPushMessage", "onNotificationClicked1");

        // 将对应的消息通过Intent带给ZcyMainActivity
        String sessionId = payload.get(PAYLOAD_SESSION_ID);
        if (sessionId == null)
            sessionId = payload.get(PAYLOAD_SESSION_ID_low);

        String sessionType = SessionTypeEnum.P2P.name();
        // sessionType was just set from P2P, so only a missing session id returns false here.
        if (sessionId == null || sessionType == null) {
            return false;
        }

        Log.e("ZcyMixPushMessage", "onNotificationClicked2");
        ArrayList<IMMessage> parcelableList = new ArrayList<>();

        IMMessage imMessage = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.valueOf(sessionType), 0L);
        Map<String, Object> paramMap = new HashMap<>();
        // Stores null when the payload has no toSessionId key.
        paramMap.put("toSessionId", payload.get("toSessionId"));
        imMessage.setPushPayload(paramMap);
        parcelableList.add(imMessage);

        Intent intent = new Intent();
        intent.setComponent(initLaunchComponent(context));
        // CLEAR_TOP with SINGLE_TOP reuses a running ZcyMainActivity, which then gets the intent
        // in onNewIntent instead of a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context can be a non-activity one; MixPushActivity
        // passes the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", parcelableList);
        context.startActivity(intent);
        Log.e("ZcyMixPushMessage", "onNotificationClicked3");

        return true;
    }

    private ComponentName initLaunchComponent(Context context) {
        return new ComponentName(context, ZcyMainActivity.class);
    }
}
