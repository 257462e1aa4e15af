/*
 * Handles a channel call by asking the application instance to return to its main activity, then
 * replies with a fixed confirmation string; arguments are ignored.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.GPCClientApp

import io.flutter.plugin.common.MethodChannel

class ActivityHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        GPCClientApp.instance().backToMainActivity()
        result?.success("回退到首页.")
    }
}
