/*
 * Bridges Flutter calls on the "app_zc_image_picker_plugin" channel to PictureSelector:
 * "pickImage" opens an image gallery and "previewImage" opens a full-screen viewer. A pending
 * pickImage reply is kept in a shared field and answered from one of three places: the selection
 * callback, the cancel callback, or an application-wide lifecycle listener that fires when the
 * selector screen is destroyed. Each path clears the field after replying, so a call is answered
 * once. Engine attach must come first, since it sets the channel, context and listener, and an
 * activity must be attached before any call, because both pickers are built on it.
 */
package com.example.app_zc_image_picker_plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.Log

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

import java.util.ArrayList
import java.util.HashMap

class AppZcImagePickerPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Set on attach and on reattach after a configuration change; both channel methods read it, so
     * a call before attach throws.
     */
    private lateinit var activity: Activity
    /**
     * Pending pickImage reply; it is non-null only between the start of a pickImage call and its
     * first answer.
     */
    private var result: MethodChannel.Result? = null

    /**
     * Called after every pick reply so the destroy listener later sees null and does not answer
     * the same call a second time.
     */
    fun resetResult(){
        result = null
    }

    /**
     * Registered on the Application, so it sees every activity in the process, not only the
     * Flutter one.
     */
    private val appLifeCycleListener: MyAppLifeCycleListener =
        object : MyAppLifeCycleListener() {
            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                // Matches the selector screen by class name. If that screen closes while a reply
                // is still pending, Flutter gets {"result": []}; if the callbacks already replied,
                // the field is null and nothing is sent.
                if (activity.javaClass.name == "com.luck.picture.lib.PictureSelectorActivity") {
                    // 图片选择销毁，但没有返回结果的处理：返回空
                    if (result != null) {
                        val map = HashMap<String, Any>()
                        val files: List<String> = ArrayList()
                        map["result"] = files
                        result!!.success(map)
                        resetResult()
                    }
                }
            }
        }


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one the Dart side uses.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "app_zc_image_picker_plugin")
        channel.setMethodCallHandler(this)
        // The application context is later cast to Application to register the lifecycle listener.
        context = flutterPluginBinding.applicationContext
        (context as Application).registerActivityLifecycleCallbacks(appLifeCycleListener)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "pickImage") {

            // Stored before the picker opens so the lifecycle listener can answer if the screen is
            // destroyed without a callback.
            this.result = result

            val arguments = call.arguments() as HashMap<String, Any>
            val mainThemeColor = arguments["mainThemeColor"]

            val sourceType = arguments["sourceType"]

            // maxCount and compressed are required, because the builder force-unwraps both and
            // throws if either key is missing.
            val maxCount = arguments["maxCount"] as Int? // 多选模式能选择的最大数量
            val compressed = arguments["compressed"] as Boolean? // 是否开启压缩


            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(
                    GlideEngine.createGlideEngine(
                        false,
                        null,
                        null
                    )
                )
                .isMaxSelectEnabledMask(true)// 是否显示蒙层

                .maxSelectNum(maxCount!!)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q()) // 如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .minimumCompressSize(1024)
                .isCompress(compressed!!)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Each item contributes its compressed path when present and its original path
                    // otherwise. With compression on and two images picked, the reply is
                    // {"result": [compressPath1, compressPath2]}. A null list yields {"result":
                    // []}.
                    override fun onResult(medias: List<LocalMedia>?) {
                        val files: MutableList<String> =
                            mutableListOf()
                        medias?.forEach {
                            if (it.compressPath != null) {
                                files.add(it.compressPath)
                            } else {
                                files.add(it.path)
                            }
                        }
                        val map = HashMap<String, Any>()
                        map["result"] = files
                        result.success(map)
                        resetResult()
                    }

                    // Cancel replies with the same map shape as a pick, just with an empty list,
                    // so Dart handles both the same way.
                    override fun onCancel() {
                        // 返回空
                        val map = HashMap<String, Any>()
                        val files: List<String> = ArrayList()
                        map["result"] = files
                        result.success(map)
                        resetResult()
                    }
                })
        } else if (call.method == "previewImage") {
            Log.e("onMethodCall", "previewImage")

            val arguments = call.arguments() as HashMap<String, Any>

            // data and currentIndex are required; currentIndex picks which entry of data is shown
            // first.
            val data = arguments["data"] as List<String> // 文件地址列表
            val currentIndex = arguments["currentIndex"] as Int // 当前index

            // The watermark defaults to off when the key is absent; packageName and fileName are
            // passed to the image engine as given, possibly null.
            val addWatermark = arguments["addWatermark"] as Boolean? ?: false // 是否添加水印
            val packageName = arguments["packageName"] as String? // 包名
            val fileName = arguments["fileName"] as String? // 文件名称

            val files: MutableList<LocalMedia> = mutableListOf()
            // Each path is wrapped in a LocalMedia with only its path set, since the external
            // preview takes a LocalMedia list.
            for (item in data) {
                val localMedia = LocalMedia()
                localMedia.path = item
                files.add(localMedia)
            }

            PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)// xml设置主题
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isNotPreviewDownload(true)
                .imageEngine(
                    GlideEngine.createGlideEngine(
                        addWatermark,
                        packageName,
                        fileName
                    )
                ) // 外部传入图片加载引擎
                .openExternalPreview(currentIndex, files)
            // The reply is sent right after the preview launches, without waiting for it to close,
            // and the pending-result field is left untouched.
            result.success(null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregisters the listener added in onAttachedToEngine so it stops replying once the
        // engine is detached.
        channel.setMethodCallHandler(null)
        (context as Application).unregisterActivityLifecycleCallbacks(appLifeCycleListener)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Takes the new activity instance after a configuration change so later calls build
        // pickers on it.
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
    }


}
