/*
 * Opens a preview for a file described by a Map of path, filename and ext, inside the
 * checkPermissionAndParam block. Image extensions go to PreviewActivity as a one-item ImageInfo
 * serialized with Gson. Other types are checked with FileManager.exist and opened in
 * DocumentActivity in preview mode. The success reply is sent before the screen is launched, and a
 * missing non-image file replies ERR_NON_EXIST.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.ERR_NON_EXIST
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.activity.DocumentActivity
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity
import com.example.flutter_official_webview.activity.Type
import com.example.flutter_official_webview.download.FileManager
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import cn.gov.brinevo.gpcclient.utils.FileUtils
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel

/**
 * 预览文件
 */
class PreviewFileHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        checkPermissionAndParam(context, param, result) {
            // The cast relies on param being a Map here, and throws ClassCastException otherwise.
            param as Map<*,*>
            // Images are fully handled by the interceptor, which has already replied, so returning
            // here avoids a second reply.
            if (pictureInterceptor(context, param, result)) return@checkPermissionAndParam
            val path = param["path"]?.toString() ?: ""
            val filename = param["filename"]?.toString() ?: ""
            val ext = param["ext"]?.toString() ?: ""
            if (FileManager.exist(path, ext)) {
                result?.success(createSuccessResponse(0, "预览 $filename 文件"))
                DocumentActivity.startActivity(context, path, filename, ext, true, Type.PREVIEW)
            } else {
                result?.success(createFailedResponse(ERR_NON_EXIST, "${filename}不存在"))
            }
        }
    }

    private fun pictureInterceptor(context: Context, param: Any?, result: MethodChannel.Result?): Boolean {
        if (param !is Map<*,*>) return false
        val ext = param["ext"]?.toString() ?: ""
        val path = param["path"]?.toString() ?: ""
        val filename = param["filename"]?.toString() ?: ""
        if (FileUtils.isImageFile(ext)) {
            val imageInfo = ImageInfo().apply {
                index = 0
                val info = ImageInfo.Info().apply {
                    name = filename
                    url = path
                }
                urls = arrayListOf(info)
            }
            result?.success(createSuccessResponse(0, "正在预览 $filename"))
            // The reply still reports success when no activity is active and nothing opens.
            if (isActivityActive(context)) {
                val json = Gson().toJson(imageInfo)
                PreviewActivity.startActivity(context, json)
            }
            return true
        }
        return false
    }
}
