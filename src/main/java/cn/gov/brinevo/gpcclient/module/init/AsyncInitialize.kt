/*
 * init runs its steps in order on the given application. OAIDHelper is set up on every build,
 * while the shake service is created and started only when the build config marks a debug build.
 */
package cn.gov.brinevo.gpcclient.module.init

import android.app.Application
import cn.gov.brinevo.gpcclient.module.shake.ShakeService
import cn.gov.brinevo.gpcclient.utils.OAIDHelper
import com.example.config.APPConfig

/**
 * 其余初始化：设备标识（OAID），调试包开启摇一摇进入调试页
 */
class AsyncInitialize {

    fun init(application: Application) {
        OAIDHelper.init(application)
        if (APPConfig.buildConfig.baseInfo.isDebug) {
            ShakeService(application).start(application)
        }
    }
}
