/*
 * Opens the private GPC_SHARED preferences once; ContextHolder.initial must run first, and
 * sharedPreferences must not be read before initial.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.content.SharedPreferences

/**
 *  对于不经常变动 或者主进程以外进程也需要读取使用的配置，使用SharedPreferences
 */
object SharedPreferencesHolder {
    private const val SHARED_PREFERENCES_NAME = "GPC_SHARED"
    lateinit var sharedPreferences: SharedPreferences
        private set
    fun initial() {
        sharedPreferences =
            ContextHolder.context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
