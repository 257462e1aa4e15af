// Stand-in for OPPO (Heytap) push (com.heytap.mcssdk): not the SDK, only what this app calls.
package com.heytap.mcssdk.mode;

/** A message that came through OPPO push. */
public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
