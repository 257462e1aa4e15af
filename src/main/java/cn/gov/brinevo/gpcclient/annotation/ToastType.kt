/*
 * Runtime annotation tagging Int toast-style parameters; its companion defines five codes, NORMAL
 * 1 through WARNING 5.
 */
package cn.gov.brinevo.gpcclient.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class ToastType {
    companion object {
        const val NORMAL=1
        const val INFO=2
        const val SUCCESS=3
        const val ERROR=4
        const val WARNING=5
    }
}
