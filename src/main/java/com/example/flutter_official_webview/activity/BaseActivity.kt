/*
 * Gives subclass activities two hooks that run after every setContentView variant: first
 * initExtras with the launch intent's extras, which is skipped when there are none, and then
 * initViews, so both can find views in the new layout. Clicks registered through setOnclick or
 * setOnClick go to onViewClick(View) first, and fall back to onViewClick(id) only when it returns
 * false.
 */
package com.example.flutter_official_webview.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity(), View.OnClickListener {

  private var bundle: Bundle? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun setContentView(view: View) {
    super.setContentView(view)
    init()
  }

  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
    init()
  }

  override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
    super.setContentView(view, params)
    init()
  }

  private fun init() {
    initExtras()
    initViews()
  }

  private fun initExtras() {
    bundle = intent.extras
    bundle?.also {
      initExtras(it)
    }
  }

  open fun initExtras(bundle: Bundle) {}

  open fun initViews() {}

  override fun onClick(v: View?) {
    if (v != null) {
      val find = onViewClick(v)
      if (!find) onViewClick(v.id)
    }
  }

  open fun onViewClick(v: View): Boolean = false

  open fun onViewClick(id: Int) {}

  fun setOnclick(v: View?) {
    v?.setOnClickListener(this)
  }

  fun setOnClick(id: Int) {
    findViewById<View>(id)?.setOnClickListener(this)
  }
}
