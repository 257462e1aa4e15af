package com.example.flutter_official_webview.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

/**
 *  获取系统属性助手类
 */
class SystemUtils {
    companion object {
        /**
         * 获取系统版本
         * @return String
         */
        fun getVersion(): String {
            // This is the user-visible release string, not the API level. Use getDeviceSDK for
            // numeric comparisons.
            return Build.VERSION.RELEASE
        }

        /**
         * 获取本机deviceId
         */
        fun getDeviceId(context: Context): String {
            // The id is derived, not stored, so it stays the same only while ANDROID_ID and
            // Build.SERIAL do.
            return getUniqueId(context)
        }


        /**
         * 获取应用名称
         * @param context Context
         * @return String
         */
        fun getAppName(context: Context): String {
            val packageManager = context.packageManager
            var info: PackageInfo? = null
            var labelRes = 0
            try {
                info = packageManager.getPackageInfo(context.packageName, 0)
                labelRes = info.applicationInfo.labelRes
                // A label resource follows the current locale; a literal label (labelRes 0) is
                // returned as written. An empty string comes back only when the package lookup fails.
                return info.applicationInfo.loadLabel(packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return ""
        }

        /**
         * 获取屏幕宽
         * @param context Context
         * @return Int
         */
        fun getWidthPixels(context: Context): Int {
            // The value comes from the resources' current configuration, so width and height swap
            // when the screen rotates.
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * 获取屏幕高
         * @param context Context
         * @return Int
         */
        fun getHeightPixels(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        /**
         * 屏幕密度
         * @param context Context
         * @return Float
         */
        fun getDensity(context: Context): Float {
            // This is the scale factor against 160 dpi, e.g. 3.0 on a 480 dpi screen. Multiply a
            // dp value by it to get pixels, so 16dp becomes 48px.
            return context.resources.displayMetrics.density
        }

        /**
         * 获取版本编号
         * @param context Context
         * @return int
         */
        fun getVersionCode(context: Context): Int {
            val packageManager = context.packageManager
            // 1 is returned if the package lookup fails.
            var versionCode = 1
            try {
                val packInfo = packageManager.getPackageInfo(
                    context.packageName, 0
                )
                versionCode = packInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return versionCode

        }


        /**
         * 获取版本名称
         * @param context Context
         * @return String
         */
        fun getVersionName(context: Context): String {
            val packageManager = context.packageManager
            // "1.0" is returned if the package lookup fails.
            var versionName = "1.0"
            try {
                val packInfo = packageManager.getPackageInfo(
                    context.packageName, 0
                )
                versionName = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return versionName
        }

        /**
         * 获取设备的制造商名称
         * @return String
         */
        fun getDeviceManufacturer(): String {
            return Build.MANUFACTURER
        }


        /**
         * 获取设备的产品名
         * 这里信息可以用来判断设备
         * @return String
         */
        fun getDeviceProduct(): String {
            return Build.PRODUCT
        }

        /**
         * 获取设备品牌
         * 这里信息可以用来判断设备
         * @return String
         */
        fun getDeviceBrand(): String {
            return Build.BRAND
        }

        /**
         * 获取设备终端型号
         * @return String
         */
        fun getDeviceModel(): String {
            return Build.MODEL
        }

        /**
         * 获取设备主板信息
         * @return String
         */
        fun getDeviceBoard(): String {
            return Build.BOARD
        }

        /**
         * 获取设备工业产品名称
         * 这里信息可以用来判断设备
         * @return String
         */
        fun getDeviceDevice(): String {
            return Build.DEVICE
        }

        /**
         * 获取设备信息标识
         * @return String
         */
        fun getDeviceFingerprint(): String {
            return Build.FINGERPRINT
        }

        /**
         * 获取设备硬件名称
         * 这里信息可以用来判断设备
         * @return String
         */
        fun getDeviceHardware(): String {
            return Build.HARDWARE
        }

        /**
         * 获取设备端名
         * @return String
         */
        fun getDeviceHost(): String {
            return Build.HOST
        }

        /**
         * 获取设备的SDK
         * @return Int
         */
        fun getDeviceSDK(): Int {
            return Build.VERSION.SDK_INT
        }


        /**
         * 获得独一无二的Psue ID
         *@param context Context
         *@return String
         */
        private fun getUniqueId(context: Context): String {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // The id is the MD5 hex of ANDROID_ID followed by Build.SERIAL, giving 32 characters.
            // A null ANDROID_ID is joined as the text "null". If hashing fails, the joined text
            // comes back unhashed.
            return Utils.md5(androidId + Build.SERIAL)
        }
    }

}
