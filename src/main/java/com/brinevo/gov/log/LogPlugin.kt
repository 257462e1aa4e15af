/*
 * Passes Dart calls on the "flutter_log" channel to the LogHelper singleton for four kinds of
 * report. registerWith builds the channel, installs a LogPlugin as its handler and gives the same
 * channel to LogHelper. Each report handler copies a fixed set of named arguments into a
 * JSONObject, hands it with the registrar's active context to the matching LogHelper method, then
 * replies with a null success.
 */
package com.brinevo.gov.log

import com.brinevo.gov.log.common.LogUtil

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import org.json.JSONObject

/**
 * The registrar is kept because each report reads its activity and active context at call time,
 * not at registration.
 */
class LogPlugin(private val registrar: PluginRegistry.Registrar) : MethodChannel.MethodCallHandler {

    /**
     * With Android's JSONObject, putting a null value removes the key, so an argument the Dart
     * side leaves out is absent from the payload rather than sent as null.
     */
    private fun onEventExitReport(call: MethodCall, result: MethodChannel.Result) {
        // Only logs a missing activity; the report is still sent
        checkContext()

        LogUtil.d("LogHelper#", "flutter plugin: onEventExitReport...")
        val jsonObject = JSONObject().apply {
            put("logType", call.argument<Any>("logType"))
            put("uuid", call.argument<Any>("uuid"))
            put("uid", call.argument<Any>("uid"))
            put("utmCnt", call.argument<Any>("utmCnt"))
            put("bdata", call.argument<Any>("bdata"))
            put("priority", call.argument<Any>("priority"))
            put("tech", call.argument<Any>("tech"))
        }
        LogUtil.d("LogHelper#", "flutter plugin: onEventExitReport call sdk...")
        // activeContext gives the activity while one is attached and the application context
        // otherwise, so the SDK still gets a context after checkContext has logged a missing
        // activity.
        LogHelper.getInstance().onEventExitReport(registrar.activeContext(), jsonObject)
        // The Dart future completes only after the SDK call returns, because the reply is sent
        // from this same handler call.
        result.success(null)
    }

    /**
     * Builds the widest payload, nineteen distinct keys, each copied from the Dart argument of the
     * same name.
     */
    private fun onEventInitReport(call: MethodCall, result: MethodChannel.Result) {
        checkContext()

        LogUtil.d("LogHelper#", "flutter plugin: onEventInitReport...")
        val jsonObject = JSONObject().apply {
            put("logType", call.argument<Any>("logType"))
            put("uuid", call.argument<Any>("uuid"))
            put("utmCnt_a", call.argument<Any>("utmCnt_a"))
            put("bdata", call.argument<Any>("bdata"))
            put("lver", call.argument<Any>("lver"))
            put("channel", call.argument<Any>("channel"))
            put("ipAdder", call.argument<Any>("ipAdder"))
            put("lat", call.argument<Any>("lat"))
            put("lng", call.argument<Any>("lng"))
            put("phoneModel", call.argument<Any>("phoneModel"))
            put("carrier", call.argument<Any>("carrier"))
            put("network", call.argument<Any>("network"))
            put("scr", call.argument<Any>("scr"))
            put("os", call.argument<Any>("os"))
            put("createTime", call.argument<Any>("createTime"))
            put("b", call.argument<Any>("b"))
            put("bdata", call.argument<Any>("bdata"))
            put("priority", call.argument<Any>("priority"))
            put("umEventId", call.argument<Any>("umEventId"))
            put("priority", call.argument<Any>("priority"))
            put("tech", call.argument<Any>("tech"))
        }
        LogUtil.d("LogHelper#", "flutter plugin: onEventInitReport call sdk...")
        LogHelper.getInstance().onEventInitReport(registrar.activeContext(), jsonObject)
        result.success(null)
    }

    /**
     * Page reports carry the utmCnt_a, utmCnt_b and utmCnt_e slots plus utmUrl and pageName,
     * alongside keys shared with the other reports.
     */
    private fun onEventPageReport(call: MethodCall, result: MethodChannel.Result) {
        checkContext()

        LogUtil.d("LogHelper#", "flutter plugin: onEventPageReport...")
        val jsonObject = JSONObject().apply {
            put("utmCnt_a", call.argument<Any>("utmCnt_a"))
            put("utmCnt_b", call.argument<Any>("utmCnt_b"))
            put("utmCnt_e", call.argument<Any>("utmCnt_e"))
            put("uuid", call.argument<Any>("uuid"))
            put("utmUrl", call.argument<Any>("utmUrl"))
            put("logType", call.argument<Any>("logType"))
            put("umEventId", call.argument<Any>("umEventId"))
            put("pageName", call.argument<Any>("pageName"))
            put("bdata", call.argument<Any>("bdata"))
            put("tech", call.argument<Any>("tech"))
            put("priority", call.argument<Any>("priority"))
            put("tech", call.argument<Any>("tech"))
        }
        LogUtil.d("LogHelper#", "flutter plugin: onEventPageReport call sdk...")
        LogHelper.getInstance().onEventPageReport(registrar.activeContext(), jsonObject)
        result.success(null)


    }

    /**
     * Custom reports add mx, my, evt and all five utmCnt slots from a to e.
     */
    private fun onEventCustomReport(call: MethodCall, result: MethodChannel.Result) {
        checkContext()

        LogUtil.d("LogHelper#", "flutter plugin: onEventCustomReport...")
        val jsonObject = JSONObject().apply {
            put("scr", call.argument<Any>("scr"))
            put("mx", call.argument<Any>("mx"))
            put("my", call.argument<Any>("my"))
            put("uuid", call.argument<Any>("uuid"))
            put("uid", call.argument<Any>("uid"))
            put("evt", call.argument<Any>("evt"))
            put("logType", call.argument<Any>("logType"))
            put("utmCnt_a", call.argument<Any>("utmCnt_a"))
            put("utmCnt_b", call.argument<Any>("utmCnt_b"))
            put("utmCnt_c", call.argument<Any>("utmCnt_c"))
            put("utmCnt_d", call.argument<Any>("utmCnt_d"))
            put("utmCnt_e", call.argument<Any>("utmCnt_e"))
            put("bdata", call.argument<Any>("bdata"))
            put("umEventId", call.argument<Any>("umEventId"))
            put("priority", call.argument<Any>("priority"))
            put("tech", call.argument<Any>("tech"))
        }
        LogUtil.d("LogHelper#", "flutter plugin: onEventCustomReport call sdk...")
        LogHelper.getInstance().onEventCustomReport(registrar.activeContext(), jsonObject)
        result.success(null)


    }

    /**
     * Returns true after logging an error when the registrar has no activity, and false otherwise.
     */
    private fun checkContext(): Boolean {
        return if (registrar.activity() == null) {
            LogUtil.e(
                "LogHelper#",
                "plugin can't launch scan activity, because plugin is not attached to any activity."
            )
            true
        } else false
    }

    /**
     * Routes by method name; any name outside these five is answered as not implemented, which the
     * Dart side sees as a missing plugin.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "onEventInitReport" -> onEventInitReport(methodCall, result)
            "onEventExitReport" -> onEventExitReport(methodCall, result)
            "doInit" -> doInit(methodCall, result)
            "onEventPageReport" -> onEventPageReport(methodCall, result)
            "onEventCustomReport" -> onEventCustomReport(methodCall, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Replies with a null success at once and touches neither the registrar nor LogHelper.
     */
    private fun doInit(call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }


    companion object {
        /**
         * Must run before any report is sent, since only here is the handler installed and
         * LogHelper given the channel.
         */
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            LogUtil.d("LogHelper#", "flutter plugin: registerWith...")
            val channel = MethodChannel(registrar.messenger(), "flutter_log")
            channel.setMethodCallHandler(LogPlugin(registrar))
            LogHelper.getInstance().setLogChannel(channel)
        }
    }
}
