/*
 * Lets native code send events to Dart through the same MethodCallHandler interface that native
 * handlers implement.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import io.flutter.plugin.common.MethodChannel

/**
 * @description native 调用 flutter 方法：在同一个 channel 上 invokeMethod，不替换它的 handler
 */
class FlutterInvoker private constructor(private val methodChannel: MethodChannel) : MethodCallHandler {

    companion object {
        /**
         * context is not used, and each call builds a new invoker on the given channel.
         */
        fun register(context: Context, methodChannel: MethodChannel): FlutterInvoker = FlutterInvoker(methodChannel)
    }

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // Dart's reply, if any, goes to result; a null result discards it.
        methodChannel.invokeMethod(action, arguments, result)
    }
}
