/*
 * Calls the native methods of the channel CHANNEL_NAME on a ZcyMainActivity reached as the app
 * reaches it, through the launch activity and the consent dialog. Each test then checks the reply
 * and its side effects: values in Settings, toasts, local broadcasts, files and started SDKs. call
 * goes through callNative and returns a Reply, whose kind tells a direct value, a pending answer
 * or an error with its code. sent reads back, in order, what the host sent to Dart, which is held
 * until Dart calls initChannelSuccess.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import cn.gov.brinevo.gpcclient.utils.DeviceInfoManager
import cn.gov.brinevo.gpcclient.utils.NetUtils
import cn.gov.brinevo.gpcclient.utils.ScreenUtil
import cn.gov.brinevo.gpcclient.utils.SystemUtils
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.example.config.APPConfig
import com.mob.PrivacyPolicy
import com.netease.nimlib.sdk.NIMClient
import io.flutter.embedding.engine.dart.DartExecutor.Reply
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * The channel "m.zcygov.cn" (J8-J23) as ZcyMainActivity registers it, reached the way the app opens it:
 * launch intent, privacy agree (GPCClientApp.initSdk), ZcyMainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelTest {
    /**
     * The Robolectric application, used as the context for Settings, the package manager and the
     * local broadcasts below.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by openHost before every test; one test replaces it with a second host.
     */
    private lateinit var main: ZcyMainActivity

    /**
     * The launch activity class is taken from the launch intent, so the test follows whichever
     * splash the manifest declares.
     */
    @Before
    fun openHost() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Agreeing starts the SDKs and makes the splash start the host, whose intent is the
        // splash's next started activity.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvAgree).performClick()
        main = Robolectric.buildActivity(ZcyMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun call(method: String, arguments: Any? = null): Reply =
        main.flutterEngine.dartExecutor.callNative(CHANNEL_NAME, method, arguments)

    /**
     * Parses a reply whose value is JSON text; for any other value the cast fails.
     */
    private fun json(method: String) = JSONObject(call(method).value as String)

    private fun sent() = main.flutterEngine.dartExecutor.sentToDart(CHANNEL_NAME).map { it.method to it.arguments }

    @Test
    fun updateAidAndSyncLoginInfoStoreJsonTextAndRefuseOtherArguments() {
        // updateAid takes JSON text holding aid, keeps aid in Settings and replies with the string
        // success.
        assertEquals("success", call("updateAid", "{\"aid\":\"a1\"}").value)
        assertEquals("a1", Settings.getAid(app))
        val login = "{\"status\":1,\"userId\":\"7\",\"accessToken\":\"t1\",\"tokenType\":\"Bearer\",\"operatorId\":\"op\"}"
        // System.out is swapped for a buffer during syncLoginInfo and restored in finally, so the
        // check below can look for the token t1 in what was printed.
        val stdout = System.out
        val printed = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
        try {
            assertEquals("success", call("syncLoginInfo", login).value)
        } finally {
            System.setOut(stdout)
        }
        assertFalse(printed.toString().contains("t1")) // a release build prints no token
        // getUserInfo and querySystemDeviceInfo read back the saved login fields, which shows that
        // syncLoginInfo stored them.
        assertEquals("t1", json("getUserInfo").getString("accessToken"))
        assertEquals("Bearer", json("getUserInfo").getString("tokenType"))
        assertEquals("op", json("querySystemDeviceInfo").getString("operatorId"))
        // Both methods reply ERROR with code -1 for text that is not JSON and for a map argument.
        // The aid a1 stays as it was afterwards.
        for (method in listOf("updateAid", "syncLoginInfo")) {
            for (bad in listOf("not json", mapOf("aid" to "a2"))) {
                val reply = call(method, bad)
                assertEquals(Kind.ERROR, reply.kind)
                assertEquals("-1", reply.errorCode)
            }
        }
        assertEquals("a1", Settings.getAid(app))
    }

    @Test
    fun showToastAndSyncIMMessageStatusAndGotoTopActivity() {
        assertEquals("response", call("showToast", "hi").value)
        assertEquals("message:", ShadowToast.getTextOfLatestToast())

        // Collects the arguments extra of each EVALUATE_MESSAGE_STATUS_ACTION local broadcast.
        val received = ArrayList<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent.getStringExtra("arguments")) }
        }, IntentFilter("EVALUATE_MESSAGE_STATUS_ACTION"))
        // syncIMMessageStatus forwards its text as that extra. idle runs the delivery, which
        // LocalBroadcastManager posts to the main looper.
        call("syncIMMessageStatus", "{\"id\":1}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("{\"id\":1}"), received)

        // A plain activity started above the host; gotoTopActivity must finish it and leave the
        // host running.
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("回退到首页.", call("gotoTopActivity").value)
        assertTrue(other.isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun infoMethodsReportThisDevice() {
        // Each field is compared with the same utility the app reads it from, so the checks follow
        // this device rather than fixed values.
        val appInfo = json("getApplicationInfo")
        assertEquals(APPConfig.buildConfig.host, appInfo.getString("base_server_url"))
        assertEquals(Settings.getUUID(app), appInfo.getString("deviceId"))
        assertEquals(ScreenUtil.getScreenSizeInfo(app), appInfo.getString("scr"))
        assertEquals(NetUtils.getNetworkState(app)["type"], appInfo.getString("network"))

        // The push id is set directly, and both getDeviceInfo and querySystemDeviceInfo read it
        // back.
        Settings.setPushDeviceId(app, "push-1")
        val device = json("getDeviceInfo")
        assertEquals("push-1", device.getString("pushDeviceId"))
        assertEquals(SystemUtils.getDeviceId(app), device.getString("deviceId"))
        assertEquals(SystemUtils.getVersionName(app), device.getString("versionName"))

        val system = json("querySystemDeviceInfo")
        assertEquals(app.packageName, system.getString("appBundleId"))
        assertEquals(DeviceInfoManager.getTotalMemory(app), system.getLong("sysTotalMemory"))
        assertEquals("push-1", system.getString("pushDeviceId"))

        // PrivacyPolicy.answer sets what the policy lookup returns, which getConfigInfo reports as
        // mobile_privacy_url.
        PrivacyPolicy.answer("policy text")
        assertEquals("policy text", json("getConfigInfo").getString("mobile_privacy_url"))
    }

    @Test
    fun initNativeNimStartsNimAndGetNativeImageSavesOrReusesTheSplash() {
        // Consent alone leaves NIM unstarted; it starts only with initNativeNim.
        assertFalse(NIMClient.isInitialized())
        call("initNativeNim")
        assertTrue(NIMClient.isInitialized())

        // The first getNativeImage call writes a decodable splash.jpg into the cache directory.
        // The second finds the file and returns its path without rewriting it, as the overwritten
        // text shows.
        val file = File(app.cacheDir, "splash.jpg")
        assertEquals(file.path, call("getNativeImage").value)
        assertNotNull(BitmapFactory.decodeFile(file.path))
        file.writeText("cached")
        assertEquals(file.path, call("getNativeImage").value)
        assertEquals("cached", file.readText())
    }

    @Test
    fun openWechatMiniProgramRepliesWithSendReq() {
        // No WeChat on this device: the SDK refuses the request.
        assertEquals(false, call("openWechatMiniProgram", mapOf("userName" to "gh_1", "path" to "p", "miniProgramType" to 0)).value)
    }

    @Test
    fun shareRepliesWhenThePlatformAnswers() {
        // With a package named com.tencent.mm installed, WeChat counts as present and the share
        // reaches the platform.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val done = call("share", mapOf("channel" to Wechat.NAME, "type" to "TEXT", "title" to "t", "text" to "x"))
        // The reply stays PENDING until the platform reports completion; completeShare then fills
        // it with the success text.
        assertEquals(Kind.PENDING, done.kind)
        ShareSDK.getPlatform(Wechat.NAME).completeShare(HashMap())
        assertEquals("分享成功.", done.value)

        // Dingding's client is not installed: the platform fails the share.
        val failed = call("share", mapOf("channel" to "Dingding", "type" to "PAGE", "url" to "https://x.example"))
        // A share the platform fails replies ERROR with code -1.
        assertEquals(Kind.ERROR, failed.kind)
        assertEquals("-1", failed.errorCode)
    }

    @Test
    fun initChannelSuccessRunsTheQueuedWorkOnce() {
        // An IM push opens a second host before Dart is up.
        main = Robolectric.buildActivity(ZcyMainActivity::class.java, Intent(app, ZcyMainActivity::class.java).putExtra("sessionId", "acc1")).setup().get()
        assertEquals(emptyList<Any>(), sent())
        // initChannelSuccess arrives twice, yet the queued session is sent only once.
        call("initChannelSuccess")
        call("initChannelSuccess")
        val chat = "{\"accId\":\"acc1\"}"
        assertEquals(listOf("ENTER_IM_SESSION_SCENE_ACTION" to chat, "OPEN_PUSH" to chat), sent())
    }

    @Test
    fun nativeSendsPushAndForwardedBroadcastsToDart() {
        // Dart is ready first, so each callback below sends at once.
        call("initChannelSuccess")
        main.onMessage(main, "m1", "t", "content", null)
        main.onNotification(main, "t", "c", mapOf("operatorIds" to "1"))
        main.onNotificationOpened(main, "t", "c", "{\"bizType\":\"link_h5\",\"url\":\"https://h.example/a\"}")
        // A TAB_INDEX local broadcast reaches Dart under the same method name, with its arguments
        // extra; idle runs the delivery.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("TAB_INDEX").putExtra("arguments", "2"))
        shadowOf(Looper.getMainLooper()).idle()
        // The opened link has no share flag, so share=false is appended before source=push.
        val open = "{\"url\":\"https://h.example/a?share=false&source=push\",\"pagetype\":\"_RefreshH5WEB_LINK_H5_PAGETYPE\"}"
        assertEquals(listOf(
            "pushback" to "content",
            "RefreshH5WEB" to "{\"pagetype\":\"_RefreshH5WEB_TODO_PAGETYPE\"}",
            "H5WEB" to open, "OPEN_PUSH" to open,
            "TAB_INDEX" to "2"), sent())
    }
}
