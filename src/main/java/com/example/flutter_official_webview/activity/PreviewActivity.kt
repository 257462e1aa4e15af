/*
 * Shows a pager of images described by a JSON string passed in the "param" extra. initExtras
 * parses it with Gson into ImageInfo and sets the header title. initViews then gives the urls list
 * to ImageAdapter and starts on the first page.
 */
package com.example.flutter_official_webview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.example.flutter_official_webview.R
import com.example.flutter_official_webview.adapter.ImageAdapter
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import com.google.gson.Gson

class PreviewActivity : BaseActivity() {

  companion object {
    fun startActivity(context: Context, param: String) {
      val intent = Intent(context, PreviewActivity::class.java)
      val bundle = Bundle()
      bundle.putString("param", param)
      intent.putExtras(bundle)
      context.startActivity(intent)
    }
  }

  private var imageInfo: ImageInfo? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pics_view)
  }

  override fun initExtras(bundle: Bundle) {
    val param = bundle.getString("param")
    findViewById<View>(R.id.back_tv).setOnClickListener { finish() }
    if (param != null) {
      // Malformed JSON makes Gson throw here instead of falling back to the default title.
      imageInfo = Gson().fromJson(param, ImageInfo::class.java)
      if (imageInfo != null && imageInfo?.urls != null && imageInfo?.urls!!.size > 0) {
        val name = imageInfo?.urls!![0].name
        if (name != null) {
          findViewById<TextView>(R.id.header_title_tv).text = name
        }
        // When the first entry has no name, the title is left as the layout sets it, because this
        // return skips the default below.
        return
      }
    }
    findViewById<TextView>(R.id.header_title_tv).text = "图片预览"
  }

  override fun initViews() {
    val viewPager = findViewById<ViewPager>(R.id.message_pager)
    viewPager.adapter = ImageAdapter(this, imageInfo?.urls, 0)
    viewPager.setCurrentItem(0, true)
  }
}
