/*
 * Handles a channel call that scans a QR code and replies through the channel result with the
 * scanned text or an error response. It first checks the activity, then asks for camera permission
 * through EasyPermissions. On a grant it posts to the main thread and builds a ZXing scan intent
 * that uses ScanActivity as the capture screen. It launches that intent through Result.start,
 * whose callback parses the activity result. If the permission has been denied permanently, a
 * dialog offers the system settings or cancel.
 */
package com.example.flutter_official_webview.handler

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.example.flutter_official_webview.ERR_INVOKE
import com.example.flutter_official_webview.ERR_PERMISSION
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.activity.ScanActivity
import com.example.flutter_official_webview.result.Result
import com.google.zxing.integration.android.IntentIntegrator
import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import io.flutter.plugin.common.MethodChannel

/**
 * 描述：二维码扫描
 */
class ScanQRHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        // When isActivityActive rejects the context, the method returns without ever calling
        // result, so the caller gets no reply.
        if (!isActivityActive(context)) {
            return
        }
        EasyPermissions.create(Manifest.permission.CAMERA)
            .callback {
                if (it) {
                    // The permission callback runs after the user answers, so the activity is
                    // checked again before anything is launched from it.
                    if (!isActivityActive(context)) {
                        return@callback
                    }
                    // Posting to the main looper makes the activity start and the transition run
                    // on the UI thread, whatever thread delivered the callback.
                    Handler(Looper.getMainLooper()).post {
                        // The cast lets context be used as a FragmentActivity below, and throws if
                        // it is not one.
                        context as FragmentActivity
                        val intentIntegrator = IntentIntegrator(context)
                        intentIntegrator.setCaptureActivity(ScanActivity::class.java)
                        val intent = intentIntegrator.createScanIntent()
                        // Result.start is given IntentIntegrator.REQUEST_CODE, and the lambda
                        // parses the codes that come back with the scan; parseActivityResult
                        // returns null when the request code is not ZXing's.
                        Result.start(context, intent, IntentIntegrator.REQUEST_CODE) { requestCode, resultCode, data ->
                            val qrResult = IntentIntegrator.parseActivityResult(requestCode!!, resultCode!!, data)
                            if (qrResult != null) {
                                // A parsed result with null contents (the user backed out) replies -3.
                                if (qrResult.contents != null) {
                                    result?.success(createSuccessResponse(0, qrResult.contents))
                                } else {
                                    result?.success(createFailedResponse(ERR_INVOKE, "取消扫描"))
                                }
                            } else {
                                // A null parse result is reported with code -3 too.
                                result?.success(createFailedResponse(ERR_INVOKE, "二维码扫描异常"))
                            }
                        }
                        // The fade animations replace the default transition into the scan screen.
                        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                } else {
                    // A denied camera permission is answered with ERR_PERMISSION instead of
                    // starting a scan.
                    result?.success(createFailedResponse(ERR_PERMISSION, "权限申请失败"))
                }
            }
            .alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
                // Permanently denied: the dialog offers settings or cancel; a refusal replies -1.
                override fun onAlwaysDeny(permissions: Array<out String>, acty: Activity) {
                    // The dialog is built on the handler's context, while the settings and cancel
                    // actions use the activity supplied by the notifier.
                    val dialog = AlertDialog.Builder(context)
                        .setTitle("权限申请提醒")
                        .setMessage("您可以在手机'设置'中开启访问权限\n")
                        .setPositiveButton("去设置") { _, _ ->
                            goSetting(acty)
                        }.setNegativeButton("取消") { _, _ ->
                            cancel(acty)
                        }
                    dialog.show()
                }
            })
            .request(context as Activity)
    }
}
