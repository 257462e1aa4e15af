// Stand-in for Huawei HMS push (com.huawei.hms): not the SDK, only what this app calls.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Push tokens from HMS Core. This device has no HMS Core until a test plays it: issueToken gives the
 * token HMS Core hands out for an app id; without one getToken fails as it does with no HMS Core.
 */
public class HmsInstanceId {
    private static final Map<String, String> TOKENS = new HashMap<>();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** HMS Core hands out this token for this app id. */
    public static synchronized void issueToken(String appId, String token) {
        TOKENS.put(appId, token);
    }

    /** The push token for this app id (blocking, off the main thread). */
    public String getToken(String appId, String scope) throws ApiException {
        synchronized (HmsInstanceId.class) {
            if (!TOKENS.containsKey(appId)) {
                throw new ApiException("HMS Core is not available on this device");
            }
            return TOKENS.get(appId);
        }
    }
}
