/*
 * init starts push registration, whose outcome arrives later through the listener, and then adds
 * an activity lifecycle callback. The callback is added whatever the registration outcome.
 */
package cn.gov.brinevo.gpcclient.module.init

import android.app.Application
import android.util.Log
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import com.alibaba.sdk.android.push.huawei.AppActivityLifecycleCallback
import com.dalnotra.android.push.ConnectionListener
import com.dalnotra.android.push.PushServiceManager
import com.example.config.APPConfig

/**
 * 推送初始化：注册推送服务，成功后保存推送设备号；华为 token 在首个页面创建后上报
 */
class PushInitialize {

    fun init(application: Application) {
        PushServiceManager.getInstance().init(application, object : ConnectionListener {
            override fun onSuccess(response: String?, deviceId: String?) {
                // deviceId may be null; it is stored as received.
                Settings.setPushDeviceId(application, deviceId)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                // This listener only logs the failure and stores no device id.
                Log.e("PushInitialize", "push register failed: $errorCode $errorMessage")
            }
        })
        // Built from the build config's huaweiAppId and the application, and registered for every
        // activity created afterwards.
        application.registerActivityLifecycleCallbacks(
            AppActivityLifecycleCallback(APPConfig.buildConfig.android.thirdSdkInfo.huaweiAppId, application))
    }
}
