/*
 * Logs each name in a Map's comma-separated "files" entry and replies code 0 with a fixed
 * not-implemented message; no status is looked up.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import android.util.Log
import com.example.flutter_official_webview.ERR_PARAMS
import com.example.flutter_official_webview.LocalMethodCallHandler
import io.flutter.plugin.common.MethodChannel

/**
 * 查询文件状态
 */
class QueryFilesStatusHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        if (param !is Map<*, *>) {
            result?.success(createFailedResponse(ERR_PARAMS, "param format must be Map"))
            return
        }
        // A missing entry becomes an empty string, which split turns into one empty name.
        val files = param["files"]?.toString() ?: ""
        files.split(",").forEach {
            Log.i("File", it)
        }
        result?.success(createSuccessResponse(0, "接口暂时未实现。"))
    }
}
