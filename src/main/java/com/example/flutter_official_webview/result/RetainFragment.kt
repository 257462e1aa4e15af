/*
 * A headless fragment that stores one callback, launches an intent for result and forwards every
 * onActivityResult it receives to that callback.
 */
package com.example.flutter_official_webview.result

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

class RetainFragment: Fragment() {

    private var resultCallback: Function3<Int?, Int?, Intent?, Unit>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallback?.invoke(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and the callback it holds, across configuration changes such as
        // rotation.
        retainInstance = true
    }

    fun start(intent: Intent, requestCode: Int, callback: Function3<Int?, Int?, Intent?, Unit>?) {
        // Only one callback is kept, so a later start replaces the callback of any request still
        // pending.
        resultCallback = callback
        startActivityForResult(intent, requestCode)
    }
}
