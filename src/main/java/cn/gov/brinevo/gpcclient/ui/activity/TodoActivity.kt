/*
 * Opens the to-do web page and passes new arguments to it. Both launchers put url, showHeader and
 * arguments into the same extras bundle, and a null showHeader becomes false. The second launcher
 * also places the main activity under the to-do page, so Back from the page lands there. When the
 * running activity receives a new intent, its arguments string goes to the page's handleOperatorId
 * JS function through the inherited web view fragment.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 待办页面
 */
class TodoActivity : H5Activity() {

    companion object {
        /**
         * 打开待办页
         */
        fun startActivity(context: Context?, url: String? = null, arguments: String, showHeader: Boolean? = false) {
            // A null context makes this call do nothing; no activity is started.
            context?.let {
                it.startActivity(Intent(it, TodoActivity::class.java).apply {
                    this.putExtras(Bundle().apply {
                        this.putString("url", url)
                        this.putBoolean("showHeader", showHeader ?: false)
                        this.putString("arguments", arguments)
                    })
                })
            }
        }

        /**
         * 同时打开待办页和主页
         */
        fun startActivityWithMainActivity(context: Context?, url: String? = null, arguments: String, showHeader: Boolean? = false) {
            context?.let {
                // startActivities stacks the intents in array order, so the last one, the to-do
                // page, ends up on top.
                it.startActivities(
                    arrayOf(
                        Intent(it, ZcyMainActivity::class.java),
                        Intent(it, TodoActivity::class.java).apply {
                            this.putExtras(Bundle().apply {
                                this.putString("url", url)
                                this.putBoolean("showHeader", showHeader ?: false)
                                this.putString("arguments", arguments)
                            })
                        }
                    )
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        webViewFragment.invokeJsMethod("handleOperatorId", intent?.getStringExtra("arguments"))
    }
}
