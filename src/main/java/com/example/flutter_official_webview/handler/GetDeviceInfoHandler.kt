/*
 * Collects device, app and screen details from SystemUtils into one map and returns it as the data
 * of a code 0 success reply. The arguments are ignored, and every call rebuilds the map from fresh
 * SystemUtils lookups.
 */
package com.example.flutter_official_webview.handler

import android.content.Context

import com.example.flutter_official_webview.LocalMethodCallHandler
import com.example.flutter_official_webview.util.SystemUtils

import io.flutter.plugin.common.MethodChannel

class GetDeviceInfoHandler : LocalMethodCallHandler {
    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?
    ) {
        // mapOf keeps insertion order, so keys reach Flutter in the order listed. Values are typed
        // Any?, so a null from a SystemUtils getter is passed through as is. The "mc" entry is
        // always the string "1", and "platform" and "systemName" are always "Android".
        val data = mapOf<String,Any?>(
            "mc" to "1",
            "platform" to "Android",//手机平台
            "systemName" to "Android",//手机系统名
            "version" to SystemUtils.getVersion(),//手机系统版本号
            "appVersion" to SystemUtils.getVersionName(context),//app版本号
            "deviceId" to SystemUtils.getDeviceId(context),//手机唯一标识
            "screenPixel" to "${SystemUtils.getWidthPixels(context)}*${SystemUtils.getHeightPixels(context)}",//手机分辨率，宽*高
            "density" to SystemUtils.getDensity(context),//密度
            "manufacturer" to  SystemUtils.getDeviceManufacturer(),//厂商
            "phoneType" to  SystemUtils.getDeviceProduct(),//手机产品名
            "brand" to  SystemUtils.getDeviceBrand(),// 手机品牌
            "model" to  SystemUtils.getDeviceModel(),// 手机型号
            "board" to  SystemUtils.getDeviceBoard(),// 手机主机板名称
            "fingerprint" to  SystemUtils.getDeviceFingerprint(),// 手机指纹
            "hardware" to  SystemUtils.getDeviceHardware(),// 手机硬件
            "host" to  SystemUtils.getDeviceHost(),// 手机 HOST
            "sdk" to SystemUtils.getDeviceSDK()// 手机 SDK
        )
        // screenPixel is built as width*height from two separate lookups, so a width of 1080 and a
        // height of 2400 give "1080*2400".
        result?.success(createSuccessResponse(0, data))
    }
}
