/*
 * Hosts a web page inside a fragment and forwards native events to the page's JavaScript.
 * newInstance stores the url and an observer flag as arguments. onCreate reads them, onCreateView
 * builds the web view and registers a local broadcast receiver, and onActivityCreated sets cookies
 * and loads the url. All work on the web view, including loads, reloads and JS calls, is posted to
 * a main-thread handler, so it runs in posting order. With the observer flag set, the fragment
 * subscribes to push events for the view's lifetime. It reloads the page on a notification and
 * opens the to-do page when one is tapped.
 */
package cn.gov.brinevo.gpcclient.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.activity.TodoActivity
import cn.gov.brinevo.gpcclient.views.ZcyWebView

import com.dalnotra.android.push.MessageObserver
import com.dalnotra.android.push.PushServiceManager
import com.example.config.APPConfig

import org.json.JSONObject

class ZcyWebViewFragment : Fragment(), MessageObserver {
    private lateinit var url: String
    private var observer = false

    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * The callback returns false and handles no messages itself; only posted runnables run on this
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        false
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_OBSERVER = "observer"

        fun newInstance(url: String?, observer: Boolean): ZcyWebViewFragment {
            return ZcyWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_OBSERVER, observer)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments set by newInstance; without them the !! throws.
        url = arguments!!.getString(ARG_URL).toString()
        observer = arguments!!.getBoolean(ARG_OBSERVER)
    }

    private fun registerBroadcaster() {
        val filter = IntentFilter()
        // Only this action is received. Its arguments extra goes to
        // GPCNativeApi.notifyAllObservers, and an intent without that extra is ignored.
        filter.addAction("EVALUATE_MESSAGE_STATUS_ACTION")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    val arguments = intent.extras?.getString("arguments")
                    if (arguments != null) {
                        invokeJsMethod("GPCNativeApi.notifyAllObservers", arguments)
                    }
                }
            }
        }

        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver, filter)
        }
    }

    private lateinit var webView: ZcyWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_x5_web_view, container, false)
        // activity!! requires the fragment to be attached at this point. The view is built in code
        // and added first among the container's children.
        webView = ZcyWebView(activity!!, null)
        webView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.findViewById<ViewGroup>(R.id.container).addView(webView, 0)
        registerBroadcaster()
        initViews()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * A null url is ignored. Otherwise the stored url is replaced, cookies are set for it, and
     * then it is loaded.
     */
    fun reload(url: String?) {
        if (url != null) {
            handler.post {
                this.url = url
                webView.setCookies(url)
                webView.loadUrl(url)
            }
        }
    }

    fun goBack(): Boolean {
        // Returns true when the web view handled Back by moving back in its history, and false
        // when the caller should handle it.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handler.post {
            // Cookies are set before the load so the first request can carry them.
            webView.setCookies(url)
            webView.loadUrl(url)
        }
    }

    private fun initViews() {
        if (observer) {
            // Undone by unsubscribe in onDestroyView, which checks the same flag.
            PushServiceManager.getInstance().subscribe(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (observer) {
            PushServiceManager.getInstance().unsubscribe(this)
        }
        context?.let {
            // The receiver is also removed here, so broadcasts stop once the view is gone rather
            // than at onDestroy; the next view registers it again.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)
        }
        releaseWebViews()
    }

    override fun onDetach() {
        super.onDetach()
        releaseWebViews()
    }

    /**
     * Detaches the view from its parent, clears it and destroys it; an IllegalArgumentException
     * thrown along the way is caught and dropped.
     */
    private fun releaseWebViews() {
        try {
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.removeAllViews()
            webView.destroy()
        } catch (e: IllegalArgumentException) {

        }
    }

    fun invokeJsMethod(methodName: String, arguments: String?, callback: ValueCallback<String>? = null) {
        handler.post {
            if (arguments != null) {
                // 转义模板字符串中的特殊字符，使参数按原样传给 JS
                val escaped = arguments.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")
                // Example: methodName f with arguments a`b runs javascript:f(`a\`b`), and null
                // arguments run f() with no parameter. The callback, if given, receives the
                // script's result.
                webView.evaluateJavascript("javascript:$methodName(`$escaped`)", callback)
            } else {
                webView.evaluateJavascript("javascript:$methodName()", callback)
            }
        }
    }

    override fun onMessage(context: Context, messageId: String, title: String, content: String, extra: String) {

    }

    override fun onNotification(context: Context?, title: String?, content: String?, extra: MutableMap<String, String>?) {

        // Every notification makes the page run its own reload function, whatever the notification
        // contains.
        invokeJsMethod("reload", null) { s: String? ->
            Log.e("call", "callback {$s}")
        }
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {

    }

    override fun onNotificationOpened(context: Context?, title: String?, content: String?, extra: String?) {
        try {
            val operatorIds = JSONObject(extra).getString("operatorIds")
            handler.post {
                val url = "${APPConfig.getBuildConfig().host}/m/todo/index.html?operatorId=$operatorIds"
                TodoActivity.startActivity(this.context, url, operatorIds)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNotificationReceivedInApp(context: Context?, title: String?, content: String?, extra: MutableMap<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {

    }
}
