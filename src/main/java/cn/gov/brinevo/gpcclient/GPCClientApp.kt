/*
 * Sets up the application process and its shared services. onCreate stores the singleton and
 * config host, then runs initSdk only when Privacy.agreed passes; initSdk is public, so it can
 * also be run separately. initSdk starts the libraries in a fixed order and logs the time each
 * step takes through print. In the main process a lifecycle tracker keeps the list of live
 * activities, updates ContextHolder.activity and sends enter/exit reports to the log SDK. Other
 * processes instead get their own WebView data directory. exit, backToMainActivity and
 * getActivityStack act on that list, which exists only in the main process after initSdk.
 */
package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import cn.cgm.flutter_nim.Helper.FlutterNIMPreferences
import cn.cgm.flutter_nim.Helper.FlutterNIMSDKOptionConfig
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.data.repository.http.RetrofitClient
import cn.gov.brinevo.gpcclient.data.repository.http.service.IMService
import cn.gov.brinevo.gpcclient.im.ZcyMixPushMessageHandler
import cn.gov.brinevo.gpcclient.module.init.AsyncInitialize
import cn.gov.brinevo.gpcclient.module.init.PushInitialize
import cn.gov.brinevo.gpcclient.module.share.ShareManager
import cn.gov.brinevo.gpcclient.privacy.Privacy
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import cn.gov.brinevo.gpcclient.utils.AppType
import cn.gov.brinevo.gpcclient.utils.ContextHolder
import cn.gov.brinevo.gpcclient.utils.NetUtils
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.Utils
import cn.gov.brinevo.gpcclient.utils.UtmUtils
import com.example.config.APPConfig
import com.example.config.ConfigUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.stetho.Stetho
import com.haoge.easyandroid.EasyAndroid
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NotificationFoldStyle
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.brinevo.gov.log.LogHelper
import com.brinevo.gov.log.common.LogUtil
import es.dmoral.toasty.Toasty
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import org.json.JSONObject

class GPCClientApp : Application() {

    companion object {

        /**
         * Delegates.notNull makes instance() throw IllegalStateException if it is read before
         * onCreate assigns it.
         */
        private var instance: GPCClientApp by Delegates.notNull()

        fun instance() = instance
    }

    /**
     * Timestamp of the previous timed step; print logs the time elapsed since it and then resets
     * it, so initSdk and initNim set it first.
     */
    var time = 0L

    /**
     * Assigned only in the main process by initSdk, so in other processes the activity helpers
     * below do nothing or return null.
     */
    private var activityLifecycleCallbacks: ActivityLifecycleCallbacksImpl? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned before any init so later code, such as reportExitApp through instance(), can
        // reach the application.
        instance = this
        ConfigUtils.setApplicationContext(this)
        ConfigUtils.setHost("https://m.portal.example")

        // Without consent no SDK is started here.
        if (Privacy.agreed(this)) {
            initSdk()
        }
    }

    /**
     * Steps run one after another, each followed by print; FlutterNIMPreferences.setContext runs
     * before getLoginInfo is read for NIMClient.config.
     */
    fun initSdk() {
        time = System.currentTimeMillis()

        EasyAndroid.init(this)
        print("EasyAndroid")

        ContextHolder.initial(this)
        print("ContextHolder")

        // The main process tracks activities; every other process only isolates its WebView
        // storage.
        if (Utils.isMainProcess(this)) {
            activityLifecycleCallbacks = ActivityLifecycleCallbacksImpl()
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        } else {
            initPieWebView()
        }
        print("registerActivityLifecycleCallbacks")

        PushInitialize().init(this)
        print("PushInitialize")

        AsyncInitialize().init(this)
        print("AsyncInitialize")

        // Stetho is started only in debug builds.
        if (APPConfig.buildConfig.baseInfo.isDebug) {
            Stetho.initializeWithDefaults(this)
        }
        print("Stetho")

        Fresco.initialize(this)
        print("Fresco")

        Toasty.Config.getInstance().apply()
        print("Toasty")

        ShareManager.initialization(this)
        print("ShareManager")

        // The mix-push message handler is registered only in the main process, while
        // NIMClient.config below runs in every process.
        if (Utils.isMainProcess(this)) {
            NIMPushClient.registerMixPushMessageHandler(ZcyMixPushMessageHandler())
        }

        FlutterNIMPreferences.setContext(this)
        print("FlutterNIMPreferences")

        NIMClient.config(
                this, // 应用的Context
                FlutterNIMPreferences.getLoginInfo(), // 用户登录信息
                buildSDKOptions()
        )
        print("NIMClient.config")

        // The log SDK is started only in the main process, which is where the lifecycle callbacks
        // send their reports.
        if (Utils.isMainProcess(this)) {
            initLogSdk()
            print("LogSdk")
        }

        // 百度地图SDK初始化（通过反射调用）
        if (APPConfig.buildConfig.baseInfo.appType == AppType.DS.value) {
            // Only for the DS app type; the static initialize(Context) method is looked up by name
            // and invoked with a null receiver. If the class or method is absent, the exception is
            // swallowed and startup continues.
            try {
                val clazz = Class.forName("com.baidu.mapapi.SDKInitializer")
                val mInit = clazz.getDeclaredMethod("initialize", Context::class.java)
                if (clazz != null && mInit != null) {
                    mInit.invoke(null, this)
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * From Android P on, WebView data cannot be shared between processes, so each non-main process
     * appends its own process name as the data directory suffix. setDataDirectorySuffix must run
     * before that process uses any WebView.
     */
    private fun initPieWebView() {
        //>=9.0  WebView存在进程里，对于非主进程的存储目录进行隔离
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        // A null or empty process name leaves the default directory in place.
        val processName = Utils.getCurProcessName(this) ?: return
        if (TextUtils.isEmpty(processName)) {
            return
        }
        try {
            // Throws IllegalStateException if WebView was already used in this process; that is
            // only printed.
            WebView.setDataDirectorySuffix(processName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Collects user, device, channel and server settings into one JSONObject and passes it to
     * LogHelper.doInit.
     */
    private fun initLogSdk() {
        Log.d("LogHelper#", "GPCClientApp  initLogSdk ...")
        val appConfig = JSONObject()
        appConfig.put("log_user_userid", Settings.getLoginOperatorId(this))
        appConfig.put("log_app_type", UtmUtils.getUtmA())
        appConfig.put("log_app_os", "Android")
        // The version name is read once and sent under both log_app_version and lver.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        appConfig.put("log_app_version", versionName)
        appConfig.put("log_app_device_id", Settings.getUUID(this))

        // 当前登录人的区域编号
        appConfig.put("districtCode", Settings.getDistrictCode(this@GPCClientApp))
        // Logging inside the log SDK is switched on only for debug builds.
        appConfig.put("sdk_app_log_enable", APPConfig.buildConfig.baseInfo.isDebug)
        appConfig.put("log_app_channel", Utils.getChannel(this))
        appConfig.put("sdk_app_um_key", APPConfig.buildConfig.android.thirdSdkInfo.umengAppKey)
        appConfig.put("log_server_url", APPConfig.buildConfig.logHost.requestHostURL)
        appConfig.put("log_config_server_url", APPConfig.buildConfig.logHost.configHostURL)
        appConfig.put("lver", versionName)
        // Brand and model joined with an underscore, e.g. brand "X" and model "Y" give "X_Y".
        appConfig.put("phoneModel", Build.BRAND + "_" + Build.MODEL)

        Log.d("LogHelper#", "GPCClientApp  initLogSdk  doInit ...")
        LogHelper.getInstance().doInit(this, appConfig)
    }

    /**
     * Resets time first so the logged duration covers only NIMClient.initSDK.
     */
    fun initNim() {
        time = System.currentTimeMillis()
        //初始化本地服务和远程服务
        NIMClient.initSDK()
        print("NIMClient")
    }

    /**
     * Example: time is 1000 and now is 1250, so the log shows name followed by 250, and time
     * becomes 1250.
     */
    private fun print(name: String) {
        Log.i("GPCClientApp===>", name + "初始化耗时:" + (System.currentTimeMillis() - time))
        time = System.currentTimeMillis()
    }

    /**
     * Starts from the Flutter helper's options for the IM app key and push config, then adds
     * notification settings and a user info provider.
     */
    private fun buildSDKOptions(): SDKOptions {
        val appKey = APPConfig.buildConfig.flutter.im.appKey
        Log.e("ease appKey", appKey)
        val sdkOptions = FlutterNIMSDKOptionConfig.getSDKOptions(this@GPCClientApp, appKey, buildMixPushConfig())

        // Tapping a notification opens ZcyMainActivity, notifications are folded per contact, and
        // the LED blinks green, 1000 ms on and 1500 ms off.
        val config = StatusBarNotificationConfig()
        config.notificationEntrance = ZcyMainActivity::class.java // 点击通知需要跳转到的界面
        config.notificationFoldStyle = NotificationFoldStyle.CONTACT
        // 呼吸灯配置
        config.ledARGB = Color.GREEN               // 灯光颜色
        config.ledOnMs = 1000                      // 亮持续时间
        config.ledOffMs = 1500                     // 暗的时间

        sdkOptions.statusBarNotificationConfig = config
        sdkOptions.disableAwake = true

        //云信初始化时直接设置UserInfoProvider。
        sdkOptions.userInfoProvider = object : UserInfoProvider {

            // Holds "institution:nickname" per account. Only successful lookups are stored, so an
            // account whose lookup failed is queried again next time.
            val nameCache = ConcurrentHashMap<String, String>()

            // Returns an object that carries only the account; avatar and name are fixed values.
            override fun getUserInfo(account: String): UserInfo {
                return object : UserInfo {
                    override fun getAccount(): String {
                        return account
                    }

                    override fun getAvatar(): String {
                        //用户的头像，可以为resource或者url
                        return ""
                    }

                    override fun getName(): String {
                        //用户显示的name
                        return "user1"
                    }
                }
            }

            // On a cache miss the account query runs synchronously on the calling thread. An
            // IOException returns null. A failed HTTP response, success false, missing data or an
            // empty account list also return null without caching. Example: institutionName "A"
            // and nickName "B" give "A:B", which is cached and returned.
            override fun getDisplayNameForMessageNotifier(account: String, sessionId: String, sessionType: SessionTypeEnum): String? {
                var info: String? = nameCache[account]
                if (info == null) {//缓存中没有时，同步查询账号信息并缓存“机构名:昵称”
                    val responseCall = RetrofitClient.getService(IMService::class.java).queryZcyAccounts(arrayOf(account))
                    val response = try {
                        responseCall.execute()
                    } catch (e: IOException) {
                        return null
                    }
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                it.data?.let {
                                    // Only the first account in the result is used; an empty or
                                    // null list yields null.
                                    val accountInfo = it.zcyAccs?.getOrNull(0)
                                    if (accountInfo != null) {
                                        info = "${accountInfo.institutionName}:${accountInfo.nickName}"
                                        nameCache[account] = info!!
                                    }
                                }
                            }
                        }
                    }
                }
                return info
            }

            // No avatar bitmap is given for notifications.
            override fun getAvatarForMessageNotifier(sessionType: SessionTypeEnum, sessionId: String): Bitmap? {
                return null
            }

        }
        return sdkOptions
    }

    /**
     * Copies each push vendor's app id, key, secret and certificate name from the build config's
     * third-party SDK section into one MixPushConfig.
     */
    private fun buildMixPushConfig(): MixPushConfig {
        val config = MixPushConfig()
        //小米
        config.xmAppId = APPConfig.buildConfig.android.thirdSdkInfo.xiaomiAppId //填入小米推送AppId
        config.xmAppKey = APPConfig.buildConfig.android.thirdSdkInfo.xiaomiAppKey//填入小米推送AppKey
        config.xmCertificateName = APPConfig.buildConfig.android.thirdSdkInfo.netEaseXiaomiCertName //小米证书名
        //华为
        config.hwCertificateName = APPConfig.buildConfig.android.thirdSdkInfo.netEaseHuaweiCertName
        config.hwAppId = APPConfig.buildConfig.android.thirdSdkInfo.huaweiAppId
        //魅族
        config.mzAppId = APPConfig.buildConfig.android.thirdSdkInfo.meizuAppId
        config.mzAppKey = APPConfig.buildConfig.android.thirdSdkInfo.meizuAppKey
        config.mzCertificateName = APPConfig.buildConfig.android.thirdSdkInfo.netEaseMeizuCertName
        //Vivo
        config.vivoCertificateName = APPConfig.buildConfig.android.thirdSdkInfo.netEaseVivoCertName
        //Oppo
        config.oppoAppId = APPConfig.buildConfig.android.thirdSdkInfo.oppoAppId
        config.oppoAppKey = APPConfig.buildConfig.android.thirdSdkInfo.oppoAppKey
        config.oppoAppSercet = APPConfig.buildConfig.android.thirdSdkInfo.oppoAppSecret
        config.oppoCertificateName = APPConfig.buildConfig.android.thirdSdkInfo.netEaseOppoCertName
        return config
    }

    /**
     * Finishes every tracked activity, then clears the list at once, so getActivityStack reports
     * it empty right away.
     */
    fun exit() {//只在主进程中保存的有界面
        if (Utils.isMainProcess(this)) {
            activityLifecycleCallbacks?.getActivities()?.let {
                for (activity in it) {
                    activity.finish()
                }
                it.clear()
            }
        }
    }

    /**
     * ContextHolder.activity is the activity the lifecycle callbacks last recorded as created,
     * started or resumed, or the newest one left after a destroy.
     */
    fun finishTopActivity() {
        val activity = ContextHolder.activity
        if (activity != null) {
            activity.finish()
        }
    }

    /**
     * Finishes every tracked activity except ZcyMainActivity instances, each with a fade
     * transition. The list itself is changed only when onActivityDestroyed fires.
     */
    fun backToMainActivity() {
        activityLifecycleCallbacks?.getActivities()?.let {
            for (activity in it) {
                if (activity !is ZcyMainActivity) {
                    activity.finish()
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }


    /**
     * Returns the tracker's own list rather than a copy, so callers that change it change what is
     * tracked; null outside the main process.
     */
    fun getActivityStack(): ArrayList<Activity>? {
        return activityLifecycleCallbacks?.getActivities()
    }

    /**
     * Tracks live activities in creation order and detects the app entering and leaving the
     * foreground through pauseToGoBack and isTopApp.
     */
    private class ActivityLifecycleCallbacksImpl : ActivityLifecycleCallbacks {

        private val activities: ArrayList<Activity> = ArrayList()

        fun getActivities() = activities

        //判断app是否可见
        private var pauseToGoBack = false

        //判断是否第一次唤起app
        private var isTopApp = false

        private var statisticsParamUtmCnt: String? = null

        /**
         * Every new activity is added to the end of the list and becomes the current context
         * activity.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            ContextHolder.activity = activity
        }

        override fun onActivityStarted(activity: Activity) {
            ContextHolder.activity = activity
        }

        /**
         * The first resume since startup, or since the last exit report, sends an enter report.
         * Any resume clears pauseToGoBack, which means the pause before it was only a switch
         * between activities.
         */
        override fun onActivityResumed(activity: Activity) {
            if (!isTopApp) {
                reportEnterApp(activity)
                isTopApp = true
            }
            pauseToGoBack = false
            ContextHolder.activity = activity
        }

        /**
         * Enter report, logType "0". Location is sent as 0,0 and bdata is a hand-built JSON
         * string, e.g. channel "c" gives {"channel":"c"}. network is the "type" entry of the
         * network state map.
         */
        private fun reportEnterApp(context: Context) {
            LogUtil.d("LogHelper#GPCClientApp", "reportEnterApp...")
            val appEnterInfo = JSONObject()
            appEnterInfo.put("logType", "0")
            appEnterInfo.put("uuid", Settings.getUUID(context))
            appEnterInfo.put("uid", Settings.getLoginOperatorId(context))
            appEnterInfo.put("utmCnt_a", UtmUtils.getUtmA())
            appEnterInfo.put("lver", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            appEnterInfo.put("bdata", "{\"channel\":\"" + Utils.getChannel(context) + "\"}")
            appEnterInfo.put("priority", 0)
            appEnterInfo.put("ipAdder", NetUtils.getIpAddress(context))
            appEnterInfo.put("lat", 0)
            appEnterInfo.put("lng", 0)
            appEnterInfo.put("phoneModel", Build.BRAND + "_" + Build.MODEL)
            appEnterInfo.put("carrier", NetUtils.getSimOperatorName(context))
            appEnterInfo.put("network", NetUtils.getNetworkState(context).get("type"))
            appEnterInfo.put("scr", ScreenUtil.getScreenSizeInfo(context))
            appEnterInfo.put("os", "android_" + Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE)
            appEnterInfo.put("createTime", System.currentTimeMillis())
            appEnterInfo.put("b", com.brinevo.gov.log.common.Utils.getInstance().getWebViewVersion(context))
            appEnterInfo.put("umEventId", "0")
            LogHelper.getInstance().onEventInitReport(context, appEnterInfo)
        }

        /**
         * Exit report, logType "4"; it sends both getUtm and getUtmA values.
         */
        private fun reportExitApp(context: Context) {
            LogUtil.d("LogHelper#GPCClientApp", "reportExitApp...")
            val appEndInfo = JSONObject()
            appEndInfo.put("logType", "4")
            appEndInfo.put("uuid", Settings.getUUID(context))
            appEndInfo.put("uid", Settings.getLoginOperatorId(context))
            appEndInfo.put("utmCnt", UtmUtils.getUtm())
            appEndInfo.put("priority", 0)
            appEndInfo.put("bdata", "{\"channel\":\"" + Utils.getChannel(context) + "\"}")
            appEndInfo.put("utmCnt_a", UtmUtils.getUtmA())
            appEndInfo.put("umEventId", "EVENT_EXIT_APP_UM")
            LogHelper.getInstance().onEventExitReport(context, appEndInfo)
        }

        /**
         * Set on every pause and cleared by the next resume.
         */
        override fun onActivityPaused(activity: Activity) {
            pauseToGoBack = true
        }

        /**
         * Leaving activity A for B runs A paused, B resumed (flag cleared), then A stopped, so
         * nothing is reported. Sending the app to the background runs A paused, then A stopped
         * with the flag still set. That sends the exit report and resets isTopApp, so the next
         * resume reports entry again.
         */
        override fun onActivityStopped(activity: Activity) {
            if (pauseToGoBack) {
                reportExitApp(instance().applicationContext)
                pauseToGoBack = false
                isTopApp = false

            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        /**
         * After removal the newest remaining activity becomes current. When the list is empty,
         * ContextHolder.activity keeps its previous value.
         */
        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            val last = activities.size - 1
            if (last >= 0)
                ContextHolder.activity = activities[last]
        }
    }

}
