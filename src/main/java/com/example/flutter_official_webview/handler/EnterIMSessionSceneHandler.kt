/*
 * Forwards a Flutter call's arguments as JSON in a local broadcast with action
 * "ENTER_IM_SESSION_SCENE_ACTION" and answers with code 0. When paramsValidator gives null, the
 * method returns before broadcasting or replying.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.example.flutter_official_webview.LocalMethodCallHandler
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class EnterIMSessionSceneHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        if (paramsValidator(param, result) == null) {
            return
        }
        val intent = Intent("ENTER_IM_SESSION_SCENE_ACTION")
        // The raw param, not the validator's return value, is serialized with Gson, so receivers
        // read the JSON string from the "arguments" extra.
        intent.putExtra("arguments", Gson().toJson(param))
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        result?.success(createSuccessResponse(0, "finish success"))
    }
}
