/*
 * Flutter first attaches the plugin to an engine, which opens the channel and records the
 * application context. It may then attach it to and detach it from activities, which sets or
 * clears activity. onMethodCall looks the method name up in a map built once per plugin instance
 * and passes the call's arguments and its result to that handler. The handler gets the attached
 * activity when there is one and the application context otherwise. The plugin answers only
 * unknown methods itself; for known ones the result is handed on unanswered.
 */
package com.example.flutter_official_webview

import android.app.Activity
import android.content.Context

import com.example.flutter_official_webview.handler.CopyHandler
import com.example.flutter_official_webview.handler.DownloadAndPreviewFileHandler
import com.example.flutter_official_webview.handler.DownloadFileHandler
import com.example.flutter_official_webview.handler.EnterIMMessagesSceneHandler
import com.example.flutter_official_webview.handler.EnterIMSessionSceneHandler
import com.example.flutter_official_webview.handler.ExitAppHandler
import com.example.flutter_official_webview.handler.FinishTopActivityHandler
import com.example.flutter_official_webview.handler.GetDeviceInfoHandler
import com.example.flutter_official_webview.handler.GetLoginInfoHandler
import com.example.flutter_official_webview.handler.GetNativeDataHandler
import com.example.flutter_official_webview.handler.GetNetInfoHandler
import com.example.flutter_official_webview.handler.PickImageHandler
import com.example.flutter_official_webview.handler.PreviewFileHandler
import com.example.flutter_official_webview.handler.QueryFilesStatusHandler
import com.example.flutter_official_webview.handler.RemoveNativeDataHandler
import com.example.flutter_official_webview.handler.ScanQRHandler
import com.example.flutter_official_webview.handler.SetNativeDataHandler
import com.example.flutter_official_webview.handler.ShareHandler

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * The "flutter_official_webview" channel: each method goes to the LocalMethodCallHandler of its
 * name, with the host activity as the context; any other method is not implemented.
 */
class FlutterOfficialWebviewPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Set in onAttachedToEngine; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * Application context, so it outlives any activity; it is passed on only when no activity is
     * attached.
     */
    private lateinit var context: Context
    /**
     * Non-null only between an activity attach and its matching detach, including the gap during a
     * configuration change.
     */
    private var activity: Activity? = null

    /**
     * Built when the plugin is constructed, so each plugin instance owns its handler objects. Keys
     * must match the Dart method names exactly; a name missing here is answered with
     * notImplemented.
     */
    private val handlers: Map<String, LocalMethodCallHandler> = mapOf(
        "copy" to CopyHandler(),
        "downloadAndPreviewFile" to DownloadAndPreviewFileHandler(),
        "downloadFile" to DownloadFileHandler(),
        "enterIMMessagesScene" to EnterIMMessagesSceneHandler(),
        "enterIMSessionScene" to EnterIMSessionSceneHandler(),
        "exitApp" to ExitAppHandler(),
        "finishTopActivity" to FinishTopActivityHandler(),
        "getDeviceInfo" to GetDeviceInfoHandler(),
        "getLoginInfo" to GetLoginInfoHandler(),
        "getNativeData" to GetNativeDataHandler(),
        "setNativeData" to SetNativeDataHandler(),
        "removeNativeData" to RemoveNativeDataHandler(),
        "getNetInfo" to GetNetInfoHandler(),
        "pickImage" to PickImageHandler(),
        "previewFile" to PreviewFileHandler(),
        "queryFilesStatus" to QueryFilesStatusHandler(),
        "scanQR" to ScanQRHandler(),
        "share" to ShareHandler()
    )

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Dart calls made on any other channel name never reach this plugin.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_official_webview")
        channel.setMethodCallHandler(this)
        // Held as the application context, so keeping it in a field holds no screen alive.
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The lookup is exact and case-sensitive: "copy" finds CopyHandler, while "Copy" finds
        // nothing.
        val handler = handlers[call.method]
        if (handler == null) {
            result.notImplemented()
            return
        }
        // call.method is passed on as well, so a handler sees the name it was registered under.
        handler.handle(activity ?: context, call.method, call.arguments, result)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; a later onAttachedToEngine creates a new channel and sets
        // context again.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Kept until one of the detach callbacks clears it.
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // During a configuration change, calls go to the application context until
        // onReattachedToActivityForConfigChanges sets activity again.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        // After the final detach every call gets the application context.
        activity = null
    }
}
