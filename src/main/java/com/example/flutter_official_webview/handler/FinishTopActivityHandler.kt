/*
 * Sends a local "BACK" broadcast so that in-app receivers can close the top screen, then answers
 * with code 0. No parameters are read or checked.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.example.flutter_official_webview.LocalMethodCallHandler

import io.flutter.plugin.common.MethodChannel

class FinishTopActivityHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        param: Any?,
        result: MethodChannel.Result?
    ) {
        val intent = Intent("BACK")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // sendBroadcast only queues delivery, so success here means the broadcast was sent, not
        // that any activity has finished.
        result?.success(createSuccessResponse(0, "finish success"))
    }
}
