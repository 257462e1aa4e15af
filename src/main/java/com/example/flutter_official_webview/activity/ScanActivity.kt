/*
 * Wraps the barcode capture screen in its own layout: whatever layout id is requested,
 * activity_scan is inflated, and then the header title and back action are set.
 */
package com.example.flutter_official_webview.activity

import android.view.View
import android.widget.TextView

import com.example.flutter_official_webview.R
import com.journeyapps.barcodescanner.CaptureActivity

class ScanActivity : CaptureActivity() {
  override fun setContentView(layoutResID: Int) {
    super.setContentView(R.layout.activity_scan)
    val headerTitleTv = findViewById<TextView>(R.id.header_title_tv)
    headerTitleTv?.text = "扫描二维码"
    val backTv = findViewById<View>(R.id.back_tv)
    backTv?.setOnClickListener { finish() }
  }
}
