/*
 * Fetches and reports the device's Huawei push token once, triggered by the first activity the app
 * creates. The callback unregisters itself from the application and starts a worker thread. That
 * thread registers the Huawei message parser with ThirdPushManager, reads the current activity
 * from ActivityMgr, asks HMS for a token for the stored app id, and reports a non-empty token. Any
 * exception on the thread is logged and ends the attempt without a retry.
 */
package com.alibaba.sdk.android.push.huawei;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.support.common.ActivityMgr;
import com.taobao.accs.utl.ALog;

public class AppActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * HMS app id that getToken uses to issue the token.
     */
    private String appId;
    /**
     * Application used both to unregister this callback and as the context for reporting the
     * token; if it is null, the unregister is skipped and the callback runs again for every
     * created activity.
     */
    private Application app;

    public AppActivityLifecycleCallback(String appId, Application app) {
        this.appId = appId;
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Unregistering before any other step limits the token fetch to one run per registration.
        if (app != null)
            app.unregisterActivityLifecycleCallbacks(this);
        // Fetch the HMS token off the main thread and report it
        new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                ALog.i("MPS:HuaWeiRegister", "register begin isChannel:" + HuaWeiRegister.isChannelRegister);
                ThirdPushManager.registerImpl(new HuaweiMsgParseImpl());
                // Uses ActivityMgr's current activity, not the activity passed to the callback; if
                // none is tracked yet, nothing is fetched or reported.
                Activity activity = ActivityMgr.INST.getCurrentActivity();
                if (activity != null) {
                HmsInstanceId hmsInstanceId = HmsInstanceId.getInstance(activity);
                if (hmsInstanceId != null) {
                    String token = hmsInstanceId.getToken(appId, "HCM");
                    // A null or empty token is only logged and never reported.
                    if (!TextUtils.isEmpty(token)) {
                        Log.e("HuaWeiRegister", "token上报");
                        ThirdPushManager.reportToken(app, ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword, token);
                    } else {
                        Log.e("HuaWeiRegister", "获取token为空");
                    }
                }
                }
            } catch ( Exception e) {
                // Failures from parser registration, token lookup or reporting all end here.
                Log.e("HuaWeiRegister", "获取token为空"+e.toString());
                e.printStackTrace();
            }
            }
        }).start();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
