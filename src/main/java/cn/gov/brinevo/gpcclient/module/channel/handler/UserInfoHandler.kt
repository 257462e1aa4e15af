/*
 * Replies with the user info built by Helper.createUserInfo, serialized by Gson into a JSON
 * string; the action and arguments are ignored.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.module.channel.Helper

import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class UserInfoHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        result?.success(Gson().toJson(Helper.createUserInfo(context)))
    }
}
