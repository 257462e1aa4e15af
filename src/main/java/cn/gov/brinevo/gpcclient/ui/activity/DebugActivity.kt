/*
 * Debug screen for picking a URL. The saved debug URL is shown in an editable field, a QR scan can
 * fill that field, and the open button checks the text and stores it through Settings. Clicks
 * reach onViewClick through the BaseActivity listener set in initViews.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.extension.errToast
import cn.gov.brinevo.gpcclient.extension.isUrl
import cn.gov.brinevo.gpcclient.extension.warnToast
import cn.gov.brinevo.gpcclient.module.result.Result
import com.google.zxing.integration.android.IntentIntegrator

class DebugActivity : BaseActivity() {



    companion object {
        fun startActivity(context: Context) {
            val toIntent = Intent(context, DebugActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
            // application.
            toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(toIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_debug)
    }

    override fun initViews() {
        super.initViews()
        setOnClick(R.id.scan_qr_btn)
        setOnClick(R.id.open_h5_btn)
        setOnClick(R.id.back_tv)

        val url = Settings.getDebugUrl(this)
        if (url != null) {
            findViewById<TextView>(R.id.url_tv).text = url
        }
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.scan_qr_btn -> {
                val intent: Intent = IntentIntegrator(this).createScanIntent()
                // parseActivityResult returns null when the request code is not
                // IntentIntegrator.REQUEST_CODE. A cancelled scan gives a result with null
                // contents, which empties the field.
                Result.start(this@DebugActivity, intent, IntentIntegrator.REQUEST_CODE) { requestCode, resultCode, data ->
                    val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                    if (result != null) {
                        findViewById<TextView>(R.id.url_tv).text = result.contents
                    } else {
                        errToast("二维码扫描异常")
                    }
                }
            }
            R.id.open_h5_btn -> {
                val url = findViewById<TextView>(R.id.url_tv).text.toString()
                if (TextUtils.isEmpty(url)) {
                    warnToast("请输入url")
                } else {
                    // Only text that passes isUrl is persisted, so later reads of the debug URL
                    // see the last valid value.
                    if (url.isUrl()) {
                        Settings.saveDebugUrl(this, url)
                    } else {
                        warnToast("请输入有效url")
                    }

                }
            }
            R.id.back_tv -> {
                finish()
            }
        }
    }

}
