/*
 * Headless fragment that launches an intent and forwards every activity result it receives to the
 * most recently stored callback; being retained, it keeps that callback across activity
 * recreation.
 */
package cn.gov.brinevo.gpcclient.module.result

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

internal class RetainFragment: Fragment() {

    private var resultCallback: ((Int, Int, Intent?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fires for any request code, so the callback must check it.
        resultCallback?.invoke(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun start(intent: Intent, requestCode: Int, callback: ((Int, Int, Intent?) -> Unit)?) {
        resultCallback = callback
        startActivityForResult(intent, requestCode)
    }
}
