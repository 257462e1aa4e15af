/*
 * View helpers for resizing, switching visibility and hiding the soft keyboard.
 */
package cn.gov.brinevo.gpcclient.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.setSize(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = width
    layoutParams.height = height
    // Reassigning the params, not only mutating them, makes the view request a new layout; the
    // view must already have params.
    this.layoutParams = layoutParams
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View?.hiddenIme() {
    val context = this?.context
    // Returns quietly when the view or its context is null, or when the service is not an
    // InputMethodManager.
    val imm = (if (this == null || context == null) null else context.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager
            ?: return
    imm.hideSoftInputFromWindow(this?.windowToken, 0)
}
