/*
 * Collects device, display, package and build facts from Android APIs. When this package is not
 * found, the package lookups fall back to fixed values: an empty name, version code 1 or version
 * name "1.0". Display values come from the given context's resources, so they are pixel values for
 * that context. The device id is the MD5 hex digest of the Android ID joined with the build
 * serial.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

class SystemUtils {
    companion object {
        fun getDeviceId(context: Context): String {
            return getUniqueId(context)
        }

        fun getAppName(context: Context): String {
            val packageManager = context.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                // The label is read as a string resource, so the name follows the context's
                // locale.
                val labelRes = packageInfo.applicationInfo.labelRes
                return context.resources.getString(labelRes)
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }

        }

        fun getWidthPixels(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        fun getHeightPixels(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        /**
         * Density is the scale factor from dp to pixels; for example, 3.0 means 1 dp is 3 px.
         */
        fun getDensity(context: Context): Float {
            return context.resources.displayMetrics.density
        }

        fun getVersionCode(context: Context): Int {
            val packageManager = context.packageManager
            var versionCode = 1
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                versionCode = packageInfo.versionCode
            } catch (ignored: PackageManager.NameNotFoundException) {
            }

            return versionCode
        }

        fun getVersionName(context: Context): String {
            val packageManager = context.packageManager
            var versionName : String
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName
            } catch (ignored: PackageManager.NameNotFoundException) {
                versionName = "1.0"
            }

            return versionName
        }

        /**
         * This is the OS release string, not the app version.
         */
        val version: String
            get() = Build.VERSION.RELEASE

        private fun getUniqueId(context: Context): String {
            val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val serialId = Build.SERIAL
            // Joining the two ids before hashing gives one fixed-length key; if md5 fails, the raw
            // joined string is returned instead.
            val uniqueId = androidId + serialId
            return Utils.md5(uniqueId)
        }

        val deviceManufacturer: String
            get() = Build.MANUFACTURER
        val deviceProduct: String
            get() = Build.PRODUCT
        val deviceBrand: String
            get() = Build.BRAND
        val deviceModel: String
            get() = Build.MODEL
        val deviceBoard: String
            get() = Build.BOARD
        val deviceDevice: String
            get() = Build.DEVICE
        val deviceFingerprint: String
            get() = Build.FINGERPRINT
        val deviceHardware: String
            get() = Build.HARDWARE
        val deviceHost: String
            get() = Build.HOST
        /**
         * Gives the API level as an integer, unlike the release string in version.
         */
        val deviceSDK: Int
            get() = Build.VERSION.SDK_INT
    }
}
