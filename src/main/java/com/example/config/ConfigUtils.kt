/*
 * Holds the application context and an externally supplied host for APPConfig, and reads asset
 * files as text. setApplicationContext must be called before getApplication or getJson, since both
 * force-unwrap the context.
 */
package com.example.config

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ConfigUtils {

    var mContext: Context? = null
    var mHost: String? = null

    fun setApplicationContext(context: Context){
        this.mContext = context
    }

    fun getHost(): String? {
        return mHost
    }

    fun setHost(host:String){
        this.mHost = host
    }

    fun getApplication(): Context {
        return mContext!!
    }

    fun getJson(fileName: String?): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try {
            //获取assets资源管理器
            val assetManager = mContext!!.assets
            //通过管理器打开文件并读取
            BufferedReader(InputStreamReader(
                assetManager.open(fileName!!)
            )).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    // Lines are joined without separators, so the asset becomes one line; JSON
                    // parsing does not need the line breaks.
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            // On a read failure the trace is printed and whatever text was read so far is
            // returned.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
