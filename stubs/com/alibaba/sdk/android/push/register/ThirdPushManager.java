// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where vendor channels (Huawei, ...) hand their tokens and messages to the push SDK. Tokens are kept
 * as reported to the push server (read them with getReportedToken); messages go on to the app's
 * MessageReceiver as pass-through messages.
 */
public final class ThirdPushManager {
    public enum ThirdPushReportKeyword {
        HUAWEI("HW_TOKEN", "HW_MSG");

        public final String thirdTokenKeyword;
        public final String thirdMsgKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword, String thirdMsgKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
            this.thirdMsgKeyword = thirdMsgKeyword;
        }
    }

    private static final List<HuaweiMsgParseImpl> IMPLS = new ArrayList<>();
    private static final Map<String, String> TOKENS = new HashMap<>();

    private ThirdPushManager() {
    }

    /** Adds a vendor channel's message parser. */
    public static synchronized void registerImpl(HuaweiMsgParseImpl impl) {
        IMPLS.add(impl);
    }

    /** A vendor channel reports its token for this device, under its keyword. */
    public static synchronized void reportToken(Context context, String keyword, String token) {
        TOKENS.put(keyword, token);
    }

    /** The last token reported under this keyword, or null. */
    public static synchronized String getReportedToken(String keyword) {
        return TOKENS.get(keyword);
    }

    /**
     * A vendor channel hands on a message it carried: it reaches the app's MessageReceiver as a
     * pass-through message with this content. Dropped when the push service has not been started.
     */
    public static void onPushMsg(Context context, String keyword, String content) {
        CloudPushService service = PushServiceFactory.getCloudPushService();
        if (service == null) {
            return;
        }
        CPushMessage message = new CPushMessage();
        message.setContent(content);
        service.deliverMessage(message);
    }
}
