// Stand-in for Huawei HMS push (com.huawei.hms): not the SDK, only what this app calls.
package com.huawei.hms.push;

/** A message that came through HMS push. */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /** The message's data payload. */
    public String getData() {
        return data;
    }
}
