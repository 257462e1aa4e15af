// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A message with no content: only its session and time (used to point at a session). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new EmptyMessage(sessionId, sessionType, time);
    }

    private static final class EmptyMessage implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final long time;
        private HashMap<String, Object> pushPayload;

        EmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.time = time;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public Map<String, Object> getPushPayload() {
            return pushPayload;
        }

        @Override
        public void setPushPayload(Map<String, Object> pushPayload) {
            this.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
        }
    }
}
