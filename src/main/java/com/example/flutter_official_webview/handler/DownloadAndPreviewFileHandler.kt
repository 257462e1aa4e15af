/*
 * Answers a Flutter call, then opens DocumentActivity to download and preview a file given by its
 * path, filename and ext. All of this runs only inside the block passed to
 * checkPermissionAndParam.
 */
package com.example.flutter_official_webview.handler

import android.content.Context

import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.activity.DocumentActivity
import com.example.flutter_official_webview.activity.Type

import io.flutter.plugin.common.MethodChannel

class DownloadAndPreviewFileHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        checkPermissionAndParam(context, param, result) {
            // The unchecked cast assumes param is a map; any other type throws ClassCastException
            // here.
            val params = param as Map<*, *>
            val filename = params["filename"]?.toString()
            // The success reply goes out before the activity starts, so it only confirms the
            // request was taken, not that the download or preview worked.
            result?.success(createSuccessResponse(0, "下载并预览 $filename 文件"))
            DocumentActivity.startActivity(
                context,
                params["path"]?.toString(),
                filename,
                params["ext"]?.toString(),
                true,
                Type.BOTH
            )
        }
    }
}
