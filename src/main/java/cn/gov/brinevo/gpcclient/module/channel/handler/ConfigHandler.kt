/*
 * Replies to a channel call with a JSON object holding a single field, the privacy URL read from
 * stored settings; arguments are ignored.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class ConfigHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Gson().toJson(mapOf(
                "mobile_privacy_url" to Settings.getMobTecPrivacy(context)
        )))
    }
}
