/*
 * Replies with the device information built by Helper.getDeviceInfo, serialized to a JSON string
 * by Gson; arguments are ignored.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.module.channel.Helper

import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class ServiceBindHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Gson().toJson(Helper.getDeviceInfo(context)))
    }
}
