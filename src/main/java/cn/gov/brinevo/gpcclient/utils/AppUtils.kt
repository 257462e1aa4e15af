/*
 * Reads the type values from the build configuration on every access and tests the client type
 * against each AppType value, so a client type that matches none of them makes all five checks
 * false.
 */
package cn.gov.brinevo.gpcclient.utils

import com.example.config.APPConfig

class AppUtils {
    companion object {
        val appType: Int
            get() = APPConfig.buildConfig.baseInfo.appType

        val appClientType: Int
            get() = APPConfig.buildConfig.baseInfo.appClientType

        fun isZcyApp(): Boolean = appClientType == AppType.ZCY.value

        fun isSupplierApp(): Boolean = appClientType == AppType.GYS.value

        fun isDanShiApp(): Boolean = appClientType == AppType.DS.value

        fun isIntegrationApp(): Boolean = appClientType == AppType.INTEGRATION.value

        fun isReimburseApp(): Boolean = appClientType == AppType.REIMBURSE.value
    }
}
