// Stand-in for Huawei HMS push (com.huawei.hms): not the SDK, only what this app calls.
package com.huawei.hms.common;

/** An HMS call failed. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
