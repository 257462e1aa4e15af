/*
 * Bridges a Flutter method channel to the face SDK so Dart code can run one face capture and get
 * the image data back. A "detect" call first initializes the SDK once per plugin instance,
 * recording success in a process-wide flag. It then writes per-call options into the SDK's shared
 * config, adds a one-shot activity-result listener and starts a capture activity. When that
 * activity returns, the file it wrote is read on a worker thread and deleted, and its text or an
 * error code is sent back on the UI thread.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.content.Context
import android.content.Intent
import android.os.Build
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.concurrent.thread

/**
 * The private constructor gets the registrar wrapper only from registerWith; the no-arg
 * constructor passes null and relies on onAttachedToEngine and onAttachedToActivity instead.
 */
class FaceCollectionPlugin private constructor(private val extraBinding: ActivityPluginBindingWithRegistrar?) :
        FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    /**
     * The registrar wrapper, when present, wins over the lifecycle binding; handleDetect treats
     * null as a failure.
     */
    private fun getRealBinding(): ActivityPluginBinding? {
        return if (extraBinding != null) {
            extraBinding
        } else {
            internalBinding
        }
    }

    private var internalBinding: ActivityPluginBinding? = null

    constructor() : this(null)

    /**
     * The registrar path gets no onAttachedToEngine call, so the channel is opened here at
     * construction.
     */
    init {
        extraBinding?.let {
            val messenger = extraBinding.getRegistrar().messenger()
            val context = extraBinding.activity.applicationContext
            init(messenger, context)
        }
    }

    /**
     * Set to true at the first detect call, before initialization finishes, so later calls skip
     * initialization and reuse whatever sdkInitSuccess holds at that moment.
     */
    private var hasInitBaiduSdk = false

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        val applicationContext = flutterPluginBinding.applicationContext
        init(binaryMessenger, applicationContext)
    }

    /**
     * The handler is set here, so onMethodCall cannot run before channel and context are assigned.
     */
    private fun init(binaryMessenger: BinaryMessenger, applicationContext: Context) {
        channel = MethodChannel(binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        this.context = applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "detect") {
            performInitBaiduSdk {
                handleDetect(call, result)
            }
        } else {
            result.notImplemented()
        }
    }

    /**
     * Below API 23 the SDK is never initialized, so sdkInitSuccess stays false and every detect
     * call ends in the SDK-init error.
     */
    private fun performInitBaiduSdk(callback: (Boolean) -> Unit) {
        if (hasInitBaiduSdk) {
            callback(sdkInitSuccess)
            return
        }
        hasInitBaiduSdk = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback(false.also { sdkInitSuccess = it })
        } else {
            initBaiduFaceSdk(context, callback)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Sets the capture thresholds in the SDK's shared config; handleDetect replaces secType and
     * livenessTypeList on every call. The callback runs only from the SDK's init callback, after
     * sdkInitSuccess is stored.
     */
    private fun initBaiduFaceSdk(context: Context, callback: (Boolean) -> Unit) {
        val faceConfig = FaceSDKManager.getInstance().faceConfig
        faceConfig.minFaceSize = 200
        faceConfig.notFaceValue = 0.6f
        faceConfig.blurnessValue = 0.3f
        faceConfig.brightnessValue = 82f
        faceConfig.occlusionValue = 0.5f
        faceConfig.headPitchValue = 8
        faceConfig.headYawValue = 8
        faceConfig.eyeClosedValue = 0.7f
        faceConfig.cacheImageNum = 3
        faceConfig.isOpenMask = true
        faceConfig.maskValue = 0.7f
        faceConfig.livenessTypeList = listOf(
                LivenessTypeEnum.Eye,
                LivenessTypeEnum.Mouth,
                LivenessTypeEnum.HeadRight,
                LivenessTypeEnum.HeadLeft,
                LivenessTypeEnum.HeadUp,
                LivenessTypeEnum.HeadDown,
                LivenessTypeEnum.HeadLeftOrRight
        )
        faceConfig.isLivenessRandom = true
        faceConfig.isSound = false
        faceConfig.scale = 1f
        faceConfig.cropHeight = 640
        faceConfig.enlargeRatio = 1.5f
        faceConfig.setSecType(0)
        FaceSDKManager.getInstance().faceConfig = faceConfig
        // The license depends on which host app the plugin runs in; unknown apps get no SDK init
        val license = when (context.packageName) {
            "cn.gov.brinevo.gpcclient" -> {// 客户端
                LICENSE_ZCY
            }
            "cn.gov.brinevo.supplier.client" -> {// 供应商
                LICENSE_SUPPLIER
            }
            else -> {
                null
            }
        }
        license?.let {
            FaceSDKManager.getInstance().initialize(context,
                    license.first,
                    license.second,
                    object : IInitCallback {
                        override fun initSuccess() {
                            callback(true.also { sdkInitSuccess = it })
                        }

                        override fun initFailure(errorCode: Int, errorMsg: String) {
                            callback(false.also { sdkInitSuccess = it })
                        }
                    })
        }
    }

    /**
     * Keeps the enum constants whose name exactly matches a given string, in the order of
     * LivenessTypeEnum.values() rather than the caller's order; unmatched names are dropped, so
     * ["Eye", "Foo"] gives [Eye] and an empty list gives an empty list.
     */
    private fun convertLivenessTypes(livenessTypes: List<String>): List<LivenessTypeEnum> {
        return LivenessTypeEnum.values().filter { ltn ->
            livenessTypes.contains(ltn.name)
        }.toList()
    }

    /**
     * Reads the whole file as UTF-8, which is the string saveFaceImageToCache wrote, then deletes
     * it so each capture file is consumed once; a null path or missing file gives null.
     */
    fun readImageData(imagePath: String?): String? {
        if (imagePath == null) return null
        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            return null
        }
        val readText = BufferedReader(InputStreamReader(FileInputStream(imageFile), Charsets.UTF_8)).use { it.readText() }
        imageFile.delete()
        return readText
    }

    /**
     * Missing arguments default to checkAlive = true, encryptImage = false and no liveness types.
     * For example, {encryptImage: true, livenessTypes: ["Eye"]} gives secType 1 and the list
     * [Eye]. These values stay in the shared config until the next call overwrites them.
     */
    private fun handleDetect(call: MethodCall, result: Result) {
        val realBinding = getRealBinding()
        if (realBinding == null || !sdkInitSuccess) {
            result.error(RESULT_FAILED.toString(), "SDK初始化异常", null)
            return
        }
        val checkAlive = call.argument<Boolean>("checkAlive") ?: true
        val encryptImage = call.argument<Boolean>("encryptImage") ?: false
        val secType = if (encryptImage) 1 else 0
        val livenessTypes = convertLivenessTypes(call.argument<List<String>>("livenessTypes")
                ?: listOf())
        val faceConfig = FaceSDKManager.getInstance().faceConfig
        faceConfig.setSecType(secType)
        faceConfig.livenessTypeList = livenessTypes
        val realActivity = realBinding.activity
        // Each call adds a new listener, which removes itself after handling REQUEST_CODE so each
        // Result is answered once; returning false for other request codes leaves them to other
        // listeners.
        realBinding.addActivityResultListener(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?): Boolean {

                when (requestCode) {
                    REQUEST_CODE -> {
                        when (resultCode) {
                            RESULT_OK -> {
                                val faceResultFilePath = resultIntent?.getStringExtra(KEY_FACE_IMAGE)
                                // The blocking file read runs off the UI thread, and the reply is
                                // posted back with runOnUiThread because Flutter expects channel
                                // results on the platform thread.
                                thread {
                                    val readImageData = readImageData(faceResultFilePath)
                                    realActivity.runOnUiThread {
                                        readImageData?.let {
                                            result.success(it)
                                        } ?: result.error(RESULT_FAILED.toString(), "人脸采集数据为空", null)
                                    }
                                }
                            }
                            // The activity's own codes are passed on as the error code string; for
                            // example, a timeout replies "1003". Any other value, including the
                            // platform's cancel value 0, maps to "1001".
                            RESULT_CODE_NO_PERMISSION, RESULT_CODE_TIMEOUT, RESULT_CANCELED -> result.error(resultCode.toString(), null, null)
                            else -> result.error(RESULT_FAILED.toString(), null, null)
                        }
                    }
                    else -> {
                        return false
                    }
                }

                realBinding.removeActivityResultListener(this)
                return true
            }
        })
        // checkAlive true starts FaceLivenessImplActivity and false starts FaceDetectImplActivity;
        // both use REQUEST_CODE so the listener above matches them.
        realActivity.startActivityForResult(Intent(realActivity, if (checkAlive) FaceLivenessImplActivity::class.java else FaceDetectImplActivity::class.java),
                REQUEST_CODE)
    }

    /**
     * While detached, the binding is null, so a detect call without a registrar fails with
     * RESULT_FAILED.
     */
    override fun onDetachedFromActivity() {
        internalBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        internalBinding = binding
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        internalBinding = binding
    }

    override fun onDetachedFromActivityForConfigChanges() {
        internalBinding = null
    }

    companion object {
        private const val REQUEST_CODE = 4345
        /**
         * Equals the platform's Activity.RESULT_OK (-1), which saveFaceImageToCache sets; the
         * 1001–1004 codes are the plugin's own.
         */
        const val RESULT_OK = -1
        const val RESULT_FAILED = 1001
        const val RESULT_CODE_NO_PERMISSION = 1002
        const val RESULT_CODE_TIMEOUT = 1003
        const val RESULT_CANCELED = 1004
        const val KEY_FACE_IMAGE = "FACE_IMAGE"
        private const val CHANNEL_NAME = "cn.gov.brinevo.flutter.plugins.face_collection"
        /**
         * Process-wide and shared by all plugin instances, unlike the per-instance
         * hasInitBaiduSdk.
         */
        private var sdkInitSuccess = false

        private val LICENSE_ZCY = "face-zcy-face-android" to "idl-license-zcy.face-android"
        private val LICENSE_SUPPLIER = "LicenseID-ZCYAPP-face-android" to "idl-license-supplier.face-android"
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // The new plugin is not stored; its init block makes it the channel's handler.
            FaceCollectionPlugin(ActivityPluginBindingWithRegistrar(registrar))
        }
    }
}
