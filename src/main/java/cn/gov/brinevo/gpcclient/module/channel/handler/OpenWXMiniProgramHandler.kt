/*
 * Launches a WeChat mini program through the WeChat OpenSDK, using the name, path and type given
 * in map arguments, and replies with whether the request was sent.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.plugin.common.MethodChannel

class OpenWXMiniProgramHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        if (arguments is Map<*, *>) {
            val wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")

            val req = WXLaunchMiniProgram.Req()
            // Missing keys fall back to an empty name, an empty path and type 0; present values of
            // another type make the cast throw.
            req.userName = (arguments["userName"] ?: "") as String //填小程序原始id
            req.path = (arguments["path"] ?: "") as String //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = (arguments["miniProgramType"] ?: 0) as Int //可选打开 开发版，体验版和正式版

            val sendReq = wxApi.sendReq(req)
            result?.success(sendReq)
        }
    }
}
