/*
 * Starts a share through ShareManager, using map arguments converted to a JSONObject. It reports
 * the outcome through result once the share completion callback fires.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.module.share.ShareCompleteHandler
import cn.gov.brinevo.gpcclient.module.share.ShareManager

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class ShareHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        if (arguments is Map<*, *>) {
            val json = JSONObject(arguments)

            ShareManager.share(json, object : ShareCompleteHandler {
                // Guards result, which accepts only one reply, against repeated callbacks.
                var done = false
                override fun onHandler(code: Int, msg: String) {
                    // only the first completion is reported
                    if (done) return else done = true
                    // Zero and positive codes count as success; a negative code such as -1 becomes
                    // an error carrying "-1" as its code.
                    val isSuccess = code >= 0
                    if (isSuccess) {
                        result?.success("分享成功.")
                    } else if (!isSuccess) {
                        result?.error(code.toString(), msg, null)
                    }
                }
            })
        }
    }
}
