/*
 * Builds utm strings from the client type. Each known AppType gets its own fixed code, checked in
 * order with the first match winning, and any other type uses the values from the build
 * configuration.
 */
package cn.gov.brinevo.gpcclient.utils

import com.example.config.APPConfig

class UtmUtils {

    companion object {

        fun getUtmA(): String{
            if (AppUtils.isZcyApp()) {
                return "a0200"
            }
            if (AppUtils.isSupplierApp()) {
                return "a0201"
            }
            if (AppUtils.isDanShiApp()) {
                return "a0202"
            }
            if (AppUtils.isIntegrationApp()) {
                return "a0203"
            }
            if (AppUtils.isReimburseApp()) {
                return "a0204"
            }
            return  APPConfig.buildConfig.baseInfo.utm_a
        }

        fun getUtm(): String{
            if (AppUtils.isZcyApp()) {
                // Known types give the code followed by .0.0.0. and the current time in
                // milliseconds.
                return "a0200.0.0.0.${System.currentTimeMillis()}"
            }
            if (AppUtils.isSupplierApp()) {
                return "a0201.0.0.0.${System.currentTimeMillis()}"
            }
            if (AppUtils.isDanShiApp()) {
                return "a0202.0.0.0.${System.currentTimeMillis()}"
            }
            if (AppUtils.isIntegrationApp()) {
                return "a0203.0.0.0.${System.currentTimeMillis()}"
            }
            if (AppUtils.isReimburseApp()) {
                return "a0204.0.0.0.${System.currentTimeMillis()}"
            }
            // Here the configured prefix is joined directly to the time in milliseconds, with no
            // separator added between them.
            return  APPConfig.buildConfig.baseInfo.utm + System.currentTimeMillis()
        }
    }
}
