/*
 * Alternative share strategy that reads the same JSON fields as ShareDelegate but handles only the
 * text and web page types; any other type does nothing. Each helper looks up the platform by
 * channel, fills the share parameters and registers the given listener. share always passes this
 * as that listener, so results reach the handler through AbstractShare.
 */
package cn.gov.brinevo.gpcclient.module.share.impl

import cn.gov.brinevo.gpcclient.module.share.ShareCompleteHandler
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import org.json.JSONObject
import java.util.Locale

class WechatShare(shareCompleteHandler: ShareCompleteHandler) : AbstractShare(shareCompleteHandler) {
    override fun share(params: JSONObject) {
        val channel = params.optString("channel")
        val type = params.optString("type")
        val title = params.optString("title")
        val text = params.optString("text")
        val url = params.optString("url")
        val imageUrl = params.optString("imageUrl")

        // Matched after uppercasing with the root locale, so "text" and "Text" both select the
        // text share.
        when (type.toUpperCase(Locale.ROOT)) {
            "TEXT" -> {
                shareText(channel, title, text, this)
            }
            "PAGE" -> {
                shareWebPager(channel, title, text, url, imageUrl, this)
            }

        }
    }

    private fun shareText(channel: String, title: String, text: String, listener: PlatformActionListener) {
        val platform = ShareSDK.getPlatform(channel)
        val sp = Platform.ShareParams()
        sp.text = text
        sp.title = title
        sp.shareType = Platform.SHARE_TEXT
        platform.platformActionListener = listener
        platform.share(sp)
    }

    private fun shareWebPager(
        channel: String,
        title: String,
        text: String,
        url: String,
        imageUrl: String,
        listener: PlatformActionListener
    ) {
        val platform = ShareSDK.getPlatform(channel)
        val sp = Platform.ShareParams()
        sp.url = url
        sp.text = text
        sp.title = title
        sp.imageUrl = imageUrl
        // Set before share so the platform reports back to this object.
        platform.platformActionListener = listener
        sp.shareType = Platform.SHARE_WEBPAGE
        platform.share(sp)
    }
}
