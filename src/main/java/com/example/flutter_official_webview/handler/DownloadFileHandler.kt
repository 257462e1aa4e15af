/*
 * Downloads a file through FileManager and answers the Flutter call from the download listener
 * instead of returning at once. The reply is success with code 0 when the download completes, or a
 * failed response with ERR_INVOKE when it fails. The work runs only after checkPermissionAndParam
 * lets the block run and the activity check passes.
 */
package com.example.flutter_official_webview.handler

import android.content.Context

import com.example.flutter_official_webview.ERR_INVOKE
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.download.DownLoadService
import com.example.flutter_official_webview.download.FileManager
import cn.gov.brinevo.gpcclient.utils.FileUtils

import io.flutter.plugin.common.MethodChannel

class DownloadFileHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        checkPermissionAndParam(context, param, result) {
            val params = param as Map<*, *>
            val filename = params["filename"]?.toString()
            // This return leaves only the lambda, so an inactive activity means no download is
            // started.
            if (!isActivityActive(context)) {
                return@checkPermissionAndParam
            }
            // Any?.toString() turns a missing path or ext into the string "null", unlike filename,
            // which stays null.
            FileManager.download(context, params["path"].toString(), filename, params["ext"].toString(),
                object : DownLoadService.DownloadListener {
                    override fun onProgress(progress: Float) {

                    }

                    // The reply waits for onComplete: a call is answered once.
                    override fun onStart() {

                    }

                    override fun onComplete(filepath: String) {
                        result?.success(createSuccessResponse(0, " $filename 文件下载完成"))
                    }

                    // Failure is still passed through result.success, so the Dart side gets a
                    // normal result carrying ERR_INVOKE and the listener's message rather than a
                    // platform error.
                    override fun onFail(msg: String) {
                        result?.success(
                            createFailedResponse(ERR_INVOKE, "$filename 文件下载失败, $msg")
                        )
                    }

                })
        }
    }

    private fun isImage(param: Any?): Boolean {
        return if (param is Map<*, *>) {
            val ext = param["ext"]
            FileUtils.isImageFile(ext?.toString())
        } else {
            false
        }
    }
}
