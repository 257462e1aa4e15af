/*
 * Follows push and IM messages from their SDK entry points to what the Flutter host sends over the
 * channel "m.zcygov.cn". Most tests begin with a first launch: SplashActivity shows the consent
 * dialog, and agreeing starts the SDKs and yields the intent for ZcyMainActivity. The host then
 * holds page requests until Dart calls initChannelSuccess. Messages enter through the cloud push
 * service, the vendor push services and NIMClient. Assertions read the ordered list of what was
 * sent to Dart, the values kept in Settings and the log database. await polls, within a ten second
 * limit, for work that finishes off the main thread.
 */
package cn.gov.brinevo.gpcclient

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.data.repository.http.RetrofitClient
import cn.gov.brinevo.gpcclient.im.MixPushActivity
import cn.gov.brinevo.gpcclient.splash.SplashActivity
import cn.gov.brinevo.gpcclient.ui.activity.ZCYPopupPushActivity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import com.alibaba.sdk.android.push.huawei.HuaweiPushService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.alibaba.sdk.android.push.oppo.MyOppoAppMessagePush
import com.alibaba.sdk.android.push.oppo.MyOppoMessagePush
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.brinevo.gov.log.DBHelper
import com.brinevo.gov.log.RecordingJobScheduler
import com.example.config.APPConfig
import com.example.config.configWith
import com.heytap.mcssdk.mode.AppMessage
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.RemoteMessage
import com.huawei.hms.support.common.ActivityMgr
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import io.flutter.embedding.engine.dart.DartExecutor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Push and IM entries (J24-J29), with the push and IM services played by their stand-ins. The log SDK's
 * JobIntentServices keep their JobScheduler for the whole run: it gets LogSdkTest's shadow here too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingJobScheduler::class])
class PushEntryTest {
    /**
     * The Robolectric application. It serves as the context for Settings, the package manager
     * lookups and the application-level shadow that records activities started outside any
     * activity.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Every host message and native call in these tests goes through this channel name.
     */
    private val channel = "m.zcygov.cn"

    /**
     * Cleared on both sides of each test, because the IM name test and the vendor test rewrite the
     * config through configWith.
     */
    @Before
    @After
    fun freshConfig() {
        APPConfig.buildModel = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls condition, running the main looper between tries, until it holds or 10 000 ms of wall
     * time have passed. The 10 ms sleep gives work on other threads time to progress.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            idle()
            Thread.sleep(10)
        }
    }

    /** First launch: consent (which starts the SDKs), then the Flutter host. */
    private fun agreeAndOpenHost(): ZcyMainActivity = host(agree())

    /** First launch up to consent: the intent that opens the host. */
    private fun agree(): Intent {
        // The splash is started with the package's launch intent, as the launcher would start it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Agree on the consent dialog. The host intent is returned without being started, so
        // callers can build the host themselves or pass the intent to newIntent.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvAgree).performClick()
        return shadowOf(splash).nextStartedActivity
    }

    private fun host(intent: Intent) = Robolectric.buildActivity(ZcyMainActivity::class.java, intent).setup().get()

    /**
     * The host engine's executor, which both records what was sent to Dart and accepts callNative.
     */
    private val ZcyMainActivity.dart: DartExecutor get() = flutterEngine.dartExecutor

    /** What the host sent to Dart: method and arguments. */
    private fun ZcyMainActivity.sent() = dart.sentToDart(channel).map { it.method to it.arguments }

    /**
     * Tells the host that Dart is listening; queued messages go out only after this call.
     */
    private fun ZcyMainActivity.dartReady() = dart.callNative(channel, "initChannelSuccess", null)

    /** The app's config with one text replaced, where the Flutter side caches it. */
    private fun json(vararg pairs: Pair<String, Any>) = JSONObject(mapOf(*pairs)).toString()

    @Test
    fun pushRegistrationStoresTheDeviceIdThatGetDeviceInfoReports() {
        val host = agreeAndOpenHost()
        // completeRegistration hands the registration callback this device id. The app is expected
        // to keep it in Settings and report it through getDeviceInfo.
        PushServiceFactory.getCloudPushService().completeRegistration("push-device-1")
        assertEquals("push-device-1", Settings.getPushDeviceId(app))
        // value is the reply text, a JSON object string.
        val info = host.dart.callNative(channel, "getDeviceInfo", null).value as String
        assertEquals("push-device-1", JSONObject(info).getString("pushDeviceId"))
    }

    @Test
    fun pushNotificationsAndMessagesReachTheHost() {
        val host = agreeAndOpenHost()
        // Dart is marked ready first, so every message below is sent as soon as it is handled
        // rather than queued.
        host.dartReady()
        val push = PushServiceFactory.getCloudPushService()
        // deliverNotification takes its extras as a map, while openNotification takes them as JSON
        // text, hence json() in the three open calls.
        push.deliverNotification("t", "s", mapOf("operatorIds" to "7"))
        push.deliverNotification("t", "s", mapOf("bizType" to "operator_message_list"))
        push.deliverNotification("t", "s", mapOf("bizType" to "link_h5"))
        push.openNotification("t", "a new task", json("operatorIds" to "7"))
        push.openNotification("t", "s", json("bizType" to "operator_message_list", "url" to "https://m.portal.example/msg"))
        push.openNotification("t", "s", json("bizType" to "link_h5", "url" to "https://m.portal.example/news?id=3", "share" to true))
        // A message with no notification: its content goes to Dart as the pushback argument.
        push.deliverMessage(CPushMessage().apply { messageId = "m1"; content = "report-1" })
        idle()

        val todo = JSONObject(mapOf("url" to "https://m.portal.example/m/todo/index.html?operatorId=7&source=push",
            "pagetype" to "_RefreshH5WEB_TODO_PAGETYPE", "operatorId" to "7")).toString()
        val list = """{"url":"https://m.portal.example/msg?source=push","pagetype":"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE"}"""
        // For link_h5 the share flag from the extras is appended as share=true before source=push.
        val link = """{"url":"https://m.portal.example/news?id=3&share=true&source=push","pagetype":"_RefreshH5WEB_LINK_H5_PAGETYPE"}"""
        // Each delivered notification sends only RefreshH5WEB with its pagetype. Each opened one
        // sends H5WEB and then OPEN_PUSH with the same text, and the list order is the order of
        // the calls above.
        assertEquals(listOf(
            "RefreshH5WEB" to """{"pagetype":"_RefreshH5WEB_TODO_PAGETYPE"}""",
            "RefreshH5WEB" to """{"pagetype":"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE"}""",
            "RefreshH5WEB" to """{"pagetype":"_RefreshH5WEB_LINK_H5_PAGETYPE"}""",
            "H5WEB" to todo, "OPEN_PUSH" to todo, "H5WEB" to list, "OPEN_PUSH" to list, "H5WEB" to link, "OPEN_PUSH" to link,
            "pushback" to "report-1"), host.sent())
        // the opened todo is logged
        await("the log event") {
            DBHelper.getInstance().getEventInfoList(0, 10).any { it.utmCnt_b == "msg_push" && it.utmCnt_d == "online" }
        }
    }

    @Test
    fun aTappedSystemNoticeOpensTheHostWithItsBizTypeAndExtras() {
        val notice = Intent(app, ZCYPopupPushActivity::class.java).putExtra("title", "t").putExtra("summary", "s")
            .putExtra("extraMap", json("bizType" to "link_h5", "url" to "https://m.portal.example/news?id=3", "share" to true))
        // The popup finishes at once and forwards bizType, url and share from extraMap as separate
        // extras.
        val popup = Robolectric.buildActivity(ZCYPopupPushActivity::class.java, notice).setup().get()
        assertTrue(popup.isFinishing)
        val next = shadowOf(popup).nextStartedActivity
        assertEquals(listOf("link_h5", "https://m.portal.example/news?id=3", true),
            listOf(next.getStringExtra("bizType"), next.getStringExtra("url"), next.getBooleanExtra("share", false)))

        // The host built from the forwarded intent sends nothing until dartReady, then H5WEB and
        // OPEN_PUSH with the same link text.
        val host = host(next)
        assertTrue(host.sent().isEmpty())
        host.dartReady()
        val link = """{"url":"https://m.portal.example/news?id=3&share=true&source=push","pagetype":"_RefreshH5WEB_LINK_H5_PAGETYPE"}"""
        assertEquals(listOf("H5WEB" to link, "OPEN_PUSH" to link), host.sent())

        // a bizType that came without a url goes to "main"
        val list = Intent(notice).putExtra("extraMap", json("bizType" to "operator_message_list"))
        // Intent(notice) copies title and summary; putExtra replaces extraMap alone, so only the
        // missing url differs from the first popup.
        val listPopup = Robolectric.buildActivity(ZCYPopupPushActivity::class.java, list).setup().get()
        assertEquals("main", shadowOf(listPopup).nextStartedActivity.getStringExtra("bizType"))
    }

    @Test
    fun aNoticeOpenedWhileTheHostRunsKeepsItsSummary() {
        // The host is kept as a controller, so the splash's forward can reach the running instance
        // through newIntent.
        val host = Robolectric.buildActivity(ZcyMainActivity::class.java, agree()).setup()
        host.get().dartReady()
        // A notice tapped while the host runs arrives on the launch intent, with the order number
        // inside the summary text.
        val notice = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("title", "t")
            .putExtra("summary", "order 1234567890123456789").putExtra("extraMap", json("operatorIds" to "7"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, notice).setup().get()
        // newIntent feeds the splash's forward into the running host. Dart is already ready there,
        // so the first message sent carries the url.
        host.newIntent(shadowOf(splash).nextStartedActivity)
        // The 19-digit number from the summary becomes orderId in the order-center detail url. It
        // is longer than a double holds exactly, so any pass through a double would change it.
        assertEquals("https://m.portal.example/order-center/detail?orderId=1234567890123456789",
            JSONObject(host.get().sent().first().second as String).getString("url"))
    }

    @Test
    fun anImPushClickOpensTheSessionInTheHost() {
        // The click carries the account as sessionID and the team as toSessionId; the JSON sent
        // later names them accId and toSessionId.
        val click = Intent(app, MixPushActivity::class.java).putExtra("sessionID", "acc-9").putExtra("toSessionId", "team-1")
        val mix = Robolectric.buildActivity(MixPushActivity::class.java, click).setup().get()
        assertTrue(mix.isFinishing)
        // MixPushActivity starts the host from the application context, so its intent is read from
        // the application's shadow.
        val host = host(shadowOf(app as Application).nextStartedActivity)
        host.dartReady()
        val session = """{"accId":"acc-9","toSessionId":"team-1"}"""
        assertEquals(listOf("ENTER_IM_SESSION_SCENE_ACTION" to session, "OPEN_PUSH" to session), host.sent())

        // a notice of several messages opens the message page once Dart is up
        val several = host(Intent(app, ZcyMainActivity::class.java).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
            ArrayList(listOf("acc-1", "acc-2").map { MessageBuilder.createEmptyMessage(it, SessionTypeEnum.P2P, 0L) })))
        // With two messages in the NIM notify extra, both messages sent to Dart carry null
        // arguments rather than a session.
        assertTrue(several.sent().isEmpty())
        several.dartReady()
        assertEquals(listOf("ENTER_IM_MESSAGE_PAGE_ACTION" to null, "OPEN_PUSH" to null), several.sent())
    }

    @Test
    fun imNotificationNamesAreLookedUpOnceThroughImService() {
        // Only one response is queued, matching the single request that the count check below
        // expects.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(
            """{"success":true,"data":{"zcyAccs":[{"accId":"acc-1","institutionName":"Bureau","nickName":"Li 100%"}]}}"""))
        server.start()
        // a debug build, which logs each body
        app.configWith("\"host\": \"https://m.portal.example\"" to "\"host\": \"${server.url("/").toString().trimEnd('/')}\"",
            "\"isDebug\": false" to "\"isDebug\": true")
        try {
            // The config host now points at the local server, so the account lookup goes there.
            agreeAndOpenHost()
            // RetrofitClient is built once per process, on first use: this start's is built now
            RetrofitClient::class.java.declaredClasses.single().getDeclaredField("sRetrofitClient").apply { isAccessible = true }
                .set(null, RetrofitClient::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
            repeat(2) {
                // The notifier name is institutionName and nickName joined by a colon. The second
                // pass must come from the cache, since requestCount stays at 1.
                assertEquals("Bureau:Li 100%", NIMClient.displayNameForMessageNotifier("acc-1", "acc-1", SessionTypeEnum.P2P))
            }
            assertEquals(1, server.requestCount)
            // takeRequest returns the one recorded request; its body is a JSON array of the
            // account ids asked for.
            val request = server.takeRequest()
            assertEquals("POST /api/im/accounts/query HTTP/1.1", request.requestLine)
            assertEquals("""["acc-1"]""", request.body.readUtf8())
            // with the server gone a name that is not cached is null
            server.shutdown()
            assertNull(NIMClient.displayNameForMessageNotifier("acc-2", "acc-2", SessionTypeEnum.P2P))
        } finally {
            // Shuts the server down whether or not an assertion failed first.
            server.shutdown()
        }
    }

    @Test
    fun vendorPushServicesHandTokensAndMessagesOn() {
        // at start the token comes from HMS Core once the first activity is up
        app.configWith("\"huaweiAppId\": \"\"" to "\"huaweiAppId\": \"hw-app\"")
        // ActivityMgr is given the application before the host launches, so it can see the first
        // activity come up.
        ActivityMgr.INST.init(app as Application)
        // Sets the token returned for app id hw-app, the value written into huaweiAppId just
        // above.
        HmsInstanceId.issueToken("hw-app", "hw-token-2")
        val host = agreeAndOpenHost()
        // The token is reported off the main thread, so await polls the value held under HW_TOKEN.
        await("the HMS token") { ThirdPushManager.getReportedToken("HW_TOKEN") == "hw-token-2" }

        for ((action, cls) in listOf("com.huawei.push.action.MESSAGING_EVENT" to HuaweiPushService::class.java,
                "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE" to MyOppoMessagePush::class.java,
                "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE" to MyOppoAppMessagePush::class.java)) {
            // Each vendor action must resolve within this package to the named service class that
            // the manifest declares.
            val service = app.packageManager.resolveService(Intent(action).setPackage(app.packageName), 0)!!
            assertEquals(cls.name, service.serviceInfo.name)
        }

        val huawei = Robolectric.buildService(HuaweiPushService::class.java).create().get()
        // A later onNewToken replaces the reported HW_TOKEN with hw-token-1.
        huawei.onNewToken("hw-token-1")
        assertEquals("hw-token-1", ThirdPushManager.getReportedToken("HW_TOKEN"))
        // The message content goes to Dart as pushback; idle runs anything the service posted to
        // the main looper.
        huawei.onMessageReceived(RemoteMessage("hw-message"))
        idle()
        assertEquals(listOf("pushback" to "hw-message"), host.sent())

        Robolectric.buildService(MyOppoMessagePush::class.java).create().get().processMessage(app, AppMessage().apply { content = "oppo-1" })
        Robolectric.buildService(MyOppoAppMessagePush::class.java).create().get().processMessage(app, AppMessage().apply { content = "oppo-2" })
        // Both vendor services log the message content under the tag mix_push, in call order.
        assertEquals(listOf("oppo-1", "oppo-2"), ShadowLog.getLogsForTag("mix_push").map { it.msg })
    }
}
