/*
 * Replies with code 0 and whatever NetUtils.getNetworkState reports for the context; the arguments
 * are ignored and there is no failure reply.
 */
package com.example.flutter_official_webview.handler

import android.content.Context
import com.example.flutter_official_webview.LocalMethodCallHandler
import cn.gov.brinevo.gpcclient.utils.NetUtils
import io.flutter.plugin.common.MethodChannel

/**
 * 获取网络信息处理器
 */
class GetNetInfoHandler: LocalMethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(createSuccessResponse(0, NetUtils.getNetworkState(context)))
    }
}
