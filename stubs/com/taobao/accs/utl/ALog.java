// Stand-in for the ACCS log of Alibaba Cloud push (com.taobao.accs): not the SDK, only what this app calls.
package com.taobao.accs.utl;

import android.util.Log;

import java.util.Arrays;

public final class ALog {
    private ALog() {
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, args.length == 0 ? msg : msg + " " + Arrays.toString(args));
    }
}
