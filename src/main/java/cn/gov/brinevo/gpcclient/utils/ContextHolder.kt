/*
 * Holds one Context for the whole process, which initial must set before any read, plus an
 * optional activity reference.
 */
package cn.gov.brinevo.gpcclient.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

object ContextHolder {

    lateinit var context: Context
        private set

    fun initial(context: Context) {
        ContextHolder.context = context
    }

    @SuppressLint("StaticFieldLeak")
    var activity: Activity? = null
}
