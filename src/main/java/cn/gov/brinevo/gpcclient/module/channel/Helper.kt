/*
 * Builds maps of login and device values, reading each value fresh from Settings,
 * HeaderInterceptor and SystemUtils on every call.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.data.repository.http.interceptor.HeaderInterceptor
import cn.gov.brinevo.gpcclient.utils.SystemUtils

class Helper {

    companion object {

        /**
         * The uuid here is the raw stored value, unlike deviceId in getDeviceInfo, which may
         * replace it.
         */
        fun createUserInfo(context: Context): Map<String, Any> {
            return mapOf(
                    "tokenType" to Settings.getTokenType(context),
                    "accessToken" to Settings.getAccessToken(context),
                    "userAgent" to HeaderInterceptor.getUserAgent(context),
                    "_zcy_log_client_uuid" to Settings.getUUID(context)
            )
        }

        fun getDeviceInfo(context: Context): Map<String, Any> {
            // deviceId comes from getDeviceId below, while pushDeviceId is also reported as
            // stored.
            return mapOf(
                    "allowBind" to Settings.checkBindPermission(context),
                    "userId" to Settings.getLoginUserId(context),
                    "deviceId" to getDeviceId(context),
                    "pushDeviceId" to Settings.getPushDeviceId(context),
                    "versionName" to SystemUtils.getVersionName(context),
                    "osVersion" to SystemUtils.version
            )
        }

        // Prefers the system device id, then the push device id, then the stored uuid
        private fun getDeviceId(context: Context): String {
            var uuid = Settings.getUUID(context)
            val pushId = Settings.getPushDeviceId(context)
            val androidDeviceId = SystemUtils.getDeviceId(context)
            Log.i("ZCY-PUSH", "pushId:$pushId androidDeviceId:$androidDeviceId uuid:$uuid")
            // A non-empty push id replaces the stored uuid as the fallback value.
            if (!TextUtils.isEmpty(pushId)) {
                uuid = pushId
            }
            // For example, an empty system id and a push id of "p1" give "p1", and if both are
            // empty the uuid is returned; a non-empty system id is returned whatever the other two
            // hold.
            return if (TextUtils.isEmpty(androidDeviceId)) {
                uuid
            } else androidDeviceId
        }
    }
}
