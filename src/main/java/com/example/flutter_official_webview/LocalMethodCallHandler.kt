/*
 * Provides a shared contract for method-channel handlers. Implementers do the work in handle,
 * while the default methods unwrap Map arguments, build reply maps and gate work behind a
 * storage-write permission. Every failure goes back through result.success as a map holding code
 * and msg, not through result.error, so the Dart side must read the code field.
 * checkPermissionAndParam checks the argument shape first, then the activity, then asks for the
 * permission, and runs the callback only after a grant.
 */
package com.example.flutter_official_webview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

import com.example.flutter_official_webview.util.ActivityHelper
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier

import io.flutter.plugin.common.MethodChannel

const val ERR_PERMISSION = -1
const val ERR_NON_EXIST = -2
const val ERR_INVOKE = -3
const val ERR_PARAMS = -4

interface LocalMethodCallHandler {
  fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?)

  /**
   * The context must be an Activity; any other context makes the cast throw ClassCastException.
   */
  fun isActivityActive(context: Context): Boolean = ActivityHelper.isActive(context as Activity)

  fun paramsValidator(param: Any?, result: MethodChannel.Result?): Map<*, *>? {
    if (param is Map<*, *>) return param
    // Non-Map input is answered here with a reply such as {code: -4, msg: ...}, and the null
    // return tells the caller to stop.
    result?.success(createFailedResponse(ERR_PARAMS, "param format must be Map"))
    return null
  }

  fun createFailedResponse(code: Int, data: String): Any {
    val map = mutableMapOf<String, Any>()
    map["code"] = code
    map["msg"] = data
    return map
  }

  fun createSuccessResponse(code: Int, data: Any): Any {
    val map = mutableMapOf<String, Any>()
    map["code"] = code
    map["data"] = data
    return map
  }

  fun checkPermissionAndParam(
    context: Context,
    param: Any?,
    result: MethodChannel.Result?,
    callback: (() -> Unit)?
  ) {
    var resCode: Int? = null
    var resMsg: String? = null
    if (param !is Map<*, *>) {
      resCode = ERR_PARAMS
      resMsg = "param format must be Map"
    } else {
      val path = param["path"]?.toString()
      // A missing key gives null, which TextUtils.isEmpty treats as empty; a non-string value such
      // as 5 passes as "5".
      if (TextUtils.isEmpty(path)) {
        resCode = ERR_PARAMS
        resMsg = "filepath is empty."
      }
    }
    if (resCode != null && resMsg != null) {
      result?.success(createFailedResponse(resCode, resMsg))
      return
    }
    if (!isActivityActive(context)) return
    val always = "以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n"
    EasyPermissions
      .create(Manifest.permission.WRITE_EXTERNAL_STORAGE)
      .callback {
        if (it) {
          callback?.invoke()
        } else {
          result?.success(createFailedResponse(ERR_PERMISSION, "权限申请失败"))
        }
      }
      .alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
        // On a permanent denial, the dialog's buttons pass the activity to the notifier's
        // goSetting or cancel.
        override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
          AlertDialog.Builder(context)
            .setTitle("权限申请提醒")
            .setMessage(always)
            .setPositiveButton("确定") { _, _ -> goSetting(activity) }
            .setNegativeButton("取消") { _, _ -> cancel(activity) }
            .show()
        }
      })
      .request(context as Activity)
  }

}
