/*
 * Checks whether an Activity instance can still be used, and whether a class's activity is at the
 * top or base of a running task. Both are static companion methods that keep no state.
 */
package com.example.flutter_official_webview.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * @功能: ActivityHelper
 */
class ActivityHelper {
    companion object {

        @JvmStatic
        fun isActive(mActivity: Activity?): Boolean {
            return mActivity != null && !mActivity.isFinishing &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !mActivity.isDestroyed)
        }

        /**
         * 检查目标页面是否在运行的任务中
         */
        fun isLaunchedActivity(context: Context, clazz: Class<*>?): Boolean {
            try {
                val intent = Intent(context, clazz)
                val resolveInfo =
                    intent.resolveActivity(context.packageManager)
                        ?: return false
                val manager = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the first ten tasks the system reports are scanned. A task matches when its
                // top or base component equals the component the intent resolved to. Failing to
                // resolve, finding no match, or any exception all yield false.
                val runningTaskInfos = manager.getRunningTasks(10)
                for (runningTaskInfo in runningTaskInfos) {
                    if (runningTaskInfo.topActivity == resolveInfo ||
                        runningTaskInfo.baseActivity == resolveInfo
                    ) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
