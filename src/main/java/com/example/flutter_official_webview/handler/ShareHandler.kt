/*
 * Forwards a share request to ShareManager and turns its completion code into a channel reply.
 * paramsValidator checks the parameter; when it returns null, nothing further happens here.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.share.ShareCompleteHandler
import com.example.flutter_official_webview.share.ShareManager
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class ShareHandler : LocalMethodCallHandler {
    override fun handle(context: Context, action: String, param: Any?, result: MethodChannel.Result?) {
        val json = paramsValidator(param, result)
        json?.also {
            // The validated value is parsed as a JSON object before it is handed to ShareManager.
            ShareManager.share(JSONObject(it), object : ShareCompleteHandler {
                override fun onHandler(code: Int, msg: String) {
                    // Zero or above counts as success, so code 0 gives a success response and -1 a
                    // failure, each carrying ShareManager's message.
                    if (code >= 0) {
                        result?.success(createSuccessResponse(code, msg))
                    } else {
                        result?.success(createFailedResponse(code, msg))
                    }
                }
            })
        }
    }
}
