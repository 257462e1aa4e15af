/*
 * Process-wide helpers: a hex MD5 digest, main-process detection, a WebView package version,
 * extraction of a 19-digit order number, reflective BuildConfig reads and app exit. isMainProcess
 * builds on getCurProcessName, and both cache their answers in companion fields for the rest of
 * the process lifetime.
 */
package com.example.flutter_official_webview.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.system.exitProcess

class Utils {
    companion object {
        /**
         * Set only when a running process matches this pid. Otherwise it stays null,
         * getCurProcessName returns "" and the next call searches again.
         */
        private var curProcessName: String? = null
        private var isRunningMainProcess: Boolean? = null

        /**
         * MD5摘要
         * @param text 原字符串
         * @return 十六进制摘要
         */
        @Throws(NoSuchAlgorithmException::class)
        fun toMD5(text: String): String {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")

            val bytes = text.toByteArray()
            val digest = md5.digest(bytes)
            val builder = StringBuilder()
            for (b in digest) {
                // Masks the signed byte to 0..255, so byte -1 becomes 255 and prints "ff". A value
                // below 16, such as 5, prints one digit, so a 0 is added first to keep 32 hex
                // characters.
                val i = b.toInt() and 0xff
                val hexString = Integer.toHexString(i)
                if (hexString.length < 2) {
                    builder.append(0)
                }
                builder.append(hexString)
            }
            return builder.toString()
        }

        fun md5(text: String): String {
            return try {
                toMD5(text)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // On failure, the input text comes back unchanged instead of a digest.
                text
            }
        }

        /**
         * 是否为主进程（不同进程需要初始化不同的内容）
         * @return Boolean
         */
        fun isMainProcess(application: Application): Boolean {
            // Fixed by the first call; if the name lookup gave "" then false is cached too.
            if (isRunningMainProcess == null) {
                isRunningMainProcess = application.packageName == getCurProcessName(application)
            }
            return isRunningMainProcess!!
        }

        fun getCurProcessName(application: Application): String? {
            if (curProcessName != null) {
                return curProcessName
            }
            try {
                val activityManager =
                    application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                for (appProcess in activityManager.runningAppProcesses) {
                    if (appProcess.pid == Process.myPid()) {
                        curProcessName = appProcess.processName
                        return curProcessName
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        fun getWebViewVersion(context: Context): String {
            val packageManager = context.packageManager
            var version = "unknown"
            try {
                val packInfo = packageManager.getPackageInfo(
                    "com.google.android.webview", 0
                )
                // Gives versionName and versionCode joined by an underscore, or stays "unknown"
                // when that WebView package is not installed.
                version = "${packInfo.versionName}_${packInfo.versionCode}"
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return version
        }

        fun parseOrderNumber(string: String?): String? {
            string ?: return null
            // Finds the first run of 19 digits anywhere in the text; within a longer run of digits
            // it takes the first 19, and it gives null when there is none.
            val pattern = "\\d{19}".toRegex() // 正则表达式模式
            val matchResult = pattern.find(string)
            return matchResult?.value
        }

        fun getBuildConfigValue(context: Context, fieldName: String): Any? {
            try {
                // Reads a public static field, hence the null receiver; the three caught
                // reflection failures yield null.
                val aClass = Class.forName(context.packageName + ".BuildConfig")
                val field = aClass.getField(fieldName)
                return field.get(null)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            return null
        }

        fun exitApp(context: Context) {
            val appTaskList =
                (context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks
            for (i in appTaskList.indices) {
                appTaskList[i].finishAndRemoveTask()
            }
            // Every task of this app is finished and removed before the process ends with status
            // 0.
            exitProcess(0)
        }
    }
}
