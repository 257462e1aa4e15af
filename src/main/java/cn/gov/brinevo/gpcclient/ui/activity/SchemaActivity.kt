/*
 * Entry point for deep-link URIs. The incoming data becomes an Intent for ZcyMainActivity, which
 * starts at once if the privacy terms were accepted, or after a privacy dialog otherwise. Web URLs
 * pass the URL as an extra, while custom-scheme URLs are split into host, path and query
 * parameters and matched against a small route table. A URI with no route, or one that throws
 * while parsing, finishes the activity without starting anything.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.privacy.Privacy

class SchemaActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.data
        data?.let {
            var intent: Intent? = null
            try {
                intent = parseIntent(this, data.toString(), null)

                // Inside run, this is the parsed Intent, so startActivity(this) launches the
                // routed screen; the activity itself is this@SchemaActivity.
                intent?.run {
                    if (Privacy.agreed(this@SchemaActivity)) {
                        startActivity(this)
                        finish()
                    } else{
                        // 找到启动页背景作为背景
                        setTheme(R.style.LaunchTheme)
                        setContentView(R.layout.activity_splash);

                        // The callbacks handle three cases. Decline exits the app. Accept
                        // initialises the SDK and then starts the routed Intent. A link tapped
                        // inside the dialog opens in H5Activity with a header.
                        Privacy.showDialog(this@SchemaActivity,
                            {
                                GPCClientApp.instance().exit()
                                finish()
                            },
                            {
                                GPCClientApp.instance().initSdk()
                                startActivity(this)
                                finish()
                            },
                            {title,url->
                                H5Activity.startActivity(this@SchemaActivity,url,title,true)
                            })

                    }
                }
                if (intent == null) finish()

            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    /**
     * 解析 intent
     */
    private fun parseIntent(context: Context, url: String, title: String?): Intent? {
        var intent: Intent? = null

        if (isHttp(url)) {
            intent = parseHttp(context, url, title)
        } else if (isZcy(url)) {
            val uri = Uri.parse(url)
            val host = uri.host
            val path = uri.path
            // getQueryParameterNames throws for an opaque URI such as zcy:home, and the catch in
            // onCreate then finishes the activity.
            val queryNames = uri.queryParameterNames

            var queryies: MutableMap<String, String>? = null

            if (queryNames.isNotEmpty()) {
                queryies = HashMap()
                // A repeated parameter name appears once in the name set, and getQueryParameter
                // returns its first value, so ?url=a&url=b maps url to a.
                for (s in queryNames) queryies[s] = uri.getQueryParameter(s)
            }

            if (host != null && path != null) {
                intent = parseSchemes(context, host, path, queryies)
            }
        }

        return intent
    }

    /**
     * 是否是 http 开头
     */
    private fun isHttp(url: String): Boolean {
        return url.startsWith("http") || url.startsWith("https")
    }

    /**
     * 是否是工程自定义 scheme
     */
    private fun isZcy(url: String): Boolean{
        return url.startsWith("zcy") || url.startsWith("supplier") || url.startsWith("food") || url.startsWith("integration") || url.startsWith("reimburse")
    }

    /**
     * 处理 http scheme
     */
    private fun parseHttp(context: Context, url: String, title: String?): Intent {
        val intent = Intent(context, ZcyMainActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", title)
        intent.putExtras(bundle)

        return intent
    }

    /**
     *  处理自定义 scheme
     */
    private fun parseSchemes(
        context: Context,
        host: String,
        path: String,
        queryies: Map<String, String>?
    ): Intent? {
        var intent: Intent? = null

        if ("app" == host) {
            if ("/client" == path) {
                intent = Intent(context, ZcyMainActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", queryies?.get("url"))
                bundle.putString("eurl", queryies?.get("eUrl"))
                bundle.putBoolean("showHeader", "true" == queryies?.get("showHeader"))
                bundle.putString("title", queryies?.get("title"))
                intent.putExtras(bundle)
            } else if ("/home" == path) {
                intent = Intent(context, ZcyMainActivity::class.java)
            }
        }

        return intent
    }
}
