/*
 * Extension helpers for activities: a liveness check and toast shortcuts. Each shortcut fixes the
 * style and a short duration, then delegates to toast, which maps the style code to a Toasty call.
 */
package cn.gov.brinevo.gpcclient.extension

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import cn.gov.brinevo.gpcclient.annotation.ToastType
import es.dmoral.toasty.Toasty

/**
 * Activity.isDestroyed only exists from API 17, so earlier devices rely on isFinishing alone.
 */
val PRE_JELLY_BEAN_MR1 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
/**
 *  说明： Activity扩展方法
 */
fun Activity?.alive(): Boolean {
    return this != null && !isFinishing && (PRE_JELLY_BEAN_MR1 || !isDestroyed)
}

fun Fragment?.showDialog() {
    (this?.activity).alive()
}

fun Activity.infoToast(msg: CharSequence) {
    toast(msg, Toast.LENGTH_SHORT, ToastType.INFO)
}

fun Activity.errToast(msg: CharSequence) {
    toast(msg, Toast.LENGTH_SHORT, ToastType.ERROR)
}

fun Activity.successToast(msg: CharSequence) {
    toast(msg, Toast.LENGTH_SHORT, ToastType.SUCCESS)
}

fun Activity.normalToast(msg: CharSequence) {
    toast(msg, Toast.LENGTH_SHORT, ToastType.NORMAL)
}

fun Activity.warnToast(msg: CharSequence) {
    toast(msg, Toast.LENGTH_SHORT, ToastType.WARNING)
}

/**
 * The when has no else branch, so a code outside 1..5, such as 7, shows nothing.
 */
fun Activity.toast(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT, @ToastType type: Int = ToastType.INFO) {
    when (type) {
        ToastType.INFO -> Toasty.info(this, msg, duration).show()
        ToastType.SUCCESS -> Toasty.success(this, msg, duration).show()
        ToastType.ERROR -> Toasty.error(this, msg, duration).show()
        ToastType.NORMAL -> Toasty.normal(this, msg, duration).show()
        ToastType.WARNING -> Toasty.warning(this, msg, duration).show()
    }
}
@Suppress("UNCHECKED_CAST")
fun <T> Activity.argument(key: String): Lazy<T> =
    lazy {
        // The extra is read on first access, so the intent must carry it by then; the cast is
        // unchecked, so a wrong type fails later where the value is used.
        intent.extras?.get(key) as T
    }

fun <T> Bundle?.argument(key: String, value: Any) {
}
