/*
 * Turns a JSON share request into a ShareSDK share on the platform named by channel. share reads
 * the fields, where optString turns any missing field into an empty string. It then looks up the
 * Platform and chooses one of three builders by type, ignoring case. Each builder fills
 * Platform.ShareParams, registers this object as the platform listener so that AbstractShare
 * reports the outcome, and then calls share.
 */
package com.example.flutter_official_webview.share

import android.util.Log

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK

import java.util.Locale

import org.json.JSONObject

class ShareDelegate(shareCompleteHandler: ShareCompleteHandler) : AbstractShare(shareCompleteHandler) {
    override fun share(params: JSONObject) {
        val channel = params.optString("channel")
        val url = params.optString("url")
        val type = params.optString("type")
        val text = params.optString("text")
        val title = params.optString("title")
        val imageUrl = params.optString("imageUrl")
        val imagePath = params.optString("imagePath")

        // When getPlatform returns null, for example for an empty channel, nothing is shared and
        // the handler is never called.
        val p = ShareSDK.getPlatform(channel)
        Log.i(">>>>>>share", "channel:${channel}; type:$type; url:$url; text:${text}, " +
                "title:${title}, imageUrl:${imageUrl}, imagePath:${imagePath}");

        p?.let {
            // A type of "image" matches IMAGE after uppercasing with Locale.ROOT; any type other
            // than PAGE, IMAGE or TEXT does nothing.
            when(type.uppercase(Locale.ROOT)) {
                "PAGE" -> {
                    shareWebPager(p, title, text, url, imageUrl, imagePath)
                }
                "IMAGE" -> {
                    shareImage(p, title, text, url, imageUrl, imagePath)
                }
                "TEXT" -> {
                    shareText(p, title, text)
                }
            }
        }
    }

    /**
     * 分享文本
     */
    private fun shareText(p: Platform, title: String, text: String) {
        val sp = Platform.ShareParams().apply {
            setText(text)
            setTitle(title)
        }
        // The listener is set before share so that the SDK's result events reach AbstractShare's
        // handlers.
        p.platformActionListener = this
        sp.shareType = Platform.SHARE_TEXT
        p.share(sp)
    }

    /**
     * 分享网页
     */
    private fun shareWebPager(p: Platform, title: String, text: String, url: String, imageUrl: String, imagePath: String) {
        val sp = Platform.ShareParams().apply {
            setUrl(url)
            setText(text)
            setTitle(title)
            setImageUrl(imageUrl)
        }
        p.platformActionListener = this
        sp.shareType = Platform.SHARE_WEBPAGE
        p.share(sp)
    }

    /**
     * 分享图片
     */
    private fun shareImage(p: Platform, title: String, text: String, url: String, imageUrl: String, imagePath: String) {
        val sp = Platform.ShareParams().apply {
            setUrl(url)
            setText(text)
            setTitle(title)
            setImageUrl(imageUrl)
            setImagePath(imagePath)
        }
        p.platformActionListener = this
        sp.shareType = Platform.SHARE_IMAGE
        p.share(sp)
    }
}
