/*
 * Reads one stored string named by a Map argument's "key" entry and replies with it under code 0,
 * or replies ERR_PARAMS when the argument is not a Map.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.ERR_PARAMS
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.settings.Settings
import io.flutter.plugin.common.MethodChannel

/**
 * 获取本地取数据
 */
class GetNativeDataHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        if (param !is Map<*,*>) {
            result?.success(createFailedResponse(ERR_PARAMS, "param format must be Map"))
            return
        }
        // A missing "key" entry stays null and is handed to Settings as is.
        val key = param["key"]?.toString()
        result?.success(createSuccessResponse(0, Settings.getString(context, key)))
    }
}
