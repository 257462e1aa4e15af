/*
 * A base class for share actions that maps ShareSDK listener events to ShareCompleteHandler codes:
 * 1 for complete, 0 for cancel and -1 for error. Each code comes with a message giving the
 * platform name and status. Subclasses implement share and register themselves as the platform
 * listener.
 */
package com.example.flutter_official_webview.share

import android.util.Log

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import java.util.HashMap

import org.json.JSONObject

abstract class AbstractShare(private val listener: ShareCompleteHandler)
    : PlatformActionListener {
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
        Log.i(">>>>>>share", "onComplete p1:$p1 p2:${p2}");
        listener.onHandler(1, "name: ${p0?.name}, status:$p1, detail:${p2?.toString()}")
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        Log.i(">>>>>>share", "onCancel p1:$p1")
        listener.onHandler(0, "name: ${p0?.name}, status:$p1")
    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        Log.i(">>>>>>share", "onError p1:$p1 p2:$p2")
        listener.onHandler(-1, "name: ${p0?.name}, status:$p1, error:${p2?.toString()}")
    }

    abstract fun share(params: JSONObject)
}
