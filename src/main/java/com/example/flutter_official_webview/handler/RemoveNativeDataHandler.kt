/*
 * Deletes a stored string by writing null under the Map argument's "key" entry, then replies code
 * 0 with the value read back afterwards.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.ERR_PARAMS
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.settings.Settings
import io.flutter.plugin.common.MethodChannel

/**
 * 移除本地数据
 */
class RemoveNativeDataHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        if (param !is Map<*,*>) {
            result?.success(createFailedResponse(ERR_PARAMS, "param format must be JSONObject"))
            return
        }
        val key = param["key"]?.toString() ?: ""
        Settings.setString(context, key, null)
        // The reply carries what Settings returns for the key after the write, not the removed
        // value.
        result?.success(createSuccessResponse(0, Settings.getString(context, key)))
    }
}
