/*
 * Identifies which app build is running by reading the integer APP_TYPE field from the generated
 * BuildConfig through Utils and comparing it with an AppType value. Each is* check repeats the
 * reflective lookup on every call.
 */
package com.example.flutter_official_webview.util

import android.content.Context
import cn.gov.brinevo.gpcclient.utils.AppType

/**
 * 各种端的identifier
 */
class AppUtils {

    companion object {

        fun getAppType(context: Context): Int {
            // The cast assumes the field exists and holds an Int.
            return Utils.getBuildConfigValue(context, "APP_TYPE") as Int
        }

        fun isZcyApp(context: Context): Boolean {
            return getAppType(context) == AppType.ZCY.value
        }

        /**
         * 供应商
         */
        fun isSupplierApp(context: Context): Boolean {
            return getAppType(context) == AppType.GYS.value
        }

        fun isDanShiApp(context: Context): Boolean {
            return getAppType(context) == AppType.DS.value
        }

        /**
         * 商城集成版
         */
        fun isIntegrationApp(context: Context): Boolean {
            return getAppType(context) == AppType.INTEGRATION.value
        }

        fun isZlbApp(context: Context): Boolean {
            return getAppType(context) == AppType.ZLB.value
        }
    }

}
