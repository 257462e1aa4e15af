/*
 * Handles an exit request by handing the context to Utils.exitApp. The incoming arguments and
 * result are not used, so this method itself sends no reply to the Flutter call.
 */
package com.example.flutter_official_webview.handler

import android.content.Context

import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.util.Utils

import io.flutter.plugin.common.MethodChannel

class ExitAppHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?
    ) {
        Utils.exitApp(context)
    }
}
