/*
 * Forwards each content change to its handler as an empty message with what 0, so the handler's
 * thread does the work; selfChange is ignored.
 */
package cn.gov.brinevo.gpcclient.module.download;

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
