/*
 * Shares a JSON request through the ShareSDK platform named by its channel field. The type field,
 * matched case-insensitively, picks text, web page or image parameters. Each helper sets this
 * object as the platform's listener before sharing, so the outcome reaches the handler through
 * AbstractShare. An unknown platform or type does nothing, and the handler is never called.
 */
package cn.gov.brinevo.gpcclient.module.share.impl

import android.util.Log
import cn.gov.brinevo.gpcclient.module.share.ShareCompleteHandler
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import org.json.JSONObject
import java.util.Locale

class ShareDelegate(shareCompleteHandler: ShareCompleteHandler) : AbstractShare(shareCompleteHandler) {
    override fun share(params: JSONObject) {
        val channel = params.optString("channel")
        val url = params.optString("url")
        val type = params.optString("type")
        val text = params.optString("text")
        val title = params.optString("title")
        val imageUrl = params.optString("imageUrl")
        val imagePath = params.optString("imagePath")

        val platform = ShareSDK.getPlatform(channel)
        // Logs every parsed field before the platform check, even when nothing ends up shared.
        Log.i(
            ">>>>>>share",
            "channel:${channel}; type:${type}; url:${url}; text:${text}, title:${title}" +
                    ", imageUrl:${imageUrl}, imagePath:${imagePath}"
        )
        if (platform != null) {
            // The root locale keeps the uppercase mapping the same in every device language, so
            // "page" always becomes "PAGE".
            when (type.toUpperCase(Locale.ROOT)) {
                "TEXT" -> {
                    shareText(platform, title, text)
                }
                "PAGE" -> {
                    shareWebPager(platform, title, text, url, imageUrl, imagePath)
                }
                "IMAGE" -> {
                    shareImage(platform, title, text, url, imageUrl, imagePath)
                }
            }
        }
    }


    private fun shareText(platform: Platform, title: String?, text: String?) {
        val shareParams = Platform.ShareParams()
        shareParams.text = text
        shareParams.title = title
        // The listener must be set before share so the outcome reaches this object.
        platform.platformActionListener = this
        shareParams.shareType = Platform.SHARE_TEXT
        platform.share(shareParams)
    }

    private fun shareWebPager(platform: Platform, title: String?, text: String?, url: String?, imageUrl: String?, imagePath: String?) {
        val shareParams = Platform.ShareParams()
        shareParams.url = url
        shareParams.text = text
        shareParams.title = title
        shareParams.imageUrl = imageUrl
        platform.platformActionListener = this
        shareParams.shareType = Platform.SHARE_WEBPAGE
        platform.share(shareParams)
    }

    private fun shareImage(platform: Platform, title: String?, text: String?, url: String?, imageUrl: String?, imagePath: String?) {
        val shareParams = Platform.ShareParams()
        shareParams.url = url
        shareParams.text = text
        shareParams.title = title
        shareParams.imageUrl = imageUrl
        // Image sharing is the only path that sets imagePath.
        shareParams.imagePath = imagePath
        platform.platformActionListener = this
        shareParams.shareType = Platform.SHARE_IMAGE
        platform.share(shareParams)
    }
}
