/*
 * Builds and caches the app's build configuration as an AppBuildModel. The first call reads JSON
 * cached by Flutter's SharedPreferences and falls back to a bundled asset, then normalises the
 * host; later calls return the cached object.
 */
package com.example.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.example.config.model.AppBuildModel
import com.google.gson.Gson

object APPConfig {

    var buildModel: AppBuildModel? = null

    val buildConfig: AppBuildModel
        @JvmName("buildConfig") get() = getBuildConfig()

    fun getBuildConfig(): AppBuildModel {

        // Once built, the model is never reread, so later preference changes are not seen.
        if (buildModel != null) {
            return buildModel!!
        }

        // 读取 Flutter 端 SharedPreferences 中缓存的配置
        val s: String? = ConfigUtils.getApplication()
            .getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.scan_preview_app___BuildConfig_CodeData_CacheKey__", "")

        Log.e("sp___info",s+"--")

        var json:String? = s

        // A missing or empty preference value falls back to the bundled asset file.
        if (s.isNullOrEmpty()){
            json = ConfigUtils.getJson("appBuildConfig_android.json")
            Log.e("ConfigUtils---",json+"--")
        }

        buildModel = Gson().fromJson(json, AppBuildModel::class.java)

        // 如果原生未定义host，需要从外部传入（根据需要使用）
        if (buildModel?.host == null){
            // When the JSON lacks a host, ConfigUtils.setHost must have been called first,
            // otherwise this throws.
            buildModel!!.host = ConfigUtils.getHost()!!
        }

        // 默认都用https
        if (!buildModel!!.host.startsWith("http") && !buildModel!!.host.startsWith("https")){
            buildModel!!.host = "https://${buildModel!!.host}"
        }

        // product 特殊处理
        if (TextUtils.equals(ConfigUtils.getApplication().packageName,"cn.gov.brinevo.productDevelopment")){
            // Forces debug mode only when the running package name equals this one.
            buildModel!!.baseInfo.isDebug = true
        }

        return buildModel!!
    }
}
