/*
 * Answers two questions about activities: whether an instance is still usable, and whether a given
 * activity class is currently at the top or the base of a running task.
 */
package cn.gov.brinevo.gpcclient.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

class ActivityHelper {
    companion object {
        @JvmStatic
        fun isActive(activity: Activity?): Boolean {
            return activity != null && !activity.isFinishing && !activity.isDestroyed
        }

        /**
         * 判断指定Activity是否为正在运行任务的栈顶或栈底Activity
         */
        fun isLaunchedActivity(context: Context, clazz: Class<*>): Boolean {
            try {
                val resolveInfo = Intent(context, clazz).resolveActivity(
                    context.packageManager
                )
                if (resolveInfo != null) {
                    val mActivityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Only the first 10 tasks returned are checked, and any exception thrown here
                    // is printed and gives false.
                    val list = mActivityManager.getRunningTasks(10)
                    for (ri in list) {
                        if (ri.topActivity == resolveInfo || ri.baseActivity == resolveInfo) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
