/*
 * Hosts a ZcyWebViewFragment that shows the page named by intent extras, with an optional header
 * whose title follows the page. onCreate reads url, title and showHeader, fills or hides the
 * header and attaches the fragment synchronously. onNewIntent reuses that fragment to reload a new
 * URL, and onReceiveTitle lets the page update the header.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment

open class H5Activity : FragmentActivity(),WebViewEvent {

    lateinit var webViewFragment:ZcyWebViewFragment;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.gov.brinevo.gpcclient.R.layout.activity_h5)
        val intent = this@H5Activity.intent

        val url = intent?.extras?.getString("url")
        val title = intent?.extras?.getString("title")
        // getBoolean defaults to true here, so an intent without showHeader shows the header.
        val showHeader = intent?.extras?.getBoolean("showHeader", true)

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this@H5Activity, "URL 不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (showHeader == false) {
            findViewById<View>(cn.gov.brinevo.gpcclient.R.id.header_rl).visibility = View.GONE
        } else {
            findViewById<TextView>(cn.gov.brinevo.gpcclient.R.id.header_title_tv).text = title ?: "H5"
            findViewById<View>(cn.gov.brinevo.gpcclient.R.id.back_tv).setOnClickListener { finish() }
        }

        webViewFragment = ZcyWebViewFragment.newInstance(url!!,false)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(cn.gov.brinevo.gpcclient.R.id.web_fragment_container,webViewFragment,webViewFragment.javaClass.simpleName)
        transaction.commit();
        // Executing pending transactions attaches the fragment before onCreate returns, so later
        // reloads and title callbacks find it in place.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onReceiveTitle(title: String?) {
        if(title!=null){
            findViewById<TextView>(cn.gov.brinevo.gpcclient.R.id.header_title_tv).text = title;
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val url = intent?.extras?.getString("url")
        val title = intent?.extras?.getString("title")
        // An intent without a url is ignored and the current page stays.
        if (TextUtils.isEmpty(url)) {
            return
        }

        findViewById<TextView>(cn.gov.brinevo.gpcclient.R.id.header_title_tv).text = title ?: "H5"
        webViewFragment.reload(url)
    }

    companion object {
        fun startActivity(context: Context, url: String?, title: String?) {
            startActivity(context, url, title, true)
        }

        /**
         * A null showHeader is stored as false, so startActivity(ctx, url, title, null) hides the
         * header. The three-argument overload passes true instead.
         */
        fun startActivity(context: Context, url: String? = null, title: String? = null, showHeader: Boolean?) {
            val toIntent = Intent(context, H5Activity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            bundle.putBoolean("showHeader", showHeader?:false)
            toIntent.putExtras(bundle)
            context.startActivity(toIntent)
        }
    }
}
