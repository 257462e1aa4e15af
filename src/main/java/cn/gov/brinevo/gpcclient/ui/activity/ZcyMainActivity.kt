/*
 * Hosts the Flutter UI and turns launch intents, push notifications, IM notifications, deep-link
 * extras and local broadcasts into named actions sent to Flutter through a DelegateInvoker.
 * onCreate subscribes to push callbacks and registers a local broadcast receiver.
 * configureFlutterEngine then stores the channel and invoker from FlutterChannelManager, hooks a
 * one-shot init listener, and handles the launch intent. onNewIntent runs the same handling for
 * later intents. Any action that arrives before the Flutter side reports a successful init is
 * queued in mFlutterCacheCallback and replayed once when it does.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannel
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannelManager
import cn.gov.brinevo.gpcclient.module.channel.OnFlutterInitListener
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import cn.gov.brinevo.gpcclient.module.channel.invoke.DelegateInvoker
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils

import com.dalnotra.android.push.MessageObserver
import com.dalnotra.android.push.PushServiceManager
import com.example.config.APPConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.brinevo.gov.log.LogHelper

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import org.json.JSONObject

class ZcyMainActivity : WrapperFlutterActivity(), MethodCallHandler, MessageObserver {

    private lateinit var receiver: BroadcastReceiver
    private lateinit var flutterChannel: FlutterChannel
    private lateinit var flutterInvoker: DelegateInvoker
    /**
     * Deferred Flutter actions, added whenever flutterChannel.isFlutterInitSuccess is false and
     * run in insertion order by the listener from addFlutterInitListener, which then empties the
     * list.
     */
    private val mFlutterCacheCallback = ArrayList<Runnable>()
    private var mSessionId: String? = null

    companion object {

        /**
         * Builds an explicit intent for this activity. Only when the source carries "extraMap" are
         * extraMap, title and the source's "summary" (stored as "content") copied, so onNewIntent
         * can later tell a notification open from other entries by checking "extraMap".
         */
        fun open(context: Context, intent: Intent) {
            val ctxIntent = Intent(context, ZcyMainActivity::class.java)
            if (intent.hasExtra("extraMap")) {
                ctxIntent.putExtra("extraMap", intent.getStringExtra("extraMap"))
                ctxIntent.putExtra("title", intent.getStringExtra("title"))
                ctxIntent.putExtra("content", intent.getStringExtra("summary"))
            }
            fixDartDebug(ctxIntent, intent)
            context.startActivity(ctxIntent)
        }

        /**
         * Copies each of the four Dart debugging boolean flags only when the source has it, so
         * missing flags stay absent instead of being written as false; a null source copies
         * nothing.
         */
        private fun fixDartDebug(dst: Intent, src: Intent?) {
            if (src?.hasExtra("start-paused") == true)
                dst.putExtra("start-paused", src.getBooleanExtra("start-paused", false))
            if (src?.hasExtra("enable-dart-profiling") == true)
                dst.putExtra("enable-dart-profiling", src.getBooleanExtra("enable-dart-profiling", false))
            if (src?.hasExtra("enable-checked-mode") == true)
                dst.putExtra("enable-checked-mode", src.getBooleanExtra("enable-checked-mode", false))
            if (src?.hasExtra("verify-entry-points") == true)
                dst.putExtra("verify-entry-points", src.getBooleanExtra("verify-entry-points", false))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushServiceManager.getInstance().subscribe(this)
        registerBroadcaster()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        //Auto add by plugins
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        //store the instance of MethodChannel
        with(flutterEngine.dartExecutor.binaryMessenger) {
            // register returns both objects as one Pair; the two lateinit fields must be set here
            // before any handler below touches them, or reading them throws.
            val channels: Pair<FlutterChannel, DelegateInvoker> = FlutterChannelManager.register(this@ZcyMainActivity, this)
            flutterChannel = channels.first
            flutterInvoker = channels.second
            //handle the listeners from the cache list
            addFlutterInitListener()
        }
        //enter from push
        handlePushMessage(intent)
        //enter from schema
        parseSchemaIntent(intent)
    }

    /**
     * Registers a listener that fires once: on success it runs every queued action, clears the
     * queue and unregisters itself, so later successes do not replay anything.
     */
    private fun addFlutterInitListener() {
        flutterChannel.addFlutterInitListener(object : OnFlutterInitListener {
            override fun onSuccess() {
                for (runnable in mFlutterCacheCallback) {
                    runnable.run()
                }
                mFlutterCacheCallback.clear()
                flutterChannel.removeFlutterInitListener(this)
            }
        })
    }

    //上报推送给维度
    private fun upLoadPushBack(content: String?) {
        // Sends the pass-through message content to Flutter under the "pushback" action; a null
        // content is passed through as is.
        flutterInvoker.handle(this@ZcyMainActivity, "pushback", content)
    }

    private fun handlePushMessage(intent: Intent?) {
        Log.e("receiver", "handlePushMessage")
        if (intent == null)
            return
        val extras: Bundle? = intent.extras
        if (extras != null) {
            // Scans the extras for a "sessionId" key. The first one with a non-empty value opens
            // that chat and returns early, so the IM and generic push branches below are skipped
            // for that intent.
            val keys: Iterator<String> = extras.keySet().iterator()
            while (keys.hasNext()) {
                val sessionKey: String = keys.next()
                if ("sessionId" == sessionKey && !TextUtils.isEmpty(sessionKey)) {
                    val sessionId = extras.getString(sessionKey)
                    val pushPayLoadToSessionId = extras.getString("toSessionId")
                    if (!TextUtils.isEmpty(sessionId)) {
                        // If Flutter is ready the chat opens now; otherwise the call is queued and
                        // the session id is also kept in mSessionId.
                        if (flutterChannel.isFlutterInitSuccess) {
                            // 网络聊天的push消息
                            toChatView(sessionId!!, pushPayLoadToSessionId)
                        } else {
                            mFlutterCacheCallback.add(Runnable {
                                toChatView(sessionId!!, pushPayLoadToSessionId)
                            })
                            mSessionId = sessionId
                        }
                        return
                    }
                }
            }
        }
        //IM related logic
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            handleYXIMPushMessage(intent)
        } else {
            handleAliPushMessage(intent)
        }
    }

    private fun handleAliPushMessage(intent: Intent) {
        Log.e("data", "${intent.getStringExtra("extraMap")}")
        // With "appletId", every extra is copied into one JSON object and forwarded unchanged, so
        // Flutter receives all push fields.
        if (intent.hasExtra("appletId")) {
            val jb = JSONObject()
            val extras = intent.extras
            if (extras != null) {
                val keyIte = extras.keySet()
                if (keyIte != null) {
                    for (key in keyIte) {
                        jb.put(key, extras.get(key))
                    }
                }
            }
            openPush(jb.toString())
        } else if (intent.hasExtra("bizType")) {
            when (intent.getStringExtra("bizType")) {
                "todo" -> {
                    val content = intent.getStringExtra("content")
                    // When no order number is parsed from the content, the operator's to-do list
                    // page is opened instead of an order detail page.
                    var orderNo = Utils.parseOrderNumber(content)
                    val operatorId = intent.getStringExtra("operatorIds")
                    val url = if (orderNo != null) {
                        if (APPConfig.buildConfig.baseInfo.appType == 2) (APPConfig.buildConfig.host.replace(
                            "://m",
                            "://h"
                        ) + "/merchant-app/order-detail.html?orderId=" + orderNo)
                        else (APPConfig.buildConfig.host + "/order-center/detail?orderId=" + orderNo)
                    } else (APPConfig.buildConfig.host + "/m/todo/index.html?operatorId=" + operatorId + "&source=push")
                    val jb = JSONObject()
                    jb.put("url", url)
                    jb.put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
                    jb.put("showAppBar", false)
                    // operatorId is only added when present, while the to-do URL above embeds it
                    // as text, so a missing id appears there as "null".
                    if (operatorId != null) {
                        jb.put("operatorId", operatorId)
                    }
                    openPush(jb.toString())
                    //埋点上报
                    doPushMsgLogReport("offline")
                }
                "operator_message_list" -> {
                    val url = intent.getStringExtra("url") ?: ""
                    var newUrl = url
                    // Appends source=push with the right separator: "p?a=1" becomes
                    // "p?a=1&source=push", "p" becomes "p?source=push", and a missing URL yields
                    // "?source=push".
                    newUrl += if (url.contains("?")) "&" else "?"
                    newUrl += "source=push"
                    // The URL is joined into the JSON text without escaping, so a quote or
                    // backslash in it would make the arguments invalid JSON.
                    openPush(
                        "{\"url\":\"" + newUrl
                                + "\",\"pagetype\":\"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE\"}"
                    )
                }
                "link_h5" -> {
                    val url = intent.getStringExtra("url") ?: ""
                    // The share flag defaults to false and is always written into the query before
                    // source=push, e.g. "p" with share true gives "p?share=true&source=push".
                    val share = intent.getBooleanExtra("share", false)
                    openPush(
                        "{\"url\":\"" + "$url${if (url.contains("?")) "&" else "?"}share=$share&source=push"
                                + "\",\"pagetype\":\"_RefreshH5WEB_LINK_H5_PAGETYPE\"}"
                    )
                }
            }
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
    }

    /**
     * Sends the same arguments first as "H5WEB" and then as "OPEN_PUSH"; both run together,
     * immediately or as one queued action, so their order is kept.
     */
    private fun openPush(arguments: String) {
        fun open() {
            flutterInvoker.handle(this, "H5WEB", arguments)
            flutterInvoker.handle(this, "OPEN_PUSH", arguments)
        }
        if (!flutterChannel.isFlutterInitSuccess) {
            mFlutterCacheCallback.add(Runnable {
                open()
            })
        } else {
            open()
        }
    }

    //上报推送相关的埋点数据
    private fun doPushMsgLogReport(eventId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("utmCnt_b", "msg_push")
        jsonObject.put("utmCnt_a", APPConfig.buildConfig.baseInfo.appType)
        jsonObject.put("scr", ScreenUtil.getScreenSizeInfo(this))
        jsonObject.put("mx", 0)
        jsonObject.put("my", 0)
        jsonObject.put("uuid", Settings.getUUID(this))
        jsonObject.put("uid", Settings.getLoginOperatorId(this))
        jsonObject.put("evt", "click")
        jsonObject.put("logType", "2")
        jsonObject.put("utmCnt_c", "todo_msg")
        jsonObject.put("utmCnt_d", eventId)
        jsonObject.put("utmCnt_e", System.currentTimeMillis())
        jsonObject.put("priority", 10)
        jsonObject.put("umEventId", "EVENT_TODO_PUSH_UM")
        LogHelper.getInstance().onEventCustomReport(this, jsonObject)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)//must store the new intent, otherwise getIntent() will return the old one
        val ctxIntent = getIntent()
        // An intent built by open() with "extraMap" is treated as an opened notification; other
        // intents get the push and deep-link parsing used at startup.
        if (ctxIntent.hasExtra("extraMap")) {
            onNotificationOpened(
                this,
                ctxIntent.getStringExtra("title"),
                ctxIntent.getStringExtra("content"),
                ctxIntent.getStringExtra("extraMap")
            )
        } else {
            handlePushMessage(ctxIntent)
            parseSchemaIntent(ctxIntent)
        }
    }

    /**
     * handle the schema intent
     */
    private fun parseSchemaIntent(intent: Intent) {
        // "eurl" may arrive URL-encoded, so it is decoded before parsing; the decoded text is used
        // both as url and keyword.
        val pageUrl = intent.getStringExtra("eurl")
        val title = intent.getStringExtra("title") ?: ""
        val showAppBar = intent.getBooleanExtra("showHeader", false)
        var cacheColdStart = false
        if (pageUrl != null) {
            val pageUrl = Uri.decode(pageUrl)
            val uri = Uri.parse(pageUrl)
            if (uri != null) {
                val host = uri.host ?: ""
                // Only hosts ending in one of two domain suffixes are opened; a URL without a host
                // gives an empty string, which matches neither and is ignored.
                if (host.endsWith(".gov-portal.example") || host.endsWith(".vendor.example")) {
                    // JSONObject.quote escapes the values, so this text stays valid JSON;
                    // isColdStart is false here.
                    var arguments = "{\"url\":${JSONObject.quote(pageUrl)},\"keyword\":${JSONObject.quote(pageUrl)},\"showAppBar\":$showAppBar,\"title\":${JSONObject.quote(title.toString())},\"isColdStart\":${cacheColdStart}}"
                    if (!flutterChannel.isFlutterInitSuccess) {
                        mFlutterCacheCallback.add(Runnable {
                            // The queued variant rebuilds the arguments with isColdStart true, so
                            // Flutter can tell a page opened after engine startup from one opened
                            // while running.
                            cacheColdStart = true
                            arguments = "{\"url\":${JSONObject.quote(pageUrl)},\"keyword\":${JSONObject.quote(pageUrl)},\"showAppBar\":$showAppBar,\"title\":${JSONObject.quote(title.toString())},\"isColdStart\":${cacheColdStart}}"
                            flutterInvoker.handle(this, "H5WEB", arguments)
                        })
                    } else {
                        flutterInvoker.handle(this, "H5WEB", arguments)
                    }
                }
            }
        }

    }


    private fun handleYXIMPushMessage(intent: Intent) {
        Log.e("receiver", "handleYXIMPushMessage")
        // The extra is cast to a list of IMMessage without a check; a different Serializable type
        // would throw ClassCastException here.
        val notify = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
        var sessionId: String? = null
        var pushPayLoadToSessionId: String? = null
        if (notify != null) {
            val im: ArrayList<IMMessage> = notify as ArrayList<IMMessage>
            // A session id is taken only when exactly one message is present; two or more messages
            // leave it null and open the message list instead.
            if (im.size == 1) {
                sessionId = im[0].sessionId
                if (im[0].pushPayload != null && im[0].pushPayload["toSessionId"] != null) {
                    pushPayLoadToSessionId = im[0].pushPayload["toSessionId"]?.toString()
                }
            }
        }
        // Without a single target session, Flutter gets the message-page action and then
        // "OPEN_PUSH", both with null arguments.
        if (sessionId == null) {
            val open = Runnable {
                flutterInvoker.handle(this, "ENTER_IM_MESSAGE_PAGE_ACTION", null)
                flutterInvoker.handle(this, "OPEN_PUSH", null)
            }
            if (flutterChannel.isFlutterInitSuccess) open.run() else mFlutterCacheCallback.add(open)
        } else {
            if (flutterChannel.isFlutterInitSuccess) {
                //网络聊天的push消息
                toChatView(sessionId, pushPayLoadToSessionId)
            } else {
                mFlutterCacheCallback.add(Runnable {
                    toChatView(sessionId!!, pushPayLoadToSessionId)
                })
            }
        }

    }

    /**
     * Builds {"accId": sessionId} plus toSessionId when present and sends the same JSON as the
     * session-scene action and then as "OPEN_PUSH".
     */
    private fun toChatView(sessionId: String, pushPayLoadToSessionId: String?) {
        val jb = JSONObject()
        jb.put("accId", sessionId)
        if (pushPayLoadToSessionId != null)
            jb.put("toSessionId", pushPayLoadToSessionId)
        flutterInvoker.handle(
            this,
            "ENTER_IM_SESSION_SCENE_ACTION",
            jb.toString()
        )
        flutterInvoker.handle(
            this,
            "OPEN_PUSH",
            jb.toString()
        )
    }

    //Flutter调用Native的事件监听
    private fun registerBroadcaster() {
        // Actions that other parts of the app send through LocalBroadcastManager; each one
        // received is passed on to Flutter with its "arguments" extra.
        val filter = IntentFilter()
        filter.addAction("ENTER_IM_SESSION_SCENE_ACTION")
        filter.addAction("ENTER_IM_MESSAGE_PAGE_ACTION")
        filter.addAction("IM_MESSAGE_STATUS_ACTION")
        filter.addAction("DEVICE_BIND")
        filter.addAction("H5WEB")
        filter.addAction("TAB_INDEX")
        filter.addAction("BACK")

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if (intent == null) return
                val arguments = intent.extras?.getString("arguments")
                // For the two IM entry actions and TAB_INDEX the app first returns to its main
                // activity; every listed action, these included, is then passed on to Flutter.
                when (action) {
                    "ENTER_IM_SESSION_SCENE_ACTION",
                    "ENTER_IM_MESSAGE_PAGE_ACTION",
                    "TAB_INDEX" ->
                        GPCClientApp.instance().backToMainActivity()
                }
                flutterInvoker.handle(this@ZcyMainActivity, action, arguments)
            }
        }
        // Registered in onCreate and unregistered in onDestroy with the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }


    override fun onDestroy() {
        // Any exception during cleanup, such as reading a lateinit field that was never set, is
        // caught and discarded, so the remaining steps after the failing one are skipped.
        try {
            super.onDestroy()
            PushServiceManager.getInstance().unsubscribe(this)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
            // Drops the listeners for these four method names from the channel.
            flutterChannel.removeMethodCallListeners(arrayOf(
                "closeFlutterView",
                "getFlutterViewVisibility",
                "gotoLoginPage",
                "H5WEB"
            ))
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Method calls from Flutter routed to this handler are accepted and nothing is done with them.
     */
    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?
    ) {

    }

    /**
     * 消息通知的回调接口
     */
    override fun onNotification(
        context: Context?,
        title: String?,
        content: String?,
        extMap: Map<String, String>?
    ) {
        Log.e(
            "onNotification",
            "ZcyMainActivity onNotification, title: " + title
                    + ", content: " + content
                    + ", extMap: " + extMap
        )
        // A notification shown while the app runs only refreshes the matching web page: any extMap
        // with "operatorIds" refreshes the to-do page, otherwise bizType picks the page, and
        // unknown or null values do nothing.
        if (extMap?.containsKey("operatorIds") == true) {
            //Refresh todo
            flutterInvoker.handle(
                this,
                "RefreshH5WEB",
                "{\"pagetype\":\"_RefreshH5WEB_TODO_PAGETYPE\"}"
            )
        } else {
            when (extMap?.get("bizType")) {
                "operator_message_list" ->
                    flutterInvoker.handle(
                        this,
                        "RefreshH5WEB",
                        "{\"pagetype\":\"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE\"}"
                    )
                "link_h5" -> {
                    flutterInvoker.handle(
                        this,
                        "RefreshH5WEB",
                        "{\"pagetype\":\"_RefreshH5WEB_LINK_H5_PAGETYPE\"}"
                    )
                }
            }
        }
    }

    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        content: String?,
        extra: String?
    ) {
        Log.e(
            "onNotificationOpened",
            "ZcyMainActivity onNotificationOpened, title: " + title
                    + ", content: " + content
                    + ", extMap: " + extra
        )
        // extra must be a JSON object string; invalid JSON throws JSONException, which this method
        // does not catch.
        val jb = JSONObject(extra)
        if (jb.has("appletId")) {
            // Applet pushes forward the raw extra string unchanged.
            openPush(extra!!)
        } else if (jb.has("operatorIds")) {
            val orderNo = Utils.parseOrderNumber(content)
            val operatorId = jb.optString("operatorIds")
            val url = if (orderNo != null) {
                if (APPConfig.buildConfig.baseInfo.appType == 2) ("${APPConfig.buildConfig.host}/m".replace(
                    "://m", "://h"
                ) + "/merchant-app/order-detail.html?orderId=$orderNo")
                else (APPConfig.buildConfig.host + "/order-center/detail?orderId=$orderNo")
            } else {
                APPConfig.buildConfig.host + "/m/todo/index.html?operatorId=$operatorId&source=push"
            }
            val json = JSONObject()
            json.put("url", url)
            json.put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
            // optString returns an empty string when "operatorIds" has no string value, so the key
            // is always present in these arguments.
            json.put("operatorId", operatorId)
            val arguments = json.toString()
            openPush(arguments)
            //埋点上报
           doPushMsgLogReport("online")
        } else if (jb.has("bizType")) {
            val bizType = jb.optString("bizType")
            val urlStr = jb.optString("url")
            when {
                bizType == "link_h5" -> {
                    // share is false unless the key exists and optBoolean reads it as true.
                    val share = if (jb.has("share")) jb.optBoolean("share") else false
                    openPush(
                        "{\"url\":\"" + (urlStr + (if (urlStr.contains("?")) "&" else "?") + "share=" + share + "&source=push")
                                + "\",\"pagetype\":\"_RefreshH5WEB_LINK_H5_PAGETYPE\"}"
                    )
                }
                bizType == "operator_message_list" -> {
                    val s = if (urlStr.contains("?")) "&" else "?"
                    openPush(
                        "{\"url\":\"" + (urlStr + s + "source=push")
                                + "\",\"pagetype\":\"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE\"}"
                    )
                }
            }
        }
    }

    /**
     * 透传消息的回调接口
     *
     * @param context 上下文
     * @param messageId 消息ID
     * @param title 标题
     * @param content 内容
     * @param extra 附加参数
     */
    override fun onMessage(
        context: Context?,
        messageId: String?,
        title: String?,
        content: String?,
        extra: String?
    ) {
        // Pass-through messages are not shown; only their content is forwarded to Flutter.
        upLoadPushBack(content = content)
    }

    /**
     * Notifications received in the app and notification removals are accepted and ignored.
     */
    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        content: String?,
        extra: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
    }
}
