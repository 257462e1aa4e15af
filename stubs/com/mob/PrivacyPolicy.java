// Stand-in for MobSDK (com.mob, the base of ShareSDK): not the SDK, only what this app calls.
package com.mob;

import java.util.ArrayList;
import java.util.List;

/**
 * The MobSDK privacy policy text, fetched from Mob's server. There is no such server: a fetch waits
 * until a test answers it with answer or answerFailure.
 */
public class PrivacyPolicy {
    private static final List<OnPolicyListener> PENDING = new ArrayList<>();

    private final String content;

    public PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public static synchronized void getPrivacyPolicyAsync(int type, OnPolicyListener listener) {
        PENDING.add(listener);
    }

    /** The server sends the policy text to every fetch waiting for it. */
    public static void answer(String content) {
        for (OnPolicyListener listener : takePending()) {
            listener.onComplete(new PrivacyPolicy(content));
        }
    }

    /** Every fetch waiting fails. */
    public static void answerFailure(Throwable error) {
        for (OnPolicyListener listener : takePending()) {
            listener.onFailure(error);
        }
    }

    private static synchronized List<OnPolicyListener> takePending() {
        List<OnPolicyListener> pending = new ArrayList<>(PENDING);
        PENDING.clear();
        return pending;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy policy);

        void onFailure(Throwable error);
    }
}
