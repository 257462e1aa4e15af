/*
 * Wraps one MethodCallHandler and passes each handle call on to it with the same context,
 * arguments and result.
 */
package cn.gov.brinevo.gpcclient.module.channel.invoke

import android.content.Context
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import io.flutter.plugin.common.MethodChannel

/**
 * @description 调用方持有的 invoker：把事件交给被代理的 invoker；没有事件名（action 为空）时不发送
 */
class DelegateInvoker(private val invoker: MethodCallHandler) {

    fun handle(context: Context, action: String?, arguments: Any?, result: MethodChannel.Result? = null) {
        // When action is null, result gets no reply at all, not even an error.
        if (action != null) {
            invoker.handle(context, action, arguments, result)
        }
    }
}
