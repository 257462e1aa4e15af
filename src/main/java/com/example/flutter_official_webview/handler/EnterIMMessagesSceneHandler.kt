/*
 * Tells in-process listeners to enter the IM messages page through a LocalBroadcastManager
 * broadcast with action "ENTER_IM_MESSAGES_PAGE_ACTION", then answers with code 0. The broadcast
 * and the reply happen only when paramsValidator gives a non-null value.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.example.flutter_official_webview.LocalMethodCallHandler

import io.flutter.plugin.common.MethodChannel

class EnterIMMessagesSceneHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        paramsValidator(param, result)?.let {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ENTER_IM_MESSAGE_PAGE_ACTION"))
            // The reply does not wait for receivers, because LocalBroadcastManager.sendBroadcast
            // delivers asynchronously.
            result?.success(createSuccessResponse(0, "finish success"))
        }
    }
}
