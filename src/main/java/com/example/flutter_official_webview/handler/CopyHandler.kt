/*
 * Copies a label and text pair from a Flutter method call to the clipboard through ClipboardUtil,
 * then answers the call with code 0. Nothing is copied or answered here when paramsValidator gives
 * null.
 */
package com.example.flutter_official_webview.handler

import android.content.Context

import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.util.ClipboardUtil

import io.flutter.plugin.common.MethodChannel

class CopyHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        val params = paramsValidator(param, result)
        params?.let {
            // A missing key becomes an empty string, not "null". The reply message embeds the
            // text, so copying "abc" yields "复制abc成功".
            val label = it["label"]?.toString() ?: ""
            val text = it["text"]?.toString() ?: ""
            ClipboardUtil.copyText(context, label, text)
            result?.success(createSuccessResponse(0, "复制${text}成功"))
        }
    }
}
