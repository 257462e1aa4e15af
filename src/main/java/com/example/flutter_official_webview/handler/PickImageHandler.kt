/*
 * Asks for storage-write and camera permission through EasyPermissions, then lets the user pick an
 * image with ImageSelector and replies to the channel with the picked value or a failure code. A
 * refusal replies ERR_PERMISSION, while a permanent denial shows a dialog offering the settings
 * page. Both replies come from callbacks, after handle has returned.
 */
package com.example.flutter_official_webview.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.example.flutter_official_webview.ERR_INVOKE
import com.example.flutter_official_webview.ERR_PERMISSION
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.photo.ImageSelector
import com.example.flutter_official_webview.photo.SelectCallback
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import io.flutter.plugin.common.MethodChannel

/**
 * 选择图片
 */
class PickImageHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // The context must be an Activity, because it is cast to one for request.
        EasyPermissions.create(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).callback {
            // A false grant flag replies ERR_PERMISSION and skips image selection entirely.
            if (!it) {
                result?.success(createFailedResponse(ERR_PERMISSION, "权限申请失败"))
            } else {
                ImageSelector.select(context, object: SelectCallback<String> {
                    override fun select(data: String?) {
                        // A null or empty selection replies ERR_INVOKE, so the !! below is only
                        // reached with a non-empty value.
                        if (!TextUtils.isEmpty(data)) {
                            result?.success(createSuccessResponse(0, data!!))
                        } else {
                            result?.success(createFailedResponse(ERR_INVOKE, "未选择图片"))
                        }
                    }
                })
            }
        }.alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
            override fun onAlwaysDeny(permissions: Array<out String>, activity: Activity) {
                AlertDialog.Builder(activity)
                    .setTitle("权限申请提醒")
                    .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n")
                    .setPositiveButton("确定") { _, _ ->
                        goSetting(activity)
                    }
                    .setNegativeButton("取消") { _, _ ->
                        cancel(activity)
                    }
                    .show()
            }
        }).request(context as Activity)
    }
}
