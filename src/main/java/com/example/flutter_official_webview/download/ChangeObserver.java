/*
 * Turns every content change it observes into an empty message (what 0) on the given handler, so
 * that handler's thread does the follow-up work.
 */
package com.example.flutter_official_webview.download;

import android.database.ContentObserver;
import android.os.Handler;

class ChangeObserver extends ContentObserver {
    private Handler mHandler;

    ChangeObserver(Handler handler) {
        super(handler);
        mHandler = handler;

    }

    @Override
    public void onChange(boolean selfChange) {
        mHandler.sendMessage(mHandler.obtainMessage(0));

    }


}
