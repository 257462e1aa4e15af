/*
 * Sets up MobSDK and ShareSDK and provides the share entry points. initialization reads the Mob
 * app key and secret, plus an AppId and AppSecret for each platform, from BuildConfig fields
 * through getBuildConfigValue. It also registers Wechat, WechatMoments and Dingding, records
 * privacy consent, and fetches the privacy policy text in the background into Settings. share
 * depends on the platforms registered there. getPrivacyPolicy returns whatever Settings last
 * stored, so it can be stale until the fetch completes.
 */
package com.example.flutter_official_webview.share

import android.content.Context

import cn.sharesdk.dingding.friends.Dingding
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.example.flutter_official_webview.settings.Settings
import com.example.flutter_official_webview.util.Utils.Companion.getBuildConfigValue
import com.mob.MobSDK
import com.mob.PrivacyPolicy

import org.json.JSONObject

class ShareManager {
    companion object {
        fun share(param: JSONObject, shareCompleteHandler: ShareCompleteHandler) {
            // A new delegate for each call keeps every share's listener tied to its own handler.
            val delegate = ShareDelegate(shareCompleteHandler)
            delegate.share(param)
        }

        fun initialization(context: Context) {
            initMobSDK(context)

            // 提交隐私协议确认结果
            MobSDK.submitPolicyGrantResult(true)

            // This runs in the background. onComplete stores the content, which may be null, and a
            // failure leaves the stored value unchanged.
            PrivacyPolicy.getPrivacyPolicyAsync(
                1,
                object : PrivacyPolicy.OnPolicyListener {
                    override fun onComplete(policy: PrivacyPolicy?) {
                        Settings.setMobTecPrivacy(context, policy?.content)
                    }
                    override fun onFailure(throwable: Throwable?) {

                    }
                }
            )
        }

        /**
         * Reads the copy that initialization's background fetch stored, without any network call.
         */
        fun getPrivacyPolicy(context: Context): String {
            return Settings.getMobTecPrivacy(context)
        }

        private fun initMobSDK(context: Context) {
            // A missing BuildConfig field gives null through ?.toString(), and that null is passed
            // to MobSDK.init as it is.
            val appKey = getBuildConfigValue(context, "MOB_SHARE_APPKEY")?.toString()
            val appSecret = getBuildConfigValue(context, "MOB_SHARE_APPSECRET")?.toString()

            MobSDK.init(context, appKey, appSecret)

            // Each platform gets its own AppId and AppSecret, while BypassApproval false and
            // Enable true are the same for all three.
            ShareSDK.setPlatformDevInfo(
                Wechat.NAME,
                hashMapOf(
                    Pair("AppId", getBuildConfigValue(context, "MOB_SHARE_WECHAT_APPID")?.toString()),
                    Pair("AppSecret", getBuildConfigValue(context, "MOB_SHARE_WECHAT_APPKEY")?.toString()),
                    Pair("BypassApproval", false),
                    Pair("Enable", true)
                )
            )
            ShareSDK.setPlatformDevInfo(
                WechatMoments.NAME,
                hashMapOf(
                    Pair("AppId", getBuildConfigValue(context, "MOB_SHARE_WECHATMOMENTS_APPID")?.toString()),
                    Pair("AppSecret", getBuildConfigValue(context, "MOB_SHARE_WECHATMOMENTS_APPKEY")?.toString()),
                    Pair("BypassApproval", false),
                    Pair("Enable", true)
                )
            )
            ShareSDK.setPlatformDevInfo(
                Dingding.NAME,
                hashMapOf(
                    Pair("AppId", getBuildConfigValue(context, "MOB_SHARE_DINGDING_APPID")?.toString()),
                    Pair("AppSecret", getBuildConfigValue(context, "MOB_SHARE_DINGDING_APPKEY")?.toString()),
                    Pair("BypassApproval", false),
                    Pair("Enable", true)
                )
            )
        }
    }
}
