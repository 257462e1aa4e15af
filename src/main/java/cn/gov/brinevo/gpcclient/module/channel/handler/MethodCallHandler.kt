/*
 * Common contract for channel handlers: context, action name, arguments and an optional result
 * callback.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import io.flutter.plugin.common.MethodChannel

interface MethodCallHandler {
    fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?)
}
