/*
 * Handles a tapped push notification: it turns the notification's extra map into a bundle, opens
 * the main activity with it and then closes itself. The bundle's bizType entry names the module
 * the main activity should show.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.alibaba.sdk.android.push.AndroidPopupActivity

open class ZCYPopupPushActivity : AndroidPopupActivity() {

    override fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>) {
        Log.i(">>>>onSys", "title: $title; summary: $summary; ext: $extMap")
        var targetModule = "main"
        val bundle = Bundle()
        // Checks run in order: appletId first, then operatorIds, then bizType. An applet
        // notification copies every extra unchanged and keeps the module main.
        if (extMap.containsKey("appletId")) {
            extMap.keys.forEach {
                bundle.putString(it, extMap[it])
            }
        } else if (extMap.containsKey("operatorIds")) {
            val operatorIds = extMap["operatorIds"] as String
            bundle.putString("content", summary)
            bundle.putString("operatorIds", operatorIds)
            targetModule = "todo"
        } else {
            var url = ""
            var bizType = "main"
            if (extMap.containsKey("bizType")) {
                bizType = extMap["bizType"] as String
                url = extMap["url"] ?: ""
                // Any share value other than a case-insensitive "true" gives false.
                val shareable = if (extMap.containsKey("share")) (extMap["share"] as String).toBoolean() else false
                bundle.putString("url", url)
                bundle.putString("eurl", url)
                bundle.putBoolean("share", shareable)
            }
            // A bizType without a non-empty url still falls back to main; for example, bizType "x"
            // with no url extra opens main.
            if (url.isNotEmpty()) {
                targetModule = bizType
            }
        }
        // This is set last, so it overrides any bizType that was copied straight from the extras
        // in the applet case.
        bundle.putString("bizType", targetModule)
        startActivity(Intent(this, ZcyMainActivity::class.java).apply { putExtras(bundle) })
        finish()
    }
}
