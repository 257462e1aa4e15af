/*
 * Receives method calls from Flutter over one MethodChannel and routes each one to native code.
 * register builds the instance and sets it as the channel's handler. Each call goes first to a
 * handler registered under its method name. Only when no such handler is still reachable does the
 * built-in switch create a fresh handler for that call. The first "initChannelSuccess" call
 * notifies the init listeners and sets isFlutterInitSuccess.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import android.util.Log
import android.widget.Toast
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.channel.handler.ActivityHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ApplicationHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ConfigHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.DeviceInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.IMMessageSyncHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.LoginInfoSettingHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.NativeImageHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.OpenWXMiniProgramHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ServiceBindHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ShareHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UpdateAidHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UserInfoHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * @description flutter 调用 native 方法的 channel
 */
class FlutterChannel private constructor(private val context: Context, private val methodChannel: MethodChannel) : MethodChannel.MethodCallHandler {

    companion object {
        const val TAG = "FlutterChannel"

        /**
         * The constructor is private, so this is how callers get an instance that is already bound
         * to the channel.
         */
        fun register(
                context: Context,
                methodChannel: MethodChannel
        ): FlutterChannel {
            val channel = FlutterChannel(context, methodChannel)
            channel.initialization()
            return channel
        }
    }

    /**
     * Becomes true after the first "initChannelSuccess" call and is never reset.
     */
    var isFlutterInitSuccess = false
        private set
    /**
     * Handlers are held weakly, so once one is garbage-collected it stops intercepting and its
     * method falls through to the built-in switch.
     */
    private val listeners: HashMap<String, WeakReference<MethodCallHandler>> = HashMap()
    private var mFlutterInitListener: ArrayList<OnFlutterInitListener> = ArrayList()

    private fun initialization() {
        // This registration is what routes Flutter's calls into onMethodCall; without it, incoming
        // calls reach no handler here.
        methodChannel.setMethodCallHandler(this)
    }

    fun addFlutterInitListener(listener: OnFlutterInitListener){
        mFlutterInitListener.add(listener)
    }

    fun removeFlutterInitListener(listener: OnFlutterInitListener){
        mFlutterInitListener.remove(listener)
    }

    fun addMethodCallListener(methodName: String, handler: MethodCallHandler) {
        // A second registration for the same name replaces the first.
        listeners[methodName] = WeakReference(handler)
    }

    fun removeMethodCallListener(methodName: String) {
        listeners.remove(methodName)
    }

    fun removeMethodCallListeners(methodNames: Array<String>) {
        methodNames.run {
            forEach {
                removeMethodCallListener(it)
            }
        }
    }

    /**
     * Returns true only when a handler is registered for the name and is still reachable; that
     * handler is then given result to answer.
     */
    private fun methodCallInterceptor(methodName: String, arguments: Any?, result: MethodChannel.Result): Boolean = listeners[methodName]?.get()?.let {
        it.handle(context, methodName, arguments, result)
        true
    }
            ?: false

    private fun handleMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        val method = methodCall.method
        val arguments = methodCall.arguments
        if (methodCallInterceptor(method, arguments, result)) {
            return
        }
        Log.i(TAG, "flutter调用native的方法处理handleMethodCall: $method")
        var methodCallHandler: MethodCallHandler? = null
        // A method name that matches no branch leaves methodCallHandler null.
        when (method) {
            "updateAid" -> methodCallHandler = UpdateAidHandler()
            "showToast" -> {
                Toast.makeText(context, "message:", Toast.LENGTH_LONG).show()
                result.success("response")
            }
            "syncIMMessageStatus" -> methodCallHandler = IMMessageSyncHandler()
            "getApplicationInfo" -> methodCallHandler = ApplicationHandler()
            "initChannelSuccess" -> {
                if (!isFlutterInitSuccess){
                    // Iterating over a copy lets a listener remove itself inside onSuccess without
                    // a ConcurrentModificationException.
                    ArrayList(mFlutterInitListener).forEach {
                        it.onSuccess()
                    }
                    // The flag is set after the callbacks, so listeners still read false while
                    // onSuccess runs.
                    isFlutterInitSuccess = true
                }
            }
            "gotoTopActivity" -> methodCallHandler = ActivityHandler()
            "openWechatMiniProgram" -> methodCallHandler = OpenWXMiniProgramHandler()
            "share" -> methodCallHandler = ShareHandler()
            "getDeviceInfo" -> methodCallHandler = ServiceBindHandler()
            "getConfigInfo" -> methodCallHandler = ConfigHandler()
            "initNativeNim" -> GPCClientApp.instance().initNim()
            "getNativeImage" ->methodCallHandler = NativeImageHandler()
            "syncLoginInfo" ->methodCallHandler = LoginInfoSettingHandler()
            "getUserInfo" ->methodCallHandler = UserInfoHandler()
            "querySystemDeviceInfo"->methodCallHandler = DeviceInfoHandler()
        }
        // The handler stays null for branches that handle the call inline or create no handler, so
        // nothing more happens here.
        methodCallHandler?.handle(context, method, arguments, result)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) = handleMethodCall(call, result)
}
