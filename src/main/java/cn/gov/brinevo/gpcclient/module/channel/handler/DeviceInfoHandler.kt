/*
 * Reports device, app, network and login details to the Flutter side as one JSON string. handle
 * gathers each value from memory and storage helpers, build config and stored settings. It picks
 * the device ID through getDeviceId, which prefers the system ID and falls back to stored IDs.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.WebSettings

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.utils.DeviceInfoManager
import cn.gov.brinevo.gpcclient.utils.SystemUtils
import cn.gov.brinevo.gpcclient.utils.Utils

import com.example.config.APPConfig
import cn.gov.brinevo.gpcclient.utils.NetUtils
import com.google.gson.Gson

import io.flutter.plugin.common.MethodChannel

class DeviceInfoHandler : MethodCallHandler {

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // appUseTime is the number of whole seconds since the time recorded on the application
        // instance, found by integer division, so a gap of 125,400 ms gives 125. Entries whose
        // values are null are left out by Gson's default settings.
        result?.success(Gson().toJson(mapOf(
                "appUseMemory" to DeviceInfoManager.getAvailMemory(context),
                "sysTotalMemory" to DeviceInfoManager.getTotalMemory(context),
                "sysTotalStorage" to DeviceInfoManager.getUsedStoreValue(context),
                "cacheDirStorage" to DeviceInfoManager.getTotalCacheSize(context),
                "appType" to APPConfig.getBuildConfig().baseInfo.appType,
                "appTypeName" to APPConfig.getBuildConfig().baseInfo.displayName,
                "deviceId" to getDeviceId(context),
                "deviceType" to WebSettings.getDefaultUserAgent(context),
                "deviceModel" to "${Build.BRAND}_${Build.MODEL}",
                "os" to "Android",
                "osVersion" to SystemUtils.version,
                "appVersion" to APPConfig.getBuildConfig().baseInfo.version,
                "appBundleId" to context.packageName,
                "appChannel" to Utils.getChannel(context),
                "pushDeviceId" to Settings.getPushDeviceId(context),
                "networkType" to NetUtils.getNetworkState(context)["type"],
                "mobileCarrier" to NetUtils.getSimOperatorName(context),
                "userId" to Settings.getLoginUserId(context),
                "appUseTime" to (System.currentTimeMillis() - GPCClientApp.instance().time) / 1000,
                "operatorId" to Settings.getLoginOperatorId(context)
        )))
    }

    /**
     * Returns the system device ID when it is non-empty; otherwise it returns the push device ID
     * if that is non-empty, else the stored UUID.
     */
    private fun getDeviceId(context: Context): String {
        var uuid = Settings.getUUID(context)

        val pushDeviceId = Settings.getPushDeviceId(context)
        var deviceId = SystemUtils.getDeviceId(context)

        // Logs all three candidates under the ZCY-PUSH tag before any choice is made.
        Log.i("ZCY-PUSH", "pushId:$pushDeviceId androidDeviceId:$deviceId uuid:$uuid")

        // The push ID replaces the UUID only as the fallback candidate; it never overrides a
        // non-empty system ID.
        if(!TextUtils.isEmpty(pushDeviceId)) {
            uuid = pushDeviceId
        }

        // TextUtils.isEmpty treats null and "" alike, so a null system ID also takes the fallback.
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = uuid
        }

        return deviceId
    }
}
