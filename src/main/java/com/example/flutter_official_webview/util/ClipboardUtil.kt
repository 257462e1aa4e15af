package com.example.flutter_official_webview.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardUtil {
    companion object {
        /**
         * Puts text on the system clipboard as plain text under the given label.
         */
        fun copyText(context: Context, label: String, text: String) {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText(label, text))
        }
    }
}
