/*
 * Sets up the Mob sharing SDK and its platforms, stores the SDK's privacy policy text, and starts
 * shares. initialization registers the app key and the credentials for the Wechat, WechatMoments
 * and Dingding platforms from APPConfig, marks the privacy policy as granted, then fetches the
 * policy text in the background. getPrivacyPolicy reads back whatever Settings last stored, so it
 * does not reflect a fetch still in flight or one that failed. Each share call uses a new
 * ShareDelegate that reports to the given handler.
 */
package cn.gov.brinevo.gpcclient.module.share

import android.content.Context
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.module.share.impl.ShareDelegate
import cn.sharesdk.dingding.friends.Dingding
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.example.config.APPConfig
import com.mob.MobSDK
import com.mob.PrivacyPolicy
import org.json.JSONObject

class ShareManager {
    companion object {
        fun share(param: JSONObject, shareCompleteHandler: ShareCompleteHandler) {
            // A new delegate per call, so each share reports only to its own handler.
            ShareDelegate(shareCompleteHandler).share(param)
        }

        fun initialization(context: Context) {
            ShareManager.initMobSDK(context)
            // 默认同意隐私协议
            MobSDK.submitPolicyGrantResult(true)
            // The result is written to Settings asynchronously; failures are dropped and leave the
            // stored text as it was.
            PrivacyPolicy.getPrivacyPolicyAsync(1, object : PrivacyPolicy.OnPolicyListener {
                override fun onComplete(policy: PrivacyPolicy?) {
                    Settings.setMobTecPrivacy(context, policy?.content)
                }

                override fun onFailure(throwable: Throwable?) {
                }
            })
        }

        fun getPrivacyPolicy(context: Context): String {
            return Settings.getMobTecPrivacy(context)
        }

        private fun initMobSDK(context: Context) {
            MobSDK.init(
                context,
                APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareAppKey,
                APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareSecret
            )

            // Each platform gets the same four keys: its AppId and AppSecret from the build
            // config, BypassApproval off and Enable on.
            val map: HashMap<String, Any?> = HashMap()
            map["AppId"] = APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareWeChatAppId
            map["AppSecret"] = APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareWeChatAppKey
            map["BypassApproval"] = false
            map["Enable"] = true
            ShareSDK.setPlatformDevInfo(Wechat.NAME, map)

            val momentsMap: HashMap<String, Any?> = HashMap()
            momentsMap["AppId"] = APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareWeChatMomentsAppId
            momentsMap["AppSecret"] = APPConfig.getBuildConfig().android.thirdSdkInfo.mobShareWeChatMomentsAppKey
            momentsMap["BypassApproval"] = false
            momentsMap["Enable"] = true
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, momentsMap)

            val dingdingMap: HashMap<String, Any?> = HashMap()
            dingdingMap["AppId"] = APPConfig.getBuildConfig().android.thirdSdkInfo.mobDingdingAppId
            dingdingMap["AppSecret"] =
                APPConfig.getBuildConfig().android.thirdSdkInfo.mobDingdingAppSecret
            dingdingMap["BypassApproval"] = false
            dingdingMap["Enable"] = true
            ShareSDK.setPlatformDevInfo(Dingding.NAME, dingdingMap)
        }
    }
}
