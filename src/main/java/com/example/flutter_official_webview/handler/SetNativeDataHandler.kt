/*
 * Saves a string under a string key in Settings from a Map parameter and echoes the value back in
 * a success response. Any other parameter type gets an ERR_PARAMS failure.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.ERR_PARAMS
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.settings.Settings
import io.flutter.plugin.common.MethodChannel

class SetNativeDataHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        if (param is Map<*, *>) {
            // A missing key or value becomes an empty string, so {"key":"token"} stores "" under
            // "token".
            val key = param["key"]?.toString() ?: ""
            val value = param["value"]?.toString() ?: ""

            Settings.setString(context, key, value)

            // The reply carries the value as stored, not the key.
            result?.success(createSuccessResponse(0, value))
        } else {
            result?.success(createFailedResponse(ERR_PARAMS, "param format must be Map"))
        }
    }

}
