/*
 * Saves the aid value from a JSON string argument into settings and replies "success", or error
 * code -1 if anything throws.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context

import cn.gov.brinevo.gpcclient.data.repository.file.Settings

import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class UpdateAidHandler : MethodCallHandler {

    /**
     * 存储aid示例：
     * {
     *   "aid": "aid" // 消息提示外链投递id
     * }
     */

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        try {
            // A missing aid key is stored as an empty string; non-string arguments fail the cast
            // and go to the catch.
            val json = JSONObject(arguments as String)
            Settings.setAid(context, json.optString("aid"))

            result?.success("success")
        } catch (ex: Exception) {
            System.out.print("UpdateAidHandler 设置aid发生异常: $ex")

            result?.error("-1", "设置aid发生异常", ex)
        }
    }
}
