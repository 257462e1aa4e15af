/*
 * Provides helpers for the whole process: MD5 hex hashing, main-process detection, channel and
 * WebView version lookup, order number extraction, and conversion of a version name to a number.
 * The process name and the main-process answer are cached in companion fields, so the first
 * successful lookup is reused for the life of the process.
 */
package cn.gov.brinevo.gpcclient.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.meituan.android.walle.WalleChannelReader
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Utils {
    companion object {
        @Throws(NoSuchAlgorithmException::class)
        fun toMD5(text: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())

            val sb = StringBuilder()
            for (b in digest) {
                // Masking to 0..255 keeps negative bytes from going negative; a single-digit
                // result such as a for 0x0A gets a leading 0, so the digest becomes 32 hex
                // characters.
                var toHexString = Integer.toHexString(b.toInt() and 0xFF)

                if (toHexString.length < 2) {
                    sb.append(0)
                }
                sb.append(toHexString)
            }
            return sb.toString()
        }

        fun md5(text: String): String {
            try {
                return toMD5(text)
            } catch (e: Exception) {
                e.printStackTrace()
                // Falls back to the unhashed input, so callers always get a string back.
                return text
            }
        }

        private var isRunningMainProcess: Boolean? = null
        private var curProcessName: String? = null

        fun isMainProcess(application: Application): Boolean {
            if (isRunningMainProcess == null) {
                // The main process is named after the package; this first answer is kept even when
                // the name lookup failed and returned an empty string.
                isRunningMainProcess = application.packageName == getCurProcessName(application)
            }
            return isRunningMainProcess!!
        }

        fun getCurProcessName(application: Application): String? {
            curProcessName?.let {
                return it
            }

            try {
                val activityManager =
                    application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                for (appProcess in activityManager.runningAppProcesses) {

                    if (appProcess.pid == android.os.Process.myPid()) {
                        curProcessName = appProcess.processName
                        return curProcessName
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached when no entry matches this pid or the lookup throws; the empty result is not
            // cached, so the next call tries again.
            return ""
        }

        /**
         * 获取渠道
         * @param context
         * @return
         */
        fun getChannel(context: Context): String? {
            // A missing channel and an empty channel both give Android.
            val channelInfo: String = WalleChannelReader.getChannel(context) ?: return "Android"
            return if (TextUtils.isEmpty(channelInfo)) "Android" else channelInfo
        }

        fun getWebViewVersion(context: Context): String {
            var info: PackageInfo? = null
            try {
                info = context.packageManager.getPackageInfo("com.google.android.webview", 0)
                return "${info.versionName}_${info.versionCode}"
            } catch (e: PackageManager.NameNotFoundException) {
                return "unknown"
            }
        }

        fun parseOrderNumber(content: String?): String? {
            if (content == null) {
                return null
            }
            var regex = Regex("""\d{19}""")
            // Returns the first run of 19 digits; from a longer run of digits it takes the leading
            // 19.
            return regex.find(content)?.value
        }


        fun parseVersionNameToVersionCode(version: String): Int {
            var versionCode: Int = 0
            val split = version.split(".")
            for (s in split) {
                val toInt = s.toInt()
                // Each part is added and then shifted two decimal places, so "1.2.3" goes 100,
                // 10200, 1020300, and the final times ten gives 10203000; a non-numeric part
                // throws NumberFormatException.
                versionCode = (versionCode + toInt) * 100
            }
            return versionCode * 10
        }
    }
}
