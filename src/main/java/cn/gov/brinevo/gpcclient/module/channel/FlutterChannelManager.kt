/*
 * Creates the app's MethodChannel on the given messenger, named by CHANNEL_NAME unless told
 * otherwise. It returns the receiving FlutterChannel paired with a DelegateInvoker that wraps a
 * FlutterInvoker on the same channel.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import cn.gov.brinevo.gpcclient.module.channel.invoke.DelegateInvoker
import cn.gov.brinevo.gpcclient.module.channel.invoke.FlutterInvoker
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * @description flutter  拥有的channel manager
 */
const val CHANNEL_NAME = "m.zcygov.cn"
typealias ChannelName = String

class FlutterChannelManager {
    companion object {

        fun register(
                context: Context,
                messenger: BinaryMessenger,
                channelName: ChannelName = CHANNEL_NAME
        ): Pair<FlutterChannel, DelegateInvoker> {
            val channel = MethodChannel(messenger, channelName)
            // Both sides get the same MethodChannel instance, so they use the same channel name.
            return FlutterChannel.register(context, channel) to DelegateInvoker(FlutterInvoker.register(context, channel))
        }
    }
}
