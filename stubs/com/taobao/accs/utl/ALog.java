// Stand-in for the ACCS log of Alibaba Cloud push (com.taobao.accs): not the SDK, only what this app calls.
package com.taobao.accs.utl;

import android.util.Log;

public final class ALog {
    private ALog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
