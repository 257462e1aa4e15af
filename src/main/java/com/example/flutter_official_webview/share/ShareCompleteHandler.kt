/*
 * A callback that receives a share outcome code and a text description.
 */
package com.example.flutter_official_webview.share

interface ShareCompleteHandler {
    /**
     * 分享完成回调
     */
    fun onHandler(code: Int, msg: String)
}
