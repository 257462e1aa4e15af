/*
 * Forwards the channel arguments, as their toString text, to in-process receivers through a local
 * broadcast with action EVALUATE_MESSAGE_STATUS_ACTION and extra "arguments". Null arguments send
 * nothing, and result is never answered.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.flutter.plugin.common.MethodChannel

class IMMessageSyncHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        arguments?.let {
            val intent = Intent("EVALUATE_MESSAGE_STATUS_ACTION")
            intent.putExtra("arguments", arguments.toString())
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
