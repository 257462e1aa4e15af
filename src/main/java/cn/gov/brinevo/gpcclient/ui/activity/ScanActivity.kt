/*
 * Barcode capture screen that swaps whatever layout CaptureActivity requests for activity_scan,
 * then sets a fixed title and a back button that finishes. The nullable lookups tolerate a layout
 * without those views.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.view.View
import android.widget.TextView
import cn.gov.brinevo.gpcclient.R
import com.journeyapps.barcodescanner.CaptureActivity

class ScanActivity : CaptureActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_scan)

        val titleTv = findViewById<TextView>(
            R.id.header_title_tv
        )
        titleTv?.let {
            it.text = "扫描二维码"
        }

        val backTv = findViewById<View>(
            R.id.back_tv
        )
        backTv?.let {
            it.setOnClickListener {
                finish()
            }
        }
    }
}
