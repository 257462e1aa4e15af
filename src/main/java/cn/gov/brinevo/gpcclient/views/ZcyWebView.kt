/*
 * A WebView subclass that sets JavaScript, storage, zoom, file access and mixed-content options
 * once at construction, tags the user agent through WebViewHelper and installs its own client.
 * loadUrlWithCookie writes the helper's cookie list for a URL into the shared CookieManager,
 * persists it, and then loads the page. The nested client reports each finished page's title to a
 * hosting context that implements WebViewEvent. It also sends tel: links to the dialer through
 * ContextHolder's current activity and cancels every SSL error.
 */
package cn.gov.brinevo.gpcclient.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.gov.brinevo.gpcclient.ui.activity.WebViewEvent
import cn.gov.brinevo.gpcclient.utils.ContextHolder
import com.example.config.APPConfig

private const val TEL = "tel:"

class ZcyWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        setWebContentsDebuggingEnabled(APPConfig.buildConfig.baseInfo.isDebug)
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        // 适应屏幕
        settings.loadWithOverviewMode = true
        // 缩放
        settings.setSupportZoom(false)
        // 隐藏缩放控件
        settings.builtInZoomControls = false
        settings.displayZoomControls = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // webView支持混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //获取userAgentString
        val userAgentString = settings.userAgentString
        // The default user agent is read first so the helper appends to it rather than replacing
        // it.
        settings.userAgentString = WebViewHelper.getUserAgent(context, userAgentString)
        Log.i("userAgent", settings.userAgentString)

        // Returning false leaves the long press unconsumed, so the WebView's default handling
        // still runs.
        setOnLongClickListener {
            false
        }
        webViewClient = ZcyWebViewClient()
    }

    /**
     * Clears view state and child views before the base destroy releases the web view; the view
     * must not be used afterwards.
     */
    override fun destroy() {
        clearAnimation()
        clearMatches()
        removeAllViews()
        clearDisappearingChildren()
        super.destroy()
    }

    /**
     * Returns true when a history step was taken, so on false the caller can fall back to its own
     * back handling.
     */
    fun tryGoBack(): Boolean {
        return if (canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }

    /**
     * Cookies are written before loadUrl so the first request already carries them.
     */
    fun loadUrlWithCookie(url: String) {
        setCookies(url)
        loadUrl(url)
    }

    fun setCookies(url: String) {
        syncCookie(url, WebViewHelper.webViewCookieList(context, url))
    }

    private fun syncCookie(url: String, cookieList: ArrayList<String>?) {
        // createInstance must run before CookieSyncManager.getInstance is used below on older API
        // levels.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        //同步cookie
        cookieList?.takeIf { it.isNotEmpty() }?.forEach {
            cookieManager.setCookie(url, it)
        }
        // flush persists cookies on API 21 and above; older versions use the sync manager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    class ZcyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            view?.let {
                // Only hosting contexts that implement WebViewEvent receive the page title.
                if (it.context is WebViewEvent) {
                    (it.context as WebViewEvent).onReceiveTitle(it.title)
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {

            // 如果url 是 tel: 开头则 直接打开手机的拨号界面。
            if (url.startsWith(TEL)) {
                // Everything after the last colon is taken as the number, e.g. "tel:12345" gives
                // "12345".
                val number = url.substring(url.lastIndexOf(":") + 1)
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$number")
                val activity = ContextHolder.activity
                // If no activity is held the dial intent is dropped, but the URL is still reported
                // as handled, so the web view never navigates to it.
                activity?.startActivity(intent)
                return true
            }

            // Below API 26 the URL is loaded explicitly in this same view; on newer versions
            // returning false lets the WebView load it itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view?.loadUrl(url)
                return true
            }
            return false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling refuses the connection, so any page with a certificate error fails to
            // load.
            handler?.cancel()
        }
    }
}
