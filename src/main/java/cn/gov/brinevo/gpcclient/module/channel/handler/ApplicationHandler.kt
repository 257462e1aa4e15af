/*
 * Answers a channel call with one JSON string that describes the app build and the device. The
 * values come from build config, stored settings and utility lookups. The action and arguments are
 * ignored, and every value is read fresh on each call, so nothing is cached between calls.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.NetUtils
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils

import com.example.config.APPConfig
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class ApplicationHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // Gson turns the map into a JSON object string. app_version falls back to "5.0.0" when the
        // build version is null before conversion. app_version_num passes the raw version, so a
        // null there is dropped by Gson's default settings. server_url appends "/m" to the host,
        // so host H gives H/m. lat and lng are always 0. deviceId and uniqueChanelId both carry
        // the stored UUID, and channel and appMarket both carry the same channel value.
        result?.success(Gson().toJson(mapOf(
                "base_server_url" to APPConfig.getBuildConfig().host,
                "server_url" to APPConfig.getBuildConfig().host + "/" + "m",
                "debug" to APPConfig.getBuildConfig().baseInfo.isDebug,
                "application_id" to "cn.gov.brinevo.huicaiyun.client",
                "ali_push_app_key" to APPConfig.getBuildConfig().android.thirdSdkInfo.aliAppKey,
                "ali_push_app_secret" to APPConfig.getBuildConfig().android.thirdSdkInfo.aliAppSecret,
                "umeng_app_key" to APPConfig.getBuildConfig().android.thirdSdkInfo.umengAppKey,
                "app_type" to APPConfig.getBuildConfig().baseInfo.appType,
                "authorization" to APPConfig.getBuildConfig().baseInfo.authorization,
                "app_name" to APPConfig.getBuildConfig().baseInfo.appName,
                "app_version" to Utils.parseVersionNameToVersionCode(if (APPConfig.getBuildConfig().baseInfo.version == null) "5.0.0" else APPConfig.getBuildConfig().baseInfo.version),
                "app_version_num" to APPConfig.getBuildConfig().baseInfo.version,
                "channel" to Utils.getChannel(context),//手机渠道
                "ipAddress" to NetUtils.getIpAddress(context),
                "lat" to 0,//纬度
                "lng" to 0,//经度
                "phoneModel" to "${Build.BRAND}_${Build.MODEL}",//手机型号
                "carrier" to NetUtils.getSimOperatorName(context),
                "network" to NetUtils.getNetworkState(context)["type"],
                "scr" to ScreenUtil.getScreenSizeInfo(context),//屏幕分辨率
                "b" to Utils.getWebViewVersion(context),//浏览器版本
                "deviceId" to Settings.getUUID(context),//设备唯一ID
                "app_log_biz" to APPConfig.getBuildConfig().baseInfo.utm_a,
                "env" to APPConfig.getBuildConfig().baseInfo.env,
                "envTag" to APPConfig.getBuildConfig().baseInfo.envTag,
                "uniqueChanelId" to Settings.getUUID(context),
                "appMarket" to Utils.getChannel(context),//应用市场/渠道信息
                "deviceType" to WebSettings.getDefaultUserAgent(context)//设备类型
        )))
    }
}
