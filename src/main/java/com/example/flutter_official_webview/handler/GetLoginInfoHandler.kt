package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.settings.Settings
import io.flutter.plugin.common.MethodChannel

/**
 * 获取登录信息
 */
class GetLoginInfoHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val loginInfo = Settings.getLoginInfo(context)
        // Always replies with code 0. Whatever Settings returns is passed through as JSON text,
        // even if no login is stored.
        result?.success(createSuccessResponse(0, loginInfo.toString()))
    }
}
