// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.Map;

/** A message; it travels in intents, so it is Serializable. */
public interface IMMessage extends Serializable {
    String getSessionId();

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);
}
