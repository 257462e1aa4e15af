/*
 * Stores login state sent from the Flutter side as a JSON string into persistent settings. It
 * saves the whole object first, then each field, and replies "success" or an error.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import com.example.config.APPConfig

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class LoginInfoSettingHandler : MethodCallHandler {

    /**
     * 存储登录信息示例：
     * {
     *          "status": 0, //登录状态
     *          "userId":"1", //用户ID
     *          "accessToken":"accessToken", //通行证
     *          "tokenType":"Bearer", //类型
     *          "districtCode":"110000", //所在行政区编码
     *          "districtName":"北京市",//所在行政区名称
     *          "operatorId":"operatorId" //第三方标记
     *          "userType":"testUserType" //用户类型
     *     }
     */

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // Any failure lands in the catch, including arguments that fail the String cast or
        // malformed JSON. It is returned as error code -1 with the exception as details, and
        // writes made before the failure are not undone here.
        try {
            val json = JSONObject(arguments as String)
            if (APPConfig.buildConfig.baseInfo.isDebug) {
                System.out.print("LoginInfoSettingHandler 设置Native登录状态:$json")
            }
            Settings.setLoginInfo(context, json)
            // A missing status is stored as Int.MIN_VALUE, which keeps it distinct from status 0;
            // missing string fields below are stored as empty strings.
            Settings.setLoginStatus(context, json.optInt("status", Int.MIN_VALUE))
            Settings.setLoginOperatorId(context, json.optString("operatorId"))
            // optLong yields 0 when userId is absent or unparsable; a numeric string such as "1"
            // becomes 1.
            Settings.setLoginUserId(context, json.optLong("userId"))
            Settings.setTokenType(context, json.optString("tokenType"))
            Settings.setAccessToken(context, json.optString("accessToken"))
            Settings.setDistrictCode(context, json.optString("districtCode"))
            Settings.setDistrictName(context, json.optString("districtName"))
            Settings.setUserType(context, json.optString("userType"))

            result?.success("success")
        } catch (ex: Exception) {
            System.out.print("LoginInfoSettingHandler 设置Native登录状态发生异常: $ex")

            result?.error("-1", "设置Native登录状态发生异常", ex)
        }
    }
}
